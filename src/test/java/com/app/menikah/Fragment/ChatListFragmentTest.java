/*
 * Robolectric tests of the chat tab that MainActivity shows in its ChatListFragment, run against
 * the backend that AppTest talks to. Static helpers build each scenario on the server first: user
 * registers an account, signIn stores the session, match makes a mutual like and returns the
 * relation id, and say posts a message as the other person. launch then runs the app from
 * SplashActivity and waits for the tab's loading bar to hide. tab, all, in and shown find views
 * inside the chat fragment and read their texts, and choose clicks an item in the latest
 * AlertDialog. Changes made after the tab has loaded show only after pull fakes a swipe-to-refresh
 * drag, and relation reads back what the backend stored.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.SplashActivity;
import com.app.menikah.chat.ChatCustomer;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {

    /** A user registered on the backend by email (the name tells the tests apart). */
    public static JSONObject user(String email) throws Exception {
        AppTest.connect();
        return AppTest.post("/login", new JSONObject().put("email", email).put("nama", email.substring(0, email.indexOf('.'))))
                .getJSONArray("res").getJSONObject(0);
    }

    /** The app's session for this user as LoginForm stores it; the main screen already measured and last left on the chat tab. */
    public static JSONObject signIn(JSONObject u) throws Exception {
        AppSettings p = new AppSettings(AppTest.connect());
        p.setPreferenceInt("tinggilayar", 700);
        p.setPreferenceInt("lasttabs", 2);
        return AppTest.signIn(u.getString("email"), u.getString("nama"));
    }

    /** Each likes the other, as their swipe tabs would; the relation id. */
    public static String match(JSONObject a, JSONObject b) throws Exception {
        AppTest.post("/like", new JSONObject().put("email", a.getString("email")).put("id_user1", a.getString("id")).put("id_user2", b.getString("id")));
        // Each person likes the other once, and only the second response is read for the "relid"
        // returned here.
        return AppTest.post("/like", new JSONObject().put("email", b.getString("email")).put("id_user1", b.getString("id"))
                .put("id_user2", a.getString("id"))).getString("relid");
    }

    /** A message sent from the other user's app. */
    public static void say(JSONObject from, String relid, String text) throws Exception {
        AppTest.post("/chat_send", new JSONObject().put("email", from.getString("email")).put("relid", relid).put("message", text));
    }

    /** The app from its launcher to the loaded chat tab. */
    public static MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTest.until(splash::isFinishing);
        // The splash has to finish first; the MainActivity it started is then handed to loaded,
        // which waits for the chat tab.
        return loaded(AppTest.next(splash, MainActivity.class));
    }

    public static MainActivity loaded(MainActivity main) {
        // Robolectric's paused main looper runs only what is due, so 200 ms of idle time lets
        // short delayed tasks run before the loading bar is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppTest.until(() -> tab(main, R.id.loadingbar).getVisibility() == View.GONE);
        return main;
    }

    /** The view with this id on the chat tab (other tabs reuse some ids). */
    public static View tab(MainActivity main, int id) {
        // Only the first ChatListFragment found is searched, so ids reused on other tabs never
        // match; a missing tab fails with an AssertionError rather than returning null.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no chat tab");
    }

    /** A finger dragged dy pixels over the view and lifted. */
    public static void pull(View v, float dy) {
        // All three events share the down time t and are 50 ms apart, and the finger moves
        // straight down from the view's centre. For example, dy = 400 on swipe_container is the
        // pull the tests use to reload the list.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Depth-first and pre-order: v itself is checked before its children, so matches come in
     * view-tree order. The same list is filled and returned, so callers can pass a fresh ArrayList
     * inline.
     */
    public static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    /** The view with this id in the row of the list (chat list or match strip) that shows the text. */
    public static View in(View list, String text, int id) {
        // Rows are the lyt_parent views, and the first row whose text contains the given string
        // wins; this is a substring test, so "budi" also matches any longer text that contains it.
        for (View row : all(list, R.id.lyt_parent, new ArrayList<>())) {
            if (AppTest.texts(row).contains(text)) {
                View v = row.findViewById(id);
                // When the id is not inside the row, such as a button laid out beside lyt_parent,
                // the row's parent is searched instead.
                return v != null ? v : ((View) row.getParent()).findViewById(id);
            }
        }
        throw new AssertionError(text + " is not in the list:\n" + AppTest.texts(list));
    }

    static String shown(MainActivity main, int id) {
        return AppTest.texts(tab(main, id));
    }

    /**
     * Clicks item `item` of the newest AlertDialog, then returns the newest dialog again, which
     * may be a follow-up the click opened. The block tests rely on this to press the
     * confirmation's positive button.
     */
    public static AlertDialog choose(int item) {
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The relation as the backend stores it. */
    public static JSONObject relation(String relid) throws Exception {
        // A linear scan of the backend's state; the first relation with an equal relid is
        // returned.
        JSONArray all = AppTest.backend.state().getJSONArray("relations");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("relid").equals(relid)) return all.getJSONObject(i);
        throw new AssertionError("no relation " + relid);
    }

    @Test
    public void chatTabListsConversationsAndMatches() throws Exception {
        // Citra has no match with Ana and reaches her only through /instant_message, while Budi is
        // matched but has not written yet.
        JSONObject ana = signIn(user("ana.c1@chat.id")), budi = user("budi.c1@chat.id"), citra = user("citra.c1@chat.id");
        String budiRel = match(ana, budi);
        AppTest.post("/instant_message", new JSONObject().put("email", citra.getString("email"))
                .put("id_user1", citra.getString("id")).put("id_user2", ana.getString("id")).put("pesan", "Halo Ana"));
        MainActivity main = launch();
        // One conversation row reads name, "FREE", the last message, the activity text and the
        // "Blokir" button, in that order. Budi, who has not written, shows only in the match
        // strip.
        assertEquals("citra\nFREE\nHalo Ana\nAktif baru saja\nBlokir\n", shown(main, R.id.inboxlist));
        assertEquals("budi\n", shown(main, R.id.match_list));
        DatabaseManager db = new DatabaseManager(main);
        db.open();
        // The two counts from the local database together must reach 2 once the list has loaded.
        assertEquals(2, db.countMatched("budi.c1@chat.id") + db.countMatched("citra.c1@chat.id"));

        say(budi, budiRel, "Hai Ana");
        // Budi's message exists only on the server until this pull reloads the list.
        pull(tab(main, R.id.swipe_container), 400);
        AppTest.until(() -> shown(main, R.id.inboxlist).contains("Hai Ana"));
        // After the reload Budi's row comes first and the match strip is empty, so its placeholder
        // text shows instead.
        assertTrue(shown(main, R.id.inboxlist).startsWith("budi\n"));
        assertEquals("Belum ada pasangan\n", shown(main, R.id.no_match_txt));
    }

    @Test
    public void placeholderRowsStandInForAnEmptyList() throws Exception {
        signIn(user("ana.c1b@chat.id"));
        // The impression count is set before launch, so the first load already uses it.
        new AppSettings(AppTest.connect()).setPreferenceInt("impresi", 10);
        MainActivity main = launch();
        // With no conversations, the "Hapus Iklan" placeholder row heads the list and "Chat
        // gratis" is absent while the count is 10.
        assertEquals("Hapus Iklan", shown(main, R.id.inboxlist).split("\n")[0]);
        assertFalse(shown(main, R.id.inboxlist).contains("Chat gratis"));
        in(tab(main, R.id.inboxlist), "Hapus Iklan", R.id.lyt_parent).performClick();
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Klik iklan"));

        // Dropping the count to 0 makes the next reload show "Chat gratis" first instead.
        new AppSettings(main).setPreferenceInt("impresi", 0);
        pull(tab(main, R.id.swipe_container), 400);
        AppTest.until(() -> shown(main, R.id.inboxlist).startsWith("Chat gratis"));

        // The server address is changed to one the test expects to fail, so this pull ends in the
        // error toast.
        new UserSession(main).setPreference("server_url", "http://127.0.0.1:9");
        new AppSettings(main).setPreferenceInt("impresi", 10);
        pull(tab(main, R.id.swipe_container), 400);
        AppTest.until(() -> ShadowToast.showedToast("Data tidak ditemukan, coba beberapa saat  lagi"));
        // Even when loading fails, both placeholder rows show, with "Hapus Iklan" before "Chat
        // gratis".
        assertTrue(shown(main, R.id.inboxlist).matches("(?s)Hapus Iklan.*Chat gratis.*"));
    }

    /** The banner strip that this screen shows, or null. */
    static View banner(Class<? extends android.app.Activity> screen) {
        // Building and setting up the screen is what shows, and counts, a banner. The screens
        // named Fragment here are Activities. The result is null when adscontainer has no child.
        return ((ViewGroup) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adscontainer)).getChildAt(0);
    }

    // Banners count themselves: ten seen bring the "Hapus Iklan" row; two clicked stop them until the daily reset.
    @Test
    public void bannersSeenAndClickedAreCounted() throws Exception {
        signIn(user("ana.c7@chat.id"));
        MainActivity main = launch();
        assertFalse(shown(main, R.id.inboxlist).contains("Hapus Iklan"));
        // Nine setting screens are built here, and the pull below reloads the list that must then
        // start with the "Hapus Iklan" row.
        for (int seen = 1; seen < 10; seen++) banner(SettingFragment.class);
        pull(tab(main, R.id.swipe_container), 400);
        AppTest.until(() -> shown(main, R.id.inboxlist).startsWith("Hapus Iklan"));

        banner(SettingFragment.class).performClick();
        banner(VipFragment.class).performClick();
        for (Class<? extends android.app.Activity> screen : List.of(VipFragment.class, SettingFragment.class,
                MenyukaiFragment.class, ProfileCheckinMain.class)) {
            // After the two clicks, none of the four screens shows a banner.
            assertEquals(null, banner(screen));
        }
        // The flag is set before a new MainActivity is built, and only after that build does the
        // setting screen show its "Iklan" banner again.
        new AppSettings(main).setTodayFlag(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Iklan", ((android.widget.TextView) banner(SettingFragment.class)).getText().toString());
    }

    @Test
    public void rowsOpenTheConversationOrTheProfile() throws Exception {
        JSONObject ana = signIn(user("ana.c2@chat.id")), budi = user("budi.c2@chat.id"), citra = user("citra.c2@chat.id");
        String budiRel = match(ana, budi), citraRel = match(ana, citra);
        say(citra, citraRel, "Sudah makan?");
        MainActivity main = launch();
        UserSession s = new UserSession(main);

        // Tapping the avatar on a conversation row stores that person's id as "pid" and opens
        // ProfileCheckinMain, with no dialog in between.
        in(tab(main, R.id.inboxlist), "citra", R.id.img_profile).performClick();
        assertEquals(citra.getString("id"), s.getPreference("pid"));
        assertEquals(ProfileCheckinMain.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        in(tab(main, R.id.match_list), "budi", R.id.user_image).performClick();
        // On a match item a dialog lets the user choose: item 0 opens the profile and item 1 opens
        // the chat.
        choose(0);
        assertEquals(budi.getString("id"), s.getPreference("pid"));
        assertEquals(ProfileCheckinMain.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        in(tab(main, R.id.match_list), "budi", R.id.lyt_parent).performClick();
        choose(1);
        ChatCustomer chat = AppTest.next(main, ChatCustomer.class);
        assertEquals(budiRel, s.getPreference("relid"));
        assertEquals("budi", ((android.widget.TextView) chat.findViewById(R.id.nama_penerima)).getText().toString());
        // Opening a chat from the match strip leaves MainActivity running, whereas a conversation
        // row finishes it, as checked below.
        assertFalse(main.isFinishing());

        in(tab(main, R.id.inboxlist), "citra", R.id.lyt_parent).performClick();
        assertTrue(main.isFinishing());
        chat = AppTest.next(main, ChatCustomer.class);
        assertEquals(citraRel, s.getPreference("relid"));
        ChatCustomer c = chat;
        // The message Citra sent before launch must load into the chat screen that opened for her
        // relation.
        AppTest.until(() -> AppTest.texts(c.findViewById(R.id.recycler_view_chat)).contains("Sudah makan?"));
    }

    @Test
    public void blockingCostsCoinsAndRemovesThePerson() throws Exception {
        JSONObject ana = signIn(user("ana.c3@chat.id")), budi = user("budi.c3@chat.id"), citra = user("citra.c3@chat.id");
        match(ana, budi);
        String citraRel = match(ana, citra);
        say(citra, citraRel, "Halo");
        MainActivity main = launch();
        AppSettings p = new AppSettings(main);
        // With a balance of 1 the block is not carried out, and the "Koin" dialog shows instead of
        // a confirmation.
        p.setFloatBalance(1);
        in(tab(main, R.id.inboxlist), "citra", R.id.btnBlock).performClick();
        choose(0);
        assertEquals("Koin", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        p.setFloatBalance(5);
        in(tab(main, R.id.inboxlist), "citra", R.id.btnBlock).performClick();
        // With 5 coins, choosing block opens a confirmation whose positive button is pressed.
        choose(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTest.until(() -> !shown(main, R.id.inboxlist).contains("citra"));
        assertEquals(ana.getString("id"), relation(citraRel).getString("blocked"));
        // Blocking costs 2: the balance goes from 5 to 3, the relation's "blocked" field holds
        // Ana's id, and Budi stays listed.
        assertEquals(3, p.getFloatBalance());
        assertTrue(shown(main, R.id.inboxlist).contains("budi"));
    }

    // Blocking the only conversation empties the list; the placeholder rows of an unreachable server, then a
    // message from another match, show in it on the next pulls.
    @Test
    public void aNewConversationShowsAfterTheOnlyOneWasBlocked() throws Exception {
        JSONObject ana = signIn(user("ana.c8@chat.id")), budi = user("budi.c8@chat.id"), citra = user("citra.c8@chat.id");
        say(citra, match(ana, citra), "Halo");
        MainActivity main = launch();
        new AppSettings(main).setFloatBalance(5);
        in(tab(main, R.id.inboxlist), "citra", R.id.btnBlock).performClick();
        choose(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Blocking the only conversation hides the whole list view, not just the row.
        AppTest.until(() -> tab(main, R.id.inboxlist).getVisibility() == View.GONE);

        new UserSession(main).setPreference("server_url", "http://127.0.0.1:9");
        pull(tab(main, R.id.swipe_container), 400);
        AppTest.until(() -> ShadowToast.showedToast("Data tidak ditemukan, coba beberapa saat  lagi"));
        // Although the load fails, the placeholder rows make the list show again.
        assertTrue(shown(main, R.id.inboxlist).contains("Chat gratis"));
        AppTest.connect();

        // A new match who writes must appear on the next pull, so an emptied list has to recover.
        say(budi, match(ana, budi), "Hai Ana");
        pull(tab(main, R.id.swipe_container), 400);
        AppTest.until(() -> shown(main, R.id.inboxlist).contains("Hai Ana"));
    }

    // A server that no longer knows the account answers status 0: the block's progress and the load's spinner still end.
    @Test
    public void refusedBlockAndLoadStillEndTheirProgress() throws Exception {
        JSONObject ana = signIn(user("ana.c9@chat.id")), citra = user("citra.c9@chat.id");
        say(citra, match(ana, citra), "Halo");
        MainActivity main = launch();
        AppSettings p = new AppSettings(main);
        p.setFloatBalance(5);
        // The account is deleted after launch, so the chat tab has already loaded with Citra
        // before the server refuses the block.
        AppTest.post("/delete_account", new JSONObject().put("email", ana.getString("email")));
        in(tab(main, R.id.inboxlist), "citra", R.id.btnBlock).performClick();
        choose(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The balance still drops even though the server refuses, and the progress dialog is
        // dismissed.
        AppTest.until(() -> p.getFloatBalance() < 5);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The impression count taken before the pull is used as the sign that the reload has
        // finished.
        int seen = p.getIntPreference("impresi");
        pull(tab(main, R.id.swipe_container), 400);
        AppTest.until(() -> p.getIntPreference("impresi") > seen);
        assertEquals(View.GONE, tab(main, R.id.loadingbar).getVisibility());
        // When the reload is refused, the spinner hides and the list container is shown again.
        assertEquals(View.VISIBLE, tab(main, R.id.rc_conatainer).getVisibility());
    }

    @Test
    public void deletingAConversationIsForPremium() throws Exception {
        JSONObject ana = signIn(user("ana.c4@chat.id")), budi = user("budi.c4@chat.id");
        String rel = match(ana, budi);
        say(budi, rel, "Hai");
        MainActivity main = launch();
        in(tab(main, R.id.inboxlist), "budi", R.id.btnBlock).performClick();
        choose(1);
        // Deleting a conversation is item 1 of the row's menu; without VIP it opens the "VIP
        // Member" dialog instead.
        assertEquals("VIP Member", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        in(tab(main, R.id.inboxlist), "budi", R.id.lyt_parent).performClick();
        ChatCustomer chat = AppTest.next(main, ChatCustomer.class);
        DatabaseManager db = new DatabaseManager(chat);
        db.open();
        // Opening the chat puts Budi's one message into the local database, so the deletion below
        // has something to remove.
        AppTest.until(() -> db.getChatMessages(rel, 0, chat).size() == 1);
        chat.findViewById(R.id.back_btn).performClick();
        // The back button starts a fresh MainActivity, and the rest of the test uses it, not main.
        MainActivity again = loaded(AppTest.next(chat, MainActivity.class));
        AppTest.signInVip(ana.getString("email"), ana.getString("nama"));
        in(tab(again, R.id.inboxlist), "budi", R.id.btnBlock).performClick();
        choose(1);
        // For a VIP, item 1 removes the relation's local messages at once, and the row changes to
        // "Klik untuk memulai chat".
        assertEquals(0, db.getChatMessages(rel, 0, again).size());
        AppTest.until(() -> shown(again, R.id.inboxlist).contains("Klik untuk memulai chat"));
        // The backend marks the cut with the side of the person deleting: if Ana's id is 5 and
        // Budi's is 8, the key is "cut1"; if Ana's were 9, it would be "cut2".
        assertTrue(relation(rel).has("cut" + (ana.getInt("id") < budi.getInt("id") ? 1 : 2)));
    }
}
