/*
 * Receives push messages through GcmListenerService. It saves each message's "message" text with
 * the receive time through PushMessageService, then shows that text in a notification that opens
 * PushMessagesActivity.
 */
package com.prirelor.appcard.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.prirelor.appcard.activity.PushMessagesActivity;
import com.prirelor.appcard.dao.PushMessageService;
import com.prirelor.appcard.model.PushMessage;
import com.prirelor.appcard_wedding_mohit_smriti.R;

public class PushListenerService extends GcmListenerService {
	private static final String CHANNEL_ID = "push_messages";
	/**
	 * A single fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 0;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// A push with no data bundle is neither saved nor shown.
		if (data == null)
			return;
		String message = data.getString("message");
		new PushMessageService().create(new PushMessage(message, System.currentTimeMillis()));
		sendNotification(message);
	}

	private void sendNotification(String message) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android O on. Creating the channel again with the same id
			// on each message leaves the existing channel as it is.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent intent = new Intent(this, PushMessagesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
