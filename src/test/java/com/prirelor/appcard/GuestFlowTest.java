/*
 * Drives the guest-facing flow against the card server. It covers the splash download and routing,
 * the invitation and story screens, the guest registration dialog, the home screen for wedding and
 * birthday cards, the theme detail screens, the per-person lists, and the splash alerts when the
 * server or network is unavailable. Most tests first store the server's card with storeCard, then
 * edit the stored JSON through card and save to steer what the screens show. Tests that flip the
 * static flags IS_GROOM_FIRST or IS_WEDDING_APP set them back in finally, because the flags
 * outlive a single test. Short helpers find views, join texts with "|", check started activities,
 * lay out recycler views and read the latest alert.
 */
package com.prirelor.appcard;

import static com.prirelor.appcard.utilities.Constant.*;
import static com.prirelor.appcard.utilities.PreferenceManager.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.prirelor.appcard.activity.*;
import com.prirelor.appcard.adapter.ContactsRecycleAdapter;
import com.prirelor.appcard.adapter.VenuesRecycleAdapter;
import com.prirelor.appcard.model.Contact;
import com.prirelor.appcard.model.MapDetail;
import com.prirelor.appcard.model.Venue;
import com.prirelor.appcard.utilities.*;
import com.prirelor.appcard_wedding_mohit_smriti.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.Callable;

public class GuestFlowTest extends AppTestSupport {
    /**
     * px reads the pixel at (5,5) of each slot's image, and these colours tell which image sits in
     * which slot.
     */
    static final int GROOM = 0xFF28468C, BRIDE = 0xFFDC3C78; // colours of the server's groom.png, bride.png

    @Test
    public void firstStartLoadsCardAndOpensInvitation() throws Exception {
        // On first start the splash shows a progress dialog while the card downloads.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still finds it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), next.getComponent().getClassName());
        // After the download, the card's data is stored in preferences, which is how the bride's
        // name shows up there.
        assertTrue(PreferenceManager.getAppData(context).contains("Smriti"));
    }

    // Invitation texts; Enter -> story pager -> home; OurStory; without our_story Enter -> home
    @Test
    public void invitationEnterOpensStoriesThenHome() throws Exception {
        storeCard();
        InvitationActivity inv = start(InvitationActivity.class);
        assertEquals("20-12-2026", t(inv, R.id.txt_invitation_date));
        assertEquals("Hotel Grand,Jaipur", t(inv, R.id.txt_invitation_venue));
        assertTrue(t(inv, R.id.txt_invitation_name).matches("(?s)Mohit Sharma.+Smriti Verma"));
        // Enter records the invitation as shown and finishes the invitation screen.
        click(inv, R.id.btn_enter);
        assertTrue(getIsInvitationShown(context) && inv.isFinishing());
        StoryFragmentActivity s = go(inv, StoryFragmentActivity.class);
        ViewPager p = s.findViewById(R.id.viewPager);
        assertEquals(2, p.getAdapter().getCount());
        // Each of the two story pages shows its title and text; both are read into one "|"-joined
        // string and compared with the server card.
        assertEquals("Our Story|" + server.card.get("our_story") + "|Bride's Story|" + server.card.get("bride_story"),
                t(p.getChildAt(0), R.id.txt_our_stroy, R.id.story_text) + "|" + t(p.getChildAt(1), R.id.txt_our_stroy, R.id.story_text));
        click(s, R.id.click_to_view);
        opened(s, HomeActivity.class);
        // OurStory opened directly also shows the guest dialog fragment.
        OurStory o = start(OurStory.class);
        assertEquals(server.card.get("our_story"), t(o, R.id.story_text));
        assertNotNull(guest(o));
        click(o, R.id.click_to_view);
        opened(o, HomeActivity.class);
        JSONObject c = card();
        // org.json's put with a null value removes the key. Without our_story, Enter skips the
        // story pager and goes straight to home.
        save(c.put("our_story", null));
        inv = start(InvitationActivity.class);
        click(inv, R.id.btn_enter);
        opened(inv, HomeActivity.class);
    }

