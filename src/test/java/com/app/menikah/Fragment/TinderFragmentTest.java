/*
 * Tests of the swipe tab inside MainActivity, run against the test backend. Before each test the
 * setup waits for earlier background work, clears the shared candidate list, and signs in a new
 * user with a screen height, a daily swipe limit of 50 and 10 coins. Tests then store a location,
 * start MainActivity and wait for cards in the deck. Helpers read the top card, the latest dialog,
 * the local swipe table and the backend records that hold this user's id. AppController.userList
 * and AsyncTask.SERIAL_EXECUTOR are shared between tests, which is why the setup drains the
 * executor before clearing the list.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.chat.ChatCustomer;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The swipe tab as MainActivity shows it to a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class TinderFragmentTest {
    Context ctx;
    UserSession us;
    AppSettings as;
    String myId;
    MainActivity main;
    /**
     * deck is the swipe view; its last child is the top card.
     */
    ViewGroup deck;

    // Signed in as LoginForm leaves it, with the settings SplashActivity stores and the screen height measured.
    @Before
    public void signIn() throws Exception {
        ctx = AppTest.connect();
        // An earlier test's search may still be running and would fill the shared list after it is cleared.
        backgroundDone();
        AppController.userList = null;
        us = new UserSession(ctx);
        as = new AppSettings(ctx);
        // A nanoTime email makes the user new on each run, so the backend holds no likes or swipes
        // for it yet.
        myId = AppTest.signIn("uji" + System.nanoTime() + "@contoh.id", "Uji Coba").getString("id");
        as.setPreferenceInt("tinggilayar", 1600);
        // Each recorded swipe lowers this limit by one, so two swipes take it from 50 to 48.
        as.setPreferenceInt("swipelimitharian", 50);
        as.setKoinBalance(10);
    }

    // The background work of the tasks started so far has run; what they post to the screen waits for the main looper.
    static void backgroundDone() throws Exception {
        // The serial executor runs tasks in order, so this empty task completes only after every
        // task queued before it; the 60 s timeout fails the test rather than letting it hang.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(60, TimeUnit.SECONDS);
    }

    static JSONObject user(String email) throws Exception {
        // Login creates the account if it is new, and the first element of res is that user.
        return AppTest.post("/login", new JSONObject().put("email", email).put("nama", "Uji Coba")).getJSONArray("res").getJSONObject(0);
    }

    // A location stored by an earlier run of the app.
    void locatedAt(String lat, String lon) {
        us.setUserLat(lat);
        us.setUserLong(lon);
    }

    void start() {
        // Built with no intent extras; setup drives it to resumed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        deck = main.findViewById(R.id.swipeView);
    }

    void startWithCards() {
        locatedAt("-6.2", "106.8");
        start();
        AppTest.until(() -> deck.getChildCount() > 0);
    }

    void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String head() {
        // Reads the name line of the deck's last child, which is the top card.
        return ((TextView) deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.nameAgeTxt)).getText().toString();
    }

    static AlertDialog dialog() {
        // null when no dialog has been shown since the last reset.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(AlertDialog d) {
        // Joins title and message with "|", so one string check covers both.
        return shadowOf(d).getTitle() + "|" + shadowOf(d).getMessage();
    }

    static void press(int button) {
        // Always acts on the latest dialog, then runs what the click posted.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String swiped(String email) {
        DatabaseManager db = new DatabaseManager(ctx);
        db.open();
        // Reads is_swiped for the email from the local tabel_jodoh table.
        SQLiteStatement st = db.compileStatement("select is_swiped from tabel_jodoh where u_email = ?");
        st.bindString(1, email);
        try {
            return st.simpleQueryForString();
        } catch (SQLiteDoneException e) {
            // No row raises SQLiteDoneException, which becomes null: no swipe recorded for that
            // email.
            return null;
        }
    }

    // The backend's records in the given list that hold this user's id under the key.
    JSONArray mine(String list, String key) throws Exception {
        JSONArray all = AppTest.backend.state().getJSONArray(list), out = new JSONArray();
        // Keeps each record of the named backend list whose key holds myId.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString(key).equals(myId)) out.put(all.getJSONObject(i));
        return out;
    }

    @Test
    public void locationIsPostedThenCardsLoad() throws Exception {
        // Grants the permission and gives the enabled GPS provider a last known fix, so the reload
        // has a location to read.
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        start();
        tap(R.id.btnreload);
        // The reload first shows an "Upss!" dialog, and confirming it posts the location and then
        // loads cards.
        assertTrue(text(dialog()).startsWith("Upss!"));
        press(DialogInterface.BUTTON_POSITIVE);
        AppTest.until(() -> deck.getChildCount() > 0);
        assertEquals("-6.2", us.getUserLat());
        assertEquals("106.8", us.getUserLong());
        assertEquals("4", us.getPreference("isloadlocation"));
        // The backend's record for this user holds the posted latitude.
        assertEquals("-6.2", mine("users", "id").getJSONObject(0).getString("latitude"));
        assertTrue(AppTest.texts(deck).contains("Siti Aminah"));
    }

    @Test
    public void withoutPermissionReloadAsksForIt() {
        // With the rationale flag on, the app explains before asking.
        shadowOf(ctx.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        start();
        tap(R.id.btnreload);
        // The first positive press passes the reload dialog; the rationale dialog with its two
        // strings follows.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.permission_title_rationale) + "|" + ctx.getString(R.string.permission_access_fine_location), text(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        // Its positive button requests fine location, and no location is stored.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", us.getUserLong());
    }

    // After a location load the next start says it is still loading, once.
    @Test
    public void loadingLocationMessageShowsOnce() {
        locatedAt("-6.2", "106.8");
        us.setPreference("isloadlocation", "4");
        // The screen is read while this thread holds AppTest.backend's monitor, so anything
        // synchronized on that object waits until the block ends.
        synchronized (AppTest.backend) {
            start();
            assertEquals("Mohon tunggu beberapa saat..\nSistem Sedang memuat lokasi kakak...",
                    ((TextView) main.findViewById(R.id.loadingscreen)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.btnreload).getVisibility());
        }
        // The start clears the preference, so the loading message shows once.
        assertEquals("", us.getPreference("isloadlocation"));
    }

    @Test
    public void everyNewCandidateBecomesACard() throws Exception {
        // Upgrading the first candidate makes its card show VIP.
        AppTest.upgrade("siti@contoh.id");
        startWithCards();
        // The same search sent straight to the backend, with ages 18 to 40 and dist 100; the
        // list's size and its last name must match, so every result became a candidate in order.
        JSONArray res = AppTest.post("/search", new JSONObject().put("email", us.getEmail()).put("latitude", "-6.2")
                .put("longitude", "106.8").put("umurmin", 18).put("umurmax", 40).put("dist", 100)).getJSONArray("res");
        assertEquals(res.length(), AppController.userList.size());
        assertEquals(res.getJSONObject(res.length() - 1).getString("nama"), AppController.userList.get(res.length() - 1).getName());
        View card = deck.getChildAt(deck.getChildCount() - 1);
        // The top card shows the name, the distance line, the first result's age, the zodiac and
        // the tier, in that order.
        assertEquals("Siti Aminah\n, (1 km)\n" + res.getJSONObject(0).getString("umur") + "\nPisces\nVIP\n", AppTest.texts(card));
        // After 300 ms the hint pointing at the cross button is on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(AppTest.texts(main.getWindow().getDecorView()).contains("klik tombol silang ini"));
    }

    // Nobody near: the dialog's retry finds the one person who has since come, and shows that one card.
    @Test
    public void emptyResultOffersRetry() throws Exception {
        // No seeded user is near this location, so the first search comes back empty and offers a
        // retry.
        locatedAt("10.0", "10.0");
        start();
        AppTest.until(() -> dialog() != null);
        assertTrue(text(dialog()).startsWith("Opps!"));
        // The newcomer is placed 0.001 of longitude away, after the empty result and before the
        // retry.
        newcomerAt("10.0", "10.001");
        // The negative button, labelled Coba Lagi, runs the search again.
        assertEquals("Coba Lagi", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        AppTest.until(() -> deck.getChildCount() > 0);
        assertEquals(1, deck.getChildCount());
        // The single card carries the name user() gives every account it creates.
        assertEquals("Uji Coba", head());
    }

    // A new user of 29 who shows herself at the place.
    static void newcomerAt(String lat, String lon) throws Exception {
        // A nanoTime email makes a new account on each call.
        JSONObject other = user("baru" + System.nanoTime() + "@contoh.id");
        AppTest.post("/update_profile", new JSONObject().put("email", other.getString("email")).put("tanggallahir", "1995-06-01")
                .put("jeniskelamin", "Perempuan"));
        // Her coordinates are sent through /location after the profile update.
        AppTest.post("/location", new JSONObject().put("email", other.getString("email")).put("latitude", lat).put("longitude", lon));
    }

    // The server unreachable: a few tries, then the not-found message.
    @Test
    public void unreachableServerGivesUp() throws Exception {
        // A closed port outside the ephemeral range, so the client socket can never connect to itself.
        us.setPreference("server_url", "http://127.0.0.1:9");
        locatedAt("-6.2", "106.8");
        start();
        // The search ends in the background; an earlier test's search, ending too, may show the same toast.
        backgroundDone();
        // Idling runs the toast that the failed search posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Data tidak ditemukan, coba beberapa saat lagi"));
        // The loading layout is hidden once it gives up.
        assertEquals(View.GONE, main.findViewById(R.id.loadinglayout).getVisibility());
    }

    @Test
    public void rejectAndAcceptRecordTheSwipe() {
        startWithCards();
        // A reject stores "1" and an accept stores "2" in the local table, and the two swipes
        // bring the limit from 50 to 48.
        tap(R.id.rejectBtn);
        assertEquals("Dewi Lestari", head());
        tap(R.id.acceptBtn);
        assertEquals("Nur Hasanah", head());
        assertEquals("1", swiped("siti@contoh.id"));
        assertEquals("2", swiped("dewi@contoh.id"));
        assertEquals(48, as.getSwipeLimit());
    }

    // The top card dragged by finger across the deck, right (+1) or left (-1).
    void drag(int direction) {
        // The drag starts at the deck's centre.
        float x = deck.getWidth() / 2f, y = deck.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Step 0 is DOWN, 1 and 2 are MOVE, 3 is UP, each a sixth of the width further along x;
        // with width 600 and direction 1, x goes 300, 400, 500, 600.
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t, action, x + direction * i * deck.getWidth() / 6f, y, 0);
            deck.dispatchTouchEvent(e);
            // Recycled right after dispatch, since the deck handles each event synchronously.
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggedCardsAreLikedToTheRightAndPassedToTheLeft() throws Exception {
        startWithCards();
        drag(1);
        assertEquals("Dewi Lestari", head());
        drag(-1);
        assertEquals("Nur Hasanah", head());
        // The right drag is recorded as "2" like an accept, and the left drag as "1" like a
        // reject.
        assertEquals("2", swiped("siti@contoh.id"));
        assertEquals("1", swiped("dewi@contoh.id"));
        assertEquals(48, as.getSwipeLimit());
        // Waits for this user's like to reach the backend; exactly one like, to user 101, must
        // exist.
        AppTest.until(() -> AppTest.backend.state().toString().contains("\"from\":\"" + myId + "\""));
        assertEquals("[{\"from\":\"" + myId + "\",\"to\":\"101\"}]", mine("likes", "from").toString());
    }

    @Test
    public void dailyLimitStopsSwiping() throws Exception {
        startWithCards();
        // With the limit at 2, the first accept is already refused: the top card stays, and
        // nothing is recorded locally or on the backend.
        as.setSwipeLimit(2);
        tap(R.id.acceptBtn);
        assertTrue(text(dialog()).startsWith("Limit harian kakak Habis"));
        assertEquals("Siti Aminah", head());
        assertNull(swiped("siti@contoh.id"));
        assertEquals(0, mine("likes", "from").length());
    }

    @Test
    public void mutualLikeOpensMatchThenChat() throws Exception {
        // User 101 likes this user first, so accepting 101's card makes a match.
        AppTest.post("/like", new JSONObject().put("email", "siti@contoh.id").put("id_user1", "101").put("id_user2", myId));
        startWithCards();
        tap(R.id.acceptBtn);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The match posts notification id 1 naming the other person.
        AppTest.until(() -> shadowOf(nm).getNotification(1) != null);
        assertEquals("Siti Aminah juga suka denganmu", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        MatchFragment match = AppTest.next(main, MatchFragment.class);
        assertTrue(AppTest.texts(match.getWindow().getDecorView()).contains("Kalian saling suka, Siti Aminah juga suka denganmu!"));
        match.findViewById(R.id.send_message_layout).performClick();
        assertEquals(ChatCustomer.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());
        // The message button stores 101 as the recipient and the relid from the backend relation
        // where this user is user2.
        assertEquals("101", us.getPreference("penerima_id"));
        assertEquals(mine("relations", "user2").getJSONObject(0).getString("relid"), us.getPreference("relid"));
    }

    // The app closed in the pause before the match screen: nothing opens and nothing fails.
    @Test
    public void matchAfterTheAppClosedOpensNothing() throws Exception {
        AppTest.post("/like", new JSONObject().put("email", "siti@contoh.id").put("id_user1", "101").put("id_user2", myId));
        locatedAt("-6.2", "106.8");
        // The controller is kept so the lifecycle can be driven by hand later.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        deck = main.findViewById(R.id.swipeView);
        AppTest.until(() -> deck.getChildCount() > 0);
        main.findViewById(R.id.acceptBtn).performClick();
        // Once the like's request has run, a task blocked on the latch holds the serial executor,
        // so work queued after it waits.
        backgroundDone();
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        Throwable[] failed = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any uncaught exception is captured in place of the default handler, which is restored in
        // finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failed[0] = e);
        try {
            shadowOf(Looper.getMainLooper()).idle();
            // The activity is destroyed while the executor is held, and releasing it lets the
            // pending work finish after the destroy.
            app.pause().stop().destroy();
            hold.countDown();
            backgroundDone();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // No exception was raised and no activity was started.
        assertNull(failed[0]);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // A second like before the first one's reply: the notification still names the matched person.
    @Test
    public void matchNotificationNamesTheMatchedPerson() throws Exception {
        AppTest.post("/like", new JSONObject().put("email", "siti@contoh.id").put("id_user1", "101").put("id_user2", myId));
        startWithCards();
        // Both accepts happen inside the block, so the second swipe comes before the first like is
        // answered.
        synchronized (AppTest.backend) {
            tap(R.id.acceptBtn);
            tap(R.id.acceptBtn);
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTest.until(() -> shadowOf(nm).getNotification(1) != null);
        // lastswipe names the second person, yet the notification names the first.
        assertEquals("Dewi Lestari", us.getPreference("lastswipe"));
        assertEquals("Siti Aminah juga suka denganmu", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void undoBringsTheCardBackAndAnEmptyDeckAsksForMore() {
        startWithCards();
        tap(R.id.rejectBtn);
        // Undo restores the first card and resets indexku to 0.
        tap(R.id.undoBtn);
        assertEquals("Siti Aminah", head());
        assertEquals(0, us.getPreferenceInt("indexku"));
        // Rejects until the deck is empty, capped at 40 taps so the loop ends even if cards never
        // run out.
        for (int i = 0; i < 40 && deck.getChildCount() > 0; i++) tap(R.id.rejectBtn);
        assertEquals(0, deck.getChildCount());
        assertEquals("Tampilkan selanjutnya", ((TextView) main.findViewById(R.id.btnreload)).getText().toString());
        assertTrue(ShadowToast.showedToast("Silahkan refresh untuk data selanjutnya kak."));
    }

    @Test
    public void passedPeopleShownAgainForPremiumOnly() throws Exception {
        startWithCards();
        tap(R.id.rejectBtn);
        tap(R.id.acceptBtn);
        tap(R.id.rejectBtn);
        // A free user asking for the passed people gets the premium dialog.
        tap(R.id.reloadRejectbtn);
        assertEquals(ctx.getString(R.string.premiumtitle), shadowOf(dialog()).getTitle().toString());
        AppTest.signInVip(us.getEmail(), "Uji Coba");
        // After the VIP sign-in the same button asks, and confirming reloads the two rejected
        // people, the first and the third.
        tap(R.id.reloadRejectbtn);
        assertTrue(text(dialog()).contains("Tampilkan orang yang sudah di lewati?"));
        press(DialogInterface.BUTTON_POSITIVE);
        AppTest.until(() -> deck.getChildCount() == 2);
        assertEquals("Siti Aminah\nNur Hasanah\n", names());
    }

    // The names on the deck's cards, top first.
    String names() {
        StringBuilder out = new StringBuilder();
        // Walks from the last child to the first, so the top card comes first.
        for (int i = deck.getChildCount() - 1; i >= 0; i--) {
            out.append(((TextView) deck.getChildAt(i).findViewById(R.id.nameAgeTxt)).getText()).append('\n');
        }
        return out.toString();
    }

    @Test
    public void messageButtonNeedsCoins() {
        startWithCards();
        // 10 coins open InstantFragment and 9 do not, so 10 is the cost; the dialog's VIP Member
        // button opens VipFragment and finishes main.
        as.setFloatBalance(10);
        tap(R.id.pesanbtn);
        AppTest.next(main, InstantFragment.class);
        as.setFloatBalance(9);
        tap(R.id.pesanbtn);
        assertTrue(text(dialog()).contains("tanpa menunggu Siti Aminah suka"));
        assertEquals("VIP Member", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        AppTest.next(main, VipFragment.class);
        assertTrue(main.isFinishing());
    }

    // Tapped while the passed people load, the list already holds fewer people than the card shown.
    @Test
    public void messageButtonWhileThePassedLoad() throws Exception {
        startWithCards();
        tap(R.id.rejectBtn);
        AppTest.signInVip(us.getEmail(), "Uji Coba");
        // Sets reloaddaridatabase, clears the coins, clicks without idling and drains the
        // executor, so the message tap lands while the passed list is reloading.
        as.setPreference("reloaddaridatabase", "ok");
        as.setFloatBalance(0);
        main.findViewById(R.id.reloadRejectbtn).performClick();
        backgroundDone();
        main.findViewById(R.id.pesanbtn).performClick();
        assertTrue(ShadowToast.showedToast("Index tidak valid, silahkan Muat ulang aplikasi"));
    }

    @Test
    public void infoButtonOpensTheCandidatesProfile() {
        startWithCards();
        // The top card's info button stores pid 101 and asalprofile "12" before the profile opens.
        deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.infoBtn).performClick();
        ProfileCheckinMain profile = AppTest.next(main, ProfileCheckinMain.class);
        assertEquals("101", us.getPreference("pid"));
        assertEquals("12", us.getPreference("asalprofile"));
        AppTest.until(() -> AppTest.texts(profile.getWindow().getDecorView()).contains("Siti Aminah"));
    }

    @Test
    public void resetButtonEmptiesTheSwipedTableForUser734() {
        // With this random user id the reset button is visible, and tapping it removes the local
        // swipe row.
        us.setRandomUserId("734");
        startWithCards();
        tap(R.id.rejectBtn);
        assertEquals("1", swiped("siti@contoh.id"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnreset).getVisibility());
        tap(R.id.btnreset);
        assertNull(swiped("siti@contoh.id"));
    }

    // One person near, back from another tab: the search runs again and her card shows once.
    @Test
    public void tabReturnKeepsALoneCardOnce() throws Exception {
        // The newcomer is the only person near this location.
        newcomerAt("40.0", "40.001");
        locatedAt("40.0", "40.0");
        start();
        AppTest.until(() -> deck.getChildCount() > 0);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Leaves for page 2 and returns to page 1 without animation, which runs the search again.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        // Once loading is hidden, the lone person has exactly one card.
        AppTest.until(() -> main.findViewById(R.id.loadinglayout).getVisibility() == View.GONE);
        assertEquals(1, deck.getChildCount());
    }

    // A profile seen from the likes list, then a swipe: the swipe is recorded for the person on the card.
    @Test
    public void swipeAfterAnotherProfileIsRecorded() throws Exception {
        startWithCards();
        tap(R.id.acceptBtn);
        // Opening 101's profile as from the likes list stores her pemail; the next reject must
        // still be recorded for the person on the top card.
        us.setPreference("pid", "101");
        us.setPreference("asalprofile", "11");
        Robolectric.buildActivity(ProfileCheckinMain.class).setup();
        AppTest.until(() -> us.getPreference("pemail").equals("siti@contoh.id"));
        tap(R.id.rejectBtn);
        assertEquals("1", swiped("dewi@contoh.id"));
    }

    // Back from another tab, the deck holds each person once.
    @Test
    public void tabReturnKeepsOneCardEach() {
        startWithCards();
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // One reject per listed candidate empties the deck, so no candidate was added twice.
        for (int i = 0; i < AppController.userList.size(); i++) tap(R.id.rejectBtn);
        assertEquals(0, deck.getChildCount());
    }
}
