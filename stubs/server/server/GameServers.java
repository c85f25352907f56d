/*
 * Stand-in for the game's servers, on this machine's loopback: the game server on port 31005, and
 * on an HTTP port of its own the notice and profile images (one plain placeholder PNG) and the push
 * server's registration page. Each reply comes from a data file of typed values, encoded as the
 * app's SBuffer reads them; a mode the data lacks gets no reply.
 * Runs alone: java stubs/server/server/GameServers.java [stubs/server/replies.txt]
 * The tests start it in-process.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class GameServers implements Closeable {
	public static final int GAME_PORT = 31005;
	public static final int HTTP_PORT = 31006;
	public static final String PUSH_PAGE = "/push/insert_registration.php";

	/** One request as the game server read it: its mode, player id and the bytes after the header. */
	public static final class Request {
		public final int mode;
		public final String playerId;
		public final byte[] fields;

		Request(int mode, String playerId, byte[] fields) {
			this.mode = mode;
			this.playerId = playerId;
			this.fields = fields;
		}
	}

	/** A reply by mode, as the data file writes it. */
	public final Map<Integer, String> replies = new ConcurrentHashMap<>();
	public final List<Request> requests = new CopyOnWriteArrayList<>();
	public final List<String> regIds = new CopyOnWriteArrayList<>();
	private final ServerSocket game = new ServerSocket();
	private final HttpServer http;
	private final byte[] image;

	public GameServers(Path data) throws IOException {
		load(data);
		image = placeholderPng();
		InetAddress loopback = InetAddress.getLoopbackAddress();
		game.setReuseAddress(true);
		game.bind(new InetSocketAddress(loopback, GAME_PORT));
		http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
		http.createContext("/", this::serve);
		http.start();
		new Thread(this::accept, "game-server").start();
	}

	public static void main(String[] args) throws IOException {
		new GameServers(Paths.get(args.length > 0 ? args[0] : "stubs/server/replies.txt"));
		System.out.println("game server on 127.0.0.1:" + GAME_PORT + ", images and push page on http://127.0.0.1:" + HTTP_PORT);
	}

	/**
	 * A line is a mode and its reply's values; a line that starts with white space goes on with the
	 * reply above it; a line that starts with # is a comment.
	 */
	private void load(Path data) throws IOException {
		int mode = 0;
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			if (Character.isWhitespace(line.charAt(0))) {
				replies.merge(mode, line.trim(), (reply, more) -> reply + " " + more);
				continue;
			}
			String[] parts = line.trim().split("\\s+", 2);
			mode = Integer.parseInt(parts[0]);
			replies.put(mode, parts.length > 1 ? parts[1] : "");
		}
	}

	/**
	 * The values, separated by white space: i:int, l:long, s:string (a 2-byte byte count and its
	 * UTF-8 bytes), b:bytes with an int count (a ranking nickname).
	 */
	static byte[] encode(String reply) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (String value : reply.trim().split("\\s+")) {
			if (value.isEmpty()) {
				continue;
			}
			String text = value.substring(2);
			byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
			switch (value.substring(0, 2)) {
			case "i:":
				out.writeInt(Integer.parseInt(text));
				break;
			case "l:":
				out.writeLong(Long.parseLong(text));
				break;
			case "s:":
				out.writeShort(utf8.length);
				out.write(utf8);
				break;
			case "b:":
				out.writeInt(utf8.length);
				out.write(utf8);
				break;
			default:
				throw new IOException("unknown value: " + value);
			}
		}
		return bytes.toByteArray();
	}

	private static String readUTF(ByteBuffer body) {
		byte[] bytes = new byte[body.getShort() & 0xFFFF];
		body.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private void accept() {
		while (!game.isClosed()) {
			try (Socket socket = game.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				ByteBuffer request = ByteBuffer.wrap(body);
				String phone = readUTF(request);
				String app = readUTF(request);
				String playerId = readUTF(request);
				String platform = readUTF(request);
				String version = readUTF(request);
				int ten = request.getInt();
				int mode = request.getInt();
				System.out.println("game server: phone " + phone + ", " + app + ", player " + playerId + ", " + platform
						+ ", version " + version + ", " + ten + ", mode " + mode);
				requests.add(new Request(mode, playerId, Arrays.copyOfRange(body, request.position(), body.length)));
				String reply = replies.get(mode);
				if (reply != null) {
					byte[] data = encode(reply);
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					out.writeInt(data.length);
					out.write(data);
					out.flush();
				}
			} catch (IOException | RuntimeException e) {
				if (!game.isClosed()) {
					System.out.println("game server: " + e);
				}
			}
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body;
		if (path.equals(PUSH_PAGE) && query != null && query.startsWith("regID=")) {
			String regId = query.substring("regID=".length());
			System.out.println("push server: regID " + regId);
			regIds.add(regId);
			body = "OK".getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith(".png")) {
			body = image;
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** One solid indigo square. */
	private static byte[] placeholderPng() throws IOException {
		BufferedImage square = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				square.setRGB(x, y, 0x3F51B5);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(square, "png", png);
		return png.toByteArray();
	}

	@Override
	public void close() throws IOException {
		game.close();
		http.stop(0);
	}
}
