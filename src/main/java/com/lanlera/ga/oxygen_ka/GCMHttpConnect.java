/*
 * Each instance makes one request: start() runs run on a new thread, which reads only the status
 * code and never the body. Any code but 200, or an IOException (only logged under the tag GCM),
 * means OnComplete is never called, so the caller gets no signal of failure.
 */
package com.lanlera.ga.oxygen_ka;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs one url of the push server on its own thread; when the server answers 200, the request's
 * OnComplete runs on the main thread.
 */
public class GCMHttpConnect extends Thread {
	public interface Request {
		void OnComplete();
	}

	private final String url;
	private final Request request;

	public GCMHttpConnect(String url, Request request) {
		this.url = url;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode itself sends the request; with no method set it is a GET.
			int code = connection.getResponseCode();
			connection.disconnect();
			if (code == HttpURLConnection.HTTP_OK) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						request.OnComplete();
					}
				});
			}
		} catch (IOException e) {
			Log.w("GCM", "push server: " + e);
		}
	}
}
