/*
 * Sends app messages to Logcat at debug level under one fixed tag.
 */
package com.prirelor.appcard.utilities;

import android.util.Log;

public class MyLog {

    private static final String TAG = "AppCard";

    public static void m(String message) {
        Log.d(TAG, message);
    }
}
