package com.prirelor.appcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import com.prirelor.appcard.activity.InvitationActivity;
import com.prirelor.appcard.activity.SplashActivity;
import com.prirelor.appcard.utilities.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class GuestFlowTest extends AppTestSupport {

    @Test
    public void firstStartLoadsCardAndOpensInvitation() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferenceManager.getAppData(context).contains("Smriti"));
    }
}
