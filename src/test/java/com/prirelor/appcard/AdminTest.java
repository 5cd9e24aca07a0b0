/*
 * Robolectric tests of the admin screens against the test server from AppTestSupport: login with
 * its session cookie, moderating wishes, listing RSVPs and changing the password. Each test drives
 * real activities by filling fields and clicking views. It then waits for the asynchronous reply
 * before checking both the screen and the server's stored state.
 */
package com.prirelor.appcard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.prirelor.appcard.activity.LoginActivity;
import com.prirelor.appcard.activity.NavigationDrawerHomeActivity;
import com.prirelor.appcard.adapter.RSVPAdminAdapter;
import com.prirelor.appcard.model.RSVP;
import com.prirelor.appcard.utilities.PreferenceManager;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdminTest extends AppTestSupport {
    /**
     * Set by list and read by row and text, so row lookups use the recycler found by the latest
     * list call.
     */
    RecyclerView rv;

    // Login: blank fields, wrong password refused, right one saves token and cookie, later start skips to home
    @Test
    public void loginChecksRefusesAndKeepsSession() throws Exception {
        LoginActivity a = login("", "");
        assertEquals(a.getString(R.string.error_blank_username), msg());
        login("admin", "");
        assertEquals(a.getString(R.string.error_blank_password), msg());
        LoginActivity bad = login("admin", "wrong");
        // The progress dialog of the wrong-password login. Once it closes the reply has been
        // handled, and neither a token nor a new screen may exist.
        Dialog pd = ShadowDialog.getLatestDialog();
        waitFor(() -> !pd.isShowing());
        assertNull(PreferenceManager.getTokenAdminLogin(context));
        assertNull(shadowOf(bad).getNextStartedActivity());
        LoginActivity ok = login("admin", pw());
        waitFor(() -> PreferenceManager.getTokenAdminLogin(context) != null);
        // The saved token must be one that the server issued.
        assertTrue(server.tokens.contains(PreferenceManager.getTokenAdminLogin(context)));
        Map<String, String> h = new HashMap<>();
        PreferenceManager.addSessionCookie(h, context);
        // Shows that the cookie from the login reply was kept and is sent back in the form
        // sessionid=<word characters>.
        assertTrue(h.get("Cookie").matches("sessionid=\\w+"));
        assertHome(ok);
        // A fresh login screen, with a token already saved, goes straight to home and finishes
        // itself.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertHome(again);
        assertTrue(again.isFinishing());
    }

    // Admin home: all wishes listed, approve publishes one, delete after confirm removes one; RSVP list in 12-hour time
    @Test
    public void homeModeratesWishesAndListsRsvps() throws Exception {
        // Posted directly to the server, so the app sees this data only through its own list
        // requests.
        post("add-complementary-message", "person_name=anita&message=Hi");
        post("add-complementary-message", "person_name=ravi&message=Bye");
        post("add-rsvp", "person_name=Ravi&rsvp=yes&arrival_time=18:30");
        NavigationDrawerHomeActivity h = home();
        list(h, 2);
        assertEquals("Anita", text(0, R.id.tvName));
        CheckBox cb = row(0).findViewById(R.id.cb_approval);
        assertFalse(cb.isChecked());
        cb.performClick();
        Dialog pd = ShadowDialog.getLatestDialog();
        // Waits for the approval request's progress dialog to close before checking that the
        // server marked the first wish active.
        waitFor(() -> !pd.isShowing());
        assertEquals("true", server.wishes.get(0).get("is_active"));
        // Deleting the second wish asks for confirmation first; the next line presses OK.
        row(1).findViewById(R.id.cancel_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the server and the adapter must drop to one wish.
        waitFor(() -> server.wishes.size() == 1 && rv.getAdapter().getItemCount() == 1);
        assertEquals("Hi", server.wishes.get(0).get("message"));
        list(h, 1);
        assertEquals("Hi", text(0, R.id.tvMessage));
        // The wish that remains is the approved one, so its box shows checked after the reload.
        assertTrue(((CheckBox) row(0).findViewById(R.id.cb_approval)).isChecked());
        ((ListView) h.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        list(h, 1);
        assertEquals("Ravi", text(0, R.id.guest_name));
        // An arrival of 18:30 is shown in 12-hour form as 06:30 PM.
        assertEquals("06:30 PM", text(0, R.id.arrival_time));
        List<RSVP> rsvps = new ArrayList<>(List.of(new RSVP()));
        // The adapter removes from the very list it was given, so the caller's list ends up empty.
        new RSVPAdminAdapter(rsvps, h).remove(rsvps.get(0));
        assertTrue(rsvps.isEmpty());
    }

    // Change password: empty field and mismatch refused, wrong old password fails, right one changes it;
    // a reply that comes after the admin left the screen is dropped
    @Test
    public void changePasswordChecksOldPassword() throws Exception {
        NavigationDrawerHomeActivity h = home();
        ((ListView) h.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // The change-password screen is ready once its submit view exists.
        waitFor(() -> h.findViewById(R.id.submit) != null);
        change(h, "x", "n3w", "");
        assertEquals("Please fill all fields", msg());
        change(h, "x", "n3w", "n4w");
        assertEquals("New password and confirm password are not same.", msg());
        change(h, "wrong", "n3w", "n3w");
        waitFor(() -> msg().equals(h.getString(R.string.message_try_again)));
        // A wrong old password leaves the server's password unchanged.
        assertEquals("mohit@2026", pw());
        change(h, "mohit@2026", "n3w", "n3w");
        waitFor(() -> msg().equals(h.getString(R.string.message_change_password)));
        assertEquals("n3w", pw());
        AtomicInteger finished = countFinishedRequests();
        change(h, "n3w", "n5w", "n5w");
        ((ListView) h.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        // Runs the switch to drawer item 0 at once, so the change screen is gone before its reply
        // comes back.
        h.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> finished.get() == 2); // the password change and the wishes list
    }

    /**
     * The current admin password as the test server holds it.
     */
    private String pw() {
        return (String) server.admin.get("password");
    }

    /**
     * The message of the latest alert dialog as text; String.valueOf turns a missing message into
     * "null".
     */
    private static String msg() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Builds a new login screen, fills both fields and submits through the third child of the
     * password field's parent. The reply may still be pending when this returns.
     */
    private static LoginActivity login(String user, String pw) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_user_name)).setText(user);
        EditText p = a.findViewById(R.id.et_password);
        p.setText(pw);
        ((ViewGroup) p.getParent()).getChildAt(2).performClick();
        return a;
    }

    private static void assertHome(Activity a) {
        assertEquals(NavigationDrawerHomeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in with the current password, then starts the home screen from the Intent that the
     * login screen launched.
     */
    private NavigationDrawerHomeActivity home() throws Exception {
        LoginActivity a = login("admin", pw());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(NavigationDrawerHomeActivity.class, shadowOf(a).getNextStartedActivity())
                .setup().get();
    }

    private void list(Activity h, int n) throws Exception {
        // Looks the recycler up again on each check and waits until its adapter holds exactly n
        // rows.
        waitFor(() -> (rv = h.findViewById(R.id.admin_recycler_view)).getAdapter() != null
                && rv.getAdapter().getItemCount() == n);
        // A 1000 by 2000 pixel measure and layout makes the recycler bind its rows, so
        // findViewHolderForAdapterPosition in row can return them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
    }

    private View row(int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    /**
     * Fills the old, new and confirm password fields in that order, then submits.
     */
    private static void change(Activity h, String... s) {
        int[] ids = {R.id.old_password, R.id.new_password, R.id.confirm_password};
        for (int i = 0; i < 3; i++) ((EditText) h.findViewById(ids[i])).setText(s[i]);
        h.findViewById(R.id.submit).performClick();
    }

    private void post(String route, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/" + route).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        // Reading the reply makes the connection send the request and wait for the server's answer
        // before the test goes on.
        c.getInputStream().close();
    }
}
