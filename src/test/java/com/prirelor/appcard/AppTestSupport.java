package com.prirelor.appcard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard.utilities.WFApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each test against a fresh stand-in card server, with the app's server setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected CardServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = CardServer.start(0);
        System.setProperty(WFApplication.SERVER_PROPERTY, server.base());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(WFApplication.SERVER_PROPERTY);
    }

    /** Runs the main looper (where Volley and AsyncTask deliver) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Counts the app's requests that finish from now on, delivered or cancelled. */
    protected static AtomicInteger countFinishedRequests() {
        AtomicInteger finished = new AtomicInteger();
        WFApplication.getInstance().getRequestQueue().addRequestFinishedListener(r -> finished.incrementAndGet());
        return finished;
    }

    /** Stores the server's card as SplashActivity does, so that a screen can open on it. */
    protected void storeCard() throws Exception {
        InputStream in = new URL(server.base() + "/get-app-card-data?timestamp=0").openStream();
        String response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        PreferenceManager.setAppData(context, new JSONObject(response).getString("data"));
    }
}
