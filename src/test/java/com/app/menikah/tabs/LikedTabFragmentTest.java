/*
 * Covers the "liked" list on MenyukaiFragment's first tab. The list is filled from local
 * tabel_jodoh rows with is_swiped "2", which like() writes from the user's server search. The
 * shared helpers sign a user in at a fixed location, open the screen past its delayed first load,
 * find the row container and send single touch events; LikedTabFragment2Test uses them too. The
 * tests cover opening a row's profile and paying coins for a message, pages of 50 rows appended in
 * place, a pull at the end loading the queued page once, leaving before the first load, and the
 * toast for an empty list.
 */
package com.app.menikah.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.InstantFragmentSuka;
import com.app.menikah.Fragment.MenyukaiFragment;
import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LikedTabFragmentTest {

    // Signs a user in (near the seed users) as LoginForm does; returns the user id.
    public static String signIn(String email, boolean premium) throws Exception {
        // A premium sign-in goes through signInVip; both calls return the user JSON, whose "id" is
        // returned at the end.
        String id = (premium ? AppTest.signInVip(email, "Tes") : AppTest.signIn(email, "Tes")).getString("id");
        // The location is saved both on the server and in the session, so the distances in search
        // results and on the rows are measured from the same point.
        AppTest.post("/location", new JSONObject().put("email", email).put("latitude", "-6.2000").put("longitude", "106.8166"));
        UserSession s = new UserSession(AppTest.connect());
        s.setUserLat("-6.2000");
        s.setUserLong("106.8166");
        return id;
    }

    // Likes `count` candidates of the user's search: tabel_jodoh rows as TinderFragment's swipe writes them.
    public static void like(String email, int count) throws Exception {
        JSONArray found = AppTest.post("/search", new JSONObject().put("email", email)).getJSONArray("res");
        DatabaseManager db = new DatabaseManager(AppTest.connect());
        db.open();
        // Each row is stored with is_swiped "2", the liked value the list reads, and a fixed waktu
        // of "7".
        SQLiteStatement st = db.compileStatement("insert into tabel_jodoh (`u_name`, `u_jarak`, `u_umur`, `u_email`, `u_tanggallahir`,"
                + " `u_jeniskelamin`, `u_foto1`, `u_last_login`, `u_pekerjaan`, `u_is_verified`, `u_id`, `is_swiped`, `waktu`)"
                + " values (?,?,?,?,?,?,?,?,?,?,?,'2','7')");
        for (int i = 0; i < count; i++) {
            // Search results are reused in a cycle through i % length. The email gets i as a
            // prefix, so each row passes the one-row-per-email rule, and rows past the first cycle
            // get " i" added to the name. For example, with 120 rows, row 119 is named after
            // result 119 % length with " 119" added.
            JSONObject c = found.getJSONObject(i % found.length());
            String[] v = {c.getString("nama") + (i < found.length() ? "" : " " + i), c.getString("distance_in_km"), c.getString("umur"),
                    i + c.getString("email"), c.getString("tanggallahir"), c.getString("jeniskelamin"), c.getString("foto1"),
                    c.getString("last_login"), c.getString("pekerjaan"), c.getString("is_verified"), c.getString("iduser")};
            for (int k = 0; k < v.length; k++) st.bindString(k + 1, v[k]);
            st.executeInsert();
        }
    }

    // The likes screen as the profile tab's menu opens it, past the tabs' delayed first load.
    public static MenyukaiFragment open() {
        Context ctx = AppTest.connect();
        MenyukaiFragment a = Robolectric.buildActivity(MenyukaiFragment.class, new Intent(ctx, MenyukaiFragment.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    // The rows the list shows (none before an adapter is set).
    static ViewGroup rows(View list) {
        // The list's first child is a scroller whose first child holds the rows; before an adapter
        // is set there is no scroller, and a new empty FrameLayout gives a child count of 0.
        View scroller = ((ViewGroup) list).getChildAt(0);
        return scroller == null ? new android.widget.FrameLayout(list.getContext()) : (ViewGroup) ((ViewGroup) scroller).getChildAt(0);
    }

    static void touch(View v, int action, float y) {
        // Every event uses x = 50 and the current time, and is recycled once it has been
        // dispatched.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void likedRowOpensProfile() throws Exception {
        signIn("g2@contoh.id", false);
        AppTest.upgrade("siti@contoh.id");
        AppTest.post("/location", new JSONObject().put("email", "dewi@contoh.id")); // Dewi active now, whenever the backend started
        like("g2@contoh.id", 2);
        MenyukaiFragment a = open();
        View list = a.findViewById(R.id.RecyclerView01);
        // Both liked rows must be shown before their text is checked, in the order the list puts
        // them.
        AppTest.until(() -> rows(list).getChildCount() == 2);
        String texts = AppTest.texts(list);
        assertTrue(texts, texts.contains("Dewi Lestari\nFREE\n3 km,\nAktif baru saja\nSiti Aminah\nVIP\n0 m,"));

        UserSession s = new UserSession(a);
        s.setPreference("isvip", "11"); // as a free send from the who-liked-me list leaves it
        // Row 0 is seed user 102; the tap writes its pid and the "11" marker, then
        // ProfileCheckinMain starts.
        rows(list).getChildAt(0).findViewById(R.id.lyt_parent).performClick();
        assertEquals("102", s.getPreference("pid"));
        assertEquals("11", s.getPreference("asalprofile"));
        ProfileCheckinMain p = AppTest.next(a, ProfileCheckinMain.class);
        AppTest.until(() -> AppTest.texts(p.getWindow().getDecorView()).contains("Dewi Lestari"));

        AppSettings prefs = new AppSettings(p);
        // With 10 coins and a float balance of 25, a message sent from InstantFragmentSuka shows
        // "Koin berkurang 10" and leaves 25 - 10 = 15.
        prefs.setKoinBalance(10);
        prefs.setFloatBalance(25);
        p.findViewById(R.id.send_message).performClick();
        AppTest.next(p, InstantFragmentSuka.class).findViewById(R.id.send_message_layout).performClick();
        AppTest.until(() -> "Koin berkurang 10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, prefs.getFloatBalance());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageInPlace() throws Exception {
        signIn("halaman@contoh.id", false);
        like("halaman@contoh.id", 120);
        MenyukaiFragment a = open();
        View list = a.findViewById(R.id.RecyclerView01);
        // The first page holds 50 rows, newest first, so row 0 is the last inserted row, number
        // 119.
        AppTest.until(() -> rows(list).getChildCount() == 50);
        assertTrue(AppTest.texts(rows(list).getChildAt(0)).startsWith("Rizki Maulana 119\n"));

        // A move of 100000 px upward flings the list to its end, where the next page is asked for.
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, -100000);
        touch(list, MotionEvent.ACTION_UP, -100000);
        View scroller = ((ViewGroup) list).getChildAt(0);
        // The scroll offset at the end is kept to show that appending the page leaves it
        // unchanged.
        int end = scroller.getScrollY();
        assertTrue(end > 0);
        // Idling 100 ms lets the queued next-page load run, bringing 50 + 50 = 100 rows.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppTest.until(() -> rows(list).getChildCount() == 100);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(end, ((ViewGroup) list).getChildAt(0).getScrollY());
    }

    @Test
    public void pullAtTheEndWhileTheNextPageIsQueuedLoadsItOnce() throws Exception {
        signIn("tarik.akhir@contoh.id", false);
        like("tarik.akhir@contoh.id", 120);
        View list = open().findViewById(R.id.RecyclerView01);
        AppTest.until(() -> rows(list).getChildCount() == 50);
        touch(list, MotionEvent.ACTION_DOWN, 300);
        touch(list, MotionEvent.ACTION_MOVE, -100000);
        touch(list, MotionEvent.ACTION_UP, -100000);
        // The pull up comes while the next page is already queued, and the list must still reach
        // 100 rows, not 150. Row 99 is entry 119 - 99 = 20, so its text contains " 20".
        LikedTabFragment2Test.pull((View) list.getParent(), -300);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppTest.until(() -> rows(list).getChildCount() == 100);
        assertTrue(AppTest.texts(rows(list).getChildAt(99)).contains(" 20\n"));
    }

    @Test
    public void leavingBeforeTheFirstLoadEnds() throws Exception {
        signIn("pergi@contoh.id", false);
        // The activity is destroyed right after setup. Idling 500 ms then reaches the delayed
        // first load, which must cope with the screen being gone.
        Robolectric.buildActivity(MenyukaiFragment.class, new Intent(AppTest.connect(), MenyukaiFragment.class)).setup().pause().stop().destroy();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noLikesToastsNotFound() throws Exception {
        signIn("kosong@contoh.id", false);
        MenyukaiFragment a = open();
        // A user with no liked rows gets this toast once the load ends, and the loading bar is
        // hidden.
        AppTest.until(() -> "Data tidak ditemukan, kakak belum menyukai seseorang".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.loadingbar).getVisibility());
    }
}
