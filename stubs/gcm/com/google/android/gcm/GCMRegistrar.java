/*
 * Stand-in for the GCM client library's GCMRegistrar: register sends the REGISTER request to the
 * GCM service on the phone, which answers with a REGISTRATION intent.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
	static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
	static final String GSF_PACKAGE = "com.google.android.gsf";

	private GCMRegistrar() {
	}

	/**
	 * Takes one sender ID, where the library takes several and joins them.
	 */
	public static void register(Context context, String senderId) {
		Intent intent = new Intent(REGISTER);
		intent.setPackage(GSF_PACKAGE);
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}
}