    // Empty fields refused; then device registered and guest uploaded
    @Test
    public void guestDialogChecksThenSavesAndRegisters() throws Exception {
        storeCard();
        // The guest dialog is found by the tag held in R.string.guest_type.
        Fragment d = guest(start(StoryFragmentActivity.class));
        View v = d.getView();
        // Empty fields are refused with a specific alert for each case. No guest type is saved
        // until a submission passes.
        assertTrue(submit(v, "", "").startsWith("Please enter name and phone no"));
        assertEquals("Please enter your name.", submit(v, "", "98290"));
        assertEquals("Please enter your number.", submit(v, "Ravi", ""));
        assertNull(getGuestType(context));
        ((RadioButton) v.findViewById(R.id.rb_groom)).setChecked(true);
        submit(v, "Ravi", "98290");
        // A successful submit both registers the device and uploads the guest, possibly in either
        // order, so the test waits for both.
        waitFor(() -> server.devices.size() == 1 && server.guests.size() == 1);
        Map<String, Object> g = server.guests.get(0);
        assertEquals("groom|Ravi|98290", g.get("guest_type") + "|" + g.get("guest_name") + "|" + g.get("guest_number"));
        // The uploaded guest, the registered device and the stored registration id must all share
        // the same device id.
        assertEquals(getRegistrationId(context), g.get("device_id"));
        assertEquals(g.get("device_id"), server.devices.get(0).get("device_id"));
        assertFalse(d.isAdded());
    }

    // Couple in IS_GROOM_FIRST order, parents, images; tap opens the theme's menu
    @Test
    public void homeShowsCoupleAndOpensThemeMenu() throws Exception {
        storeCard();
        HomeActivity h = start(HomeActivity.class);
        // With IS_GROOM_FIRST true, the groom fills the upper slot and the bride the lower one,
        // each with parents as "S/o" or "D/o" text.
        assertEquals("Click on Groom or Bride to see details|Mohit Sharma|S/o Sunita Sharma & Rajesh Sharma|Smriti|D/o Anita Verma & Vinod Verma",
                t(h, R.id.txt_header, R.id.txt_upper_name, R.id.txt_upper_parent, R.id.txt_lower_name, R.id.txt_lower_parent));
        images(h, GROOM, BRIDE);
        // Tapping the lower slot selects the bride and opens the default theme's detail screen.
        click(h, R.id.layout_lower);
        assertEquals("bride", getCurrentPerson(context));
        opened(h, Theme1DetailActivity.class);
        // Changing theme_name in the stored card makes a tap open Theme2DetailActivity instead.
        save(card().put("theme_name", "pink-with-center-image"));
        click(h, R.id.layout_upper);
        assertEquals("Groom", t(go(h, Theme2DetailActivity.class), R.id.txt_header_text));
        // Reversing the order swaps the header wording, the names and the images between the
        // slots.
        IS_GROOM_FIRST = false;
        try {
            h = start(HomeActivity.class);
            assertEquals("Click on Bride or Groom to see details|Smriti|Mohit", t(h, R.id.txt_header, R.id.txt_upper_name, R.id.txt_lower_name));
            images(h, BRIDE, GROOM);
            click(h, R.id.layout_upper);
            assertEquals("bride", getCurrentPerson(context));
        } finally {
            IS_GROOM_FIRST = true;
        }
    }

    // Birthday card: child's layout, its menu, guest type "child"
    @Test
    public void birthdayHomeShowsChild() throws Exception {
        storeCard();
        JSONObject c = card();
        // org.json parses this relaxed syntax, with unquoted keys and values and single-quoted
        // strings, and the entry is appended to persons.
        c.getJSONArray("persons").put(new JSONObject("{type:child,name:'Aarav Sharma',motherName:M,fatherName:F,grandMotherName:GM,grandGFatherName:GF}"));
        save(c);
        // IS_WEDDING_APP false switches home to the birthday layout with a single child slot.
        IS_WEDDING_APP = false;
        try {
            HomeActivity h = start(HomeActivity.class);
            assertEquals("Click on Aarav to see details|Aarav Sharma|GM&GF|M&F",
                    t(h, R.id.txt_header, R.id.txt_child_name, R.id.txt_child_grand_parent, R.id.txt_child_parent));
            click(h, R.id.home_birthday_layout);
            assertEquals("child", getCurrentPerson(context));
            assertEquals("Aarav Details", t(go(h, Theme1DetailActivity.class), R.id.tv_header));
            // Submitting the guest dialog on a birthday card sends guest_type "child" with no
            // radio choice made.
            submit(guest(h).getView(), "Ravi", "98290");
            waitFor(() -> server.guests.size() == 1);
            assertEquals("child", server.guests.get(0).get("guest_type"));
        } finally {
            IS_WEDDING_APP = true;
        }
    }

