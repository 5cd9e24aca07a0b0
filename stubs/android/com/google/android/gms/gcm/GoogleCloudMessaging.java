// Plain stand-in for Google Cloud Messaging (play-services-gcm), written for this app.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String PREFS = "gcm_stand_in";
	private static final String KEY_ID = "registration_id";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * This stub makes the ID locally, as a random UUID kept in shared preferences, whereas GCM
	 * gets it from Google's servers.
	 */
	public String register(String... senderIds) throws IOException {
		synchronized (GoogleCloudMessaging.class) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String id = prefs.getString(KEY_ID, null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				if (!prefs.edit().putString(KEY_ID, id).commit())
					throw new IOException("SERVICE_NOT_AVAILABLE");
			}
			return id;
		}
	}

	public static void deliver(Context context, Bundle data) {
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtras(data);
		context.startService(intent);
	}
}
