/*
 * Robolectric tests of the guest wish and RSVP flows. Each test drives an activity through its
 * click handlers, waits for the dialog the app shows, and checks the records the test server
 * received. Alerts are read from ShadowAlertDialog's latest dialog, so each check sees only the
 * most recent one. The helpers fill TextViews by id and open the wish list by following the intent
 * that the wish form starts.
 */
package com.prirelor.appcard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirelor.appcard.activity.*;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public class WishesTest extends AppTestSupport {

    /**
     * Gives the message of the most recently shown AlertDialog, or an empty string when none has
     * been shown, so waitFor conditions can poll it without a null check.
     */
    private String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    private String s(int id) { return context.getString(id); }

    private static void put(View v, int id, String text) { ((TextView) v.findViewById(id)).setText(text); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private ComplementActivity wishForm() throws Exception {
        storeCard();
        return Robolectric.buildActivity(ComplementActivity.class).setup().get();
    }

    /**
     * Calls the form's view-messages handler with a null View, then builds the list activity from
     * the intent the form started. Each call builds a fresh list activity.
     */
    private static RecyclerView list(ComplementActivity c) {
        c.onClickViewMessages(null);
        return Robolectric.buildActivity(ComplementListActivity.class, shadowOf(c).getNextStartedActivity())
                .setup().get().findViewById(R.id.my_recycler_view);
    }

    @Test
    public void wishIsHeldUnapprovedAndListedOnceApproved() throws Exception {
        ComplementActivity c = wishForm();
        View v = c.findViewById(android.R.id.content);
        put(v, R.id.message, "All the best");
        put(v, R.id.name, "anita");
        put(v, R.id.mobile, "98290");
        c.onClickSubmitButton(null);
        waitFor(() -> alert().equals(s(R.string.message_complement_submitted)));
        String reg = PreferenceManager.getRegistrationId(context);
        // Submitting registered the device first, under the registration id the app keeps in its
        // preferences.
        assertEquals(reg, server.devices.get(0).get("device_id"));
        Map<String, Object> w = server.wishes.get(0);
        // The values are compared in the record's own order: name, message, mobile, device id,
        // then the record id "1" and is_active "false". A record that keeps its fields in any
        // other order fails here.
        assertEquals(List.of("anita", "All the best", "98290", reg, "1", "false"), new ArrayList<>(w.values()));
        list(c);
        // An unapproved wish is not listed, so the list shows the no-wishes alert.
        waitFor(() -> alert().equals(s(R.string.message_no_complement_found)));
        // Approving the first wish by hand and adding a second, still inactive wish checks that
        // only the active one is listed. The name comes back as "Anita" although it was typed as
        // "anita".
        w.put("is_active", "true");
        server.wishes.add(new HashMap<>(Map.of("_id", "9", "person_name", "x", "message", "y", "is_active", "false")));
        RecyclerView r = list(c);
        waitFor(() -> r.getChildCount() > 0);
        assertEquals(1, r.getAdapter().getItemCount());
        assertEquals("Anita|All the best", text(r.getChildAt(0), R.id.tvName) + "|" + text(r.getChildAt(0), R.id.tvMessage));
    }

    // Registration failing (server down): sending a wish and opening the list each ask to try again
    @Test
    public void failedRegistrationAsksToTryAgain() throws Exception {
        ComplementActivity c = wishForm();
        server.stop();
        View v = c.findViewById(android.R.id.content);
        put(v, R.id.message, "Hi");
        put(v, R.id.name, "anita");
        c.onClickSubmitButton(null);
        waitFor(() -> alert().equals(s(R.string.message_try_again)));
        // The first alert is kept so that the second wait needs a new dialog, and is not passed by
        // the first try-again alert still being the latest.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        list(c);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first && alert().equals(s(R.string.message_try_again)));
    }

    // A list reply that comes after the guest left the list is dropped
    @Test
    public void listLeftBeforeReplyShowsNothing() throws Exception {
        PreferenceManager.setRegistrationId(context, "reg");
        AtomicInteger finished = countFinishedRequests();
        synchronized (server) { // the server answers once the guest has left
            Robolectric.buildActivity(ComplementListActivity.class).setup().pause().stop().destroy();
        }
        // Whether a later alert appeared can only be judged after the request has completed.
        waitFor(() -> finished.get() == 1);
        assertEquals(s(R.string.loading), alert()); // the progress dialog, and no alert after it
    }

    @Test
    public void blankMessageOrNameShowsErrorAndSendsNothing() throws Exception {
        PreferenceManager.setRegistrationId(context, "reg");
        ComplementActivity c = wishForm();
        View v = c.findViewById(android.R.id.content);
        put(v, R.id.message, "  ");
        c.onClickSubmitButton(null);
        // Blank input is rejected at once, so the alert is already there and no waitFor is needed.
        assertEquals(s(R.string.error_blank_message), alert());
        put(v, R.id.message, "Hi");
        put(v, R.id.name, " ");
        c.onClickSubmitButton(null);
        assertEquals(s(R.string.error_blank_name), alert());
        assertTrue(server.wishes.isEmpty());
    }

    @Test
    public void rsvpFromDetailMenuIsHeldWithAllFields() throws Exception {
        storeCard();
        PreferenceManager.setCurrentPerson(context, "bride");
        PreferenceManager.setGuestName(context, "Ravi");
        PreferenceManager.setGuestNumber(context, "98290");
        Theme1DetailActivity d = Robolectric.buildActivity(Theme1DetailActivity.class).setup().get();
        d.findViewById(R.id.btn_rsvp).performClick();
        // Runs the work posted to the main looper, so the RSVP dialog fragment is attached before
        // it is looked up by its tag.
        shadowOf(getMainLooper()).idle();
        DialogFragment f = (DialogFragment) d.getFragmentManager().findFragmentByTag(s(R.string.rsvp));
        View v = f.getView();
        ((RadioButton) v.findViewById(R.id.rb_not_attending)).setChecked(true);
        put(v, R.id.et_adults, "2");
        put(v, R.id.et_kids, "1");
        put(v, R.id.et_arrival_date, "2026-12-20");
        put(v, R.id.et_arrival_time, "18:30");
        put(v, R.id.et_host_message, "See you");
        v.findViewById(R.id.btn_send_rsvp).performClick();
        waitFor(() -> alert().equals(s(R.string.message_rsvp_submitted)));
        // The not-attending button is sent as "Not attending", and the arrival time "18:30" is
        // stored as "18:30:00".
        assertEquals(List.of(PreferenceManager.getRegistrationId(context), "Ravi", "98290", "Not attending", "2", "1",
                "2026-12-20", "18:30:00", "See you"), new ArrayList<>(server.rsvps.get(0).values()));
        // Sending the RSVP also dismisses the dialog.
        assertFalse(f.isAdded());
    }
}