    // Theme1 left/right move the ring and header, both orders
    @Test
    public void theme1LeftRightMoveRingAndHeader() throws Exception {
        storeCard();
        setCurrentPerson(context, "groom");
        Theme1DetailActivity d = start(Theme1DetailActivity.class);
        ImageView l = d.findViewById(R.id.img_left), r = d.findViewById(R.id.img_right);
        // With the groom current, the ring sits on the left image and the header reads "Groom".
        ring(d, "Groom", l, r);
        // Tapping the other side moves the ring and header to the bride and stores her as the
        // current person.
        r.performClick();
        ring(d, "Bride", r, l);
        assertEquals("bride", getCurrentPerson(context));
        l.performClick();
        ring(d, "Groom", l, r);
        // With the bride first, the sides swap, so the groom's ring starts on the right image.
        IS_GROOM_FIRST = false;
        try {
            d = start(Theme1DetailActivity.class);
            l = d.findViewById(R.id.img_left);
            r = d.findViewById(R.id.img_right);
            ring(d, "Groom", r, l);
            l.performClick();
            ring(d, "Bride", l, r);
        } finally {
            IS_GROOM_FIRST = true;
        }
    }

    // Menu opens the person's programs (12-hour), venues, contacts; a program tap opens the map;
    // a venue list adapter binds rows, and the list adapters remove their own items
    @Test
    public void listsShowChosenPersonsItems() throws Exception {
        storeCard();
        setCurrentPerson(context, "bride");
        Theme1DetailActivity d = start(Theme1DetailActivity.class);
        click(d, R.id.btn_programs);
        ProgramsActivity p = go(d, ProgramsActivity.class);
        // Programs for the bride are shown with 12-hour times, for example "08:00 PM".
        assertEquals("Mehendi|11:00 AM|Reception Dinner|08:00 PM|", rows(p, R.id.tvProgram, R.id.tvTime));
        click(d, R.id.btn_venues);
        VenuesActivity va = go(d, VenuesActivity.class);
        assertEquals("Verma House|Rambagh Gardens|", rows(va, R.id.txt_venue_name));
        List<Venue> venues = Utility.getVenues(context, "bride");
        VenuesRecycleAdapter venuesAdapter = new VenuesRecycleAdapter(venues);
        ((RecyclerView) va.findViewById(R.id.recycler_view)).setAdapter(venuesAdapter);
        assertEquals("Verma House|Rambagh Gardens|", rows(va, R.id.txt_venue_name));
        venuesAdapter.remove(venues.get(0));
        click(d, R.id.btn_contacts);
        // A contact's numbers are shown one per line, each followed by a newline.
        assertEquals("Vinod Verma|+91 94140 33333\n+91 141 2723333\n|Neha Verma|+91 94140 44444\n|",
                rows(go(d, ContactsActivity.class), R.id.txt_venue_name, R.id.txt_venue_address));
        List<Contact> contacts = Utility.getContacts(context, "bride");
        ContactsRecycleAdapter contactsAdapter = new ContactsRecycleAdapter(contacts);
        contactsAdapter.remove(contacts.get(0));
        assertEquals("Rambagh Gardens|Neha Verma", venues.get(0).getName() + "|" + contacts.get(0).getName());
        RecyclerView rv = p.findViewById(R.id.recycler_view);
        // Taps the second program row with a down and an up event at a point 5 pixels inside its
        // top edge.
        View row = rv.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            rv.dispatchTouchEvent(MotionEvent.obtain(now, now, a, 10, row.getTop() + 5, 0));
        // Advances the main looper by one second so that work posted or delayed by the touch runs
        // before the check.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals("Reception Dinner", ((MapDetail) opened(p, MapAndDetailActivity.class).getSerializableExtra("mapDetail")).name);
    }

