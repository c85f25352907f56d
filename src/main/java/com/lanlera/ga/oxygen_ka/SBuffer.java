/*
 * One buffer serves both directions. Writes fill a fixed array from position, and flush sends
 * position as the length. A reply is handed over whole with setread and read in order from a
 * separate ByteBuffer, so clear resets only the write side.
 */
package com.lanlera.ga.oxygen_ka;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The request and reply buffer of xNetwork. Ints and longs are big-endian; a string is a 2-byte
 * big-endian byte count and its UTF-8 bytes. flush writes a 4-byte body length, then the body.
 */
public class SBuffer {
	public int position;
	private byte[] data;
	private ByteBuffer input = ByteBuffer.allocate(0);

	public SBuffer(int capacity) {
		data = new byte[capacity];
	}

	public void clear() {
		position = 0;
	}

	private void write(byte[] bytes) {
		// The array never grows: writing past the capacity given to the constructor makes
		// arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(bytes, 0, data, position, bytes.length);
		position += bytes.length;
	}

	public void writeInt_m(int value) {
		write(ByteBuffer.allocate(4).putInt(value).array());
	}

	public void writeLong_m(long value) {
		write(ByteBuffer.allocate(8).putLong(value).array());
	}

	public void writeUTF_m(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		write(ByteBuffer.allocate(2).putShort((short) bytes.length).array());
		write(bytes);
	}

	public void flush(DataOutputStream dos) throws IOException {
		dos.writeInt(position);
		dos.write(data, 0, position);
		dos.flush();
	}

	/** A null reply (the connection closed first) reads as an empty one. */
	public void setread(byte[] reply) {
		input = ByteBuffer.wrap(reply == null ? new byte[0] : reply);
	}

	public int readInt_m() {
		return input.getInt();
	}

	public long readLong_m() {
		return input.getLong();
	}

	public byte readByte_m() {
		return input.get();
	}

	public String readUTF_m() {
		// The & 0xFFFF reads the length unsigned: 40000 bytes are stored as the short -25536 and
		// read back as 40000. Reading past the reply's end throws BufferUnderflowException.
		byte[] bytes = new byte[input.getShort() & 0xFFFF];
		input.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
