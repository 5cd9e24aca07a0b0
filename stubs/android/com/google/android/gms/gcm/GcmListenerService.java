// Plain stand-in for Google Cloud Messaging (play-services-gcm), written for this app.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Unlike GCM's own service, this passes on every intent, whatever its action.
		if (intent != null)
			onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public abstract void onMessageReceived(String from, Bundle data);
}