    // Second start: stored timestamp sent, same card kept, routes after the delay; newer card stored
    @Test
    public void secondStartKeepsCardAndRoutesAfterDelay() throws Exception {
        storeCard();
        JSONObject c = card();
        // The "Kept" city marks the stored card, so the test can tell whether the server's copy
        // replaced it.
        save(c.put("weddingCity", "Kept"));
        setIsInvitationShown(context, true);
        List<String> urls = new ArrayList<>();
        // Records the URL of every request that finishes, to check what the splash sent.
        WFApplication.getInstance().getRequestQueue().addRequestFinishedListener(q -> urls.add(q.getUrl()));
        SplashActivity s = start(SplashActivity.class);
        // No progress dialog appears on a later start, because a card is already stored.
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> urls.size() == 1);
        assertTrue(urls.get(0).endsWith("timestamp=1700000000"));
        // The stored card is unchanged, so the server's copy was not taken over it.
        assertEquals(c.toString(), getAppData(context));
        // Routing waits for a delay. After one second of looper time the splash opens the story
        // pager, since the invitation was already shown.
        assertNull(shadowOf(s).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, SECONDS);
        opened(s, StoryFragmentActivity.class);
        // Marking the stored card as older makes the server's card newer, so the next start stores
        // it and the city is back to "Jaipur".
        save(c.put("app_last_update", "1600000000"));
        start(SplashActivity.class);
        waitFor(() -> urls.size() == 2);
        assertEquals("Jaipur", card().getString("weddingCity"));
    }

    // Server unreachable: alert, no routing; offline: OK closes the splash
    @Test
    public void serverErrorAndOfflineAlerts() throws Exception {
        // Connecting to port 1 on the local host is refused, so the card request fails.
        System.setProperty(WFApplication.SERVER_PROPERTY, "http://127.0.0.1:1");
        SplashActivity s = start(SplashActivity.class);
        waitFor(() -> alert().equals(context.getString(R.string.error_message_no_internet)));
        // The first dialog shown, the progress dialog, is dismissed once the error alert appears.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertNull(shadowOf(s).getNextStartedActivity());
        // Without an active network the splash alerts at once, without a request. Pressing OK
        // finishes it.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        s = start(SplashActivity.class);
        assertEquals("Your device is not connected to network. Please turn on internet.", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(s.isFinishing());
    }

    /**
     * Finds id inside a View or, for an Activity, inside its decor view; any other object causes a
     * ClassCastException.
     */
    View v(Object o, int id) { return (o instanceof View ? (View) o : ((Activity) o).getWindow().getDecorView()).findViewById(id); }

    void click(Object o, int id) { v(o, id).performClick(); }

    <T extends Activity> T start(Class<T> c) { return Robolectric.buildActivity(c).setup().get(); }

    /**
     * Consumes the activity started next and checks its class. It fails with a
     * NullPointerException if nothing was started.
     */
    Intent opened(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    <T extends Activity> T go(Activity a, Class<T> c) { return Robolectric.buildActivity(c, opened(a, c)).setup().get(); }

    /**
     * Joins the texts of the given TextViews with "|". For example, two views showing "a" and "b"
     * give "a|b".
     */
    String t(Object o, int... ids) {
        String s = "";
        for (int id : ids) s += (s.isEmpty() ? "" : "|") + ((TextView) v(o, id)).getText();
        return s;
    }

    /**
     * Measures and lays out the recycler view at an exact 1080x1920 so that it creates rows. Shift
     * binds tighter than "|", so 1080 | 1 << 30 is 1080 with the EXACTLY mode bit. Each row's
     * joined text is followed by "|", as in "Verma House|Rambagh Gardens|".
     */
    String rows(Activity a, int... ids) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.measure(1080 | 1 << 30, 1920 | 1 << 30);
        rv.layout(0, 0, 1080, 1920);
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) s += t(rv.getChildAt(i), ids) + "|";
        return s;
    }

    Fragment guest(FragmentActivity a) { return a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.guest_type)); }

    /**
     * Returns the latest alert's message, which may be an earlier alert when the submit raises
     * none.
     */
    String submit(View v, String name, String mobile) {
        ((EditText) v(v, R.id.guest_name)).setText(name);
        ((EditText) v(v, R.id.guest_mobile)).setText(mobile);
        click(v, R.id.btn_submit);
        return alert();
    }

    void images(Activity h, int up, int lo) throws Exception { waitFor(() -> px(h, R.id.img_upper) == up && px(h, R.id.img_lower) == lo); }

    /**
     * Returns 0 when the image has no drawable yet; otherwise it expects a BitmapDrawable.
     */
    int px(Activity a, int id) {
        Drawable d = ((ImageView) v(a, id)).getDrawable();
        return d == null ? 0 : ((BitmapDrawable) d).getBitmap().getPixel(5, 5);
    }

    /**
     * Returns an empty string when no alert has been shown, so waitFor conditions can compare it
     * safely.
     */
    String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /**
     * The selected side's background must come from shape_round, and the other side's must be a
     * transparent colour.
     */
    void ring(Activity a, String header, View on, View off) {
        assertEquals(header, t(a, R.id.tv_header));
        assertEquals(R.drawable.shape_round, shadowOf(on.getBackground()).getCreatedFromResId());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) off.getBackground()).getColor());
    }

    JSONObject card() throws Exception { return new JSONObject(getAppData(context)); }

    void save(JSONObject c) { setAppData(context, c.toString()); }
}
