package com.prirelor.appcard.utilities;

import android.app.Application;
import android.graphics.Typeface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.prirelor.appcard.db.DatabaseHelper;

/**
 * The app's Application: fonts, database, location and the one Volley request queue.
 */
public class WFApplication extends Application {

    /**
     * Java system property with the base URL (e.g. http://127.0.0.1:8080) of the server that every
     * URL of the app is sent to instead of its own host; unset, URLs are called as written.
     */
    public static final String SERVER_PROPERTY = "appcard.server";

    public static DatabaseHelper appDatabaseHelper;
    private static WFApplication mInstance;

    public Typeface typeface;
    public Typeface typeface_date;
    public Typeface pristina_typeface;
    public GPSTracker gpsTracker;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        typeface = Typeface.createFromAsset(getAssets(), "name_font.ttf");
        typeface_date = Typeface.createFromAsset(getAssets(), "date_font.ttf");
        pristina_typeface = Typeface.createFromAsset(getAssets(), "pristina.ttf");
        appDatabaseHelper = new DatabaseHelper(this);
        gpsTracker = new GPSTracker(this);
    }

    public static synchronized WFApplication getInstance() {
        return mInstance;
    }

    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server.replaceAll("/+$", "") + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return WFApplication.rewriteUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
