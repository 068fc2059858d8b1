/*
 * Covers the "who liked me" tab, at index 1 of MenyukaiFragment's pager. likedBy makes seed users
 * like the signed-in user on the server before the screen opens. A premium user sees clear rows
 * and can open a liker's profile. A free user sees a cover, a blurred name and an upgrade dialog.
 * Pulling down reloads the list and pulling up at the bottom keeps the spinner hidden. Failed
 * loads hide the loading bar, and leaving the screen before a load ends must not break the result
 * callbacks. The rows, touch and sign-in helpers come from LikedTabFragmentTest.
 */
package com.app.menikah.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.MenyukaiFragment;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.helper.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LikedTabFragment2Test {

    /**
     * For each seed id, the liker's email is looked up with /profile, and /like is posted in that
     * liker's name with id_user1 as the liker and id_user2 as the signed-in user.
     */
    static void likedBy(String me, String... ids) throws Exception {
        for (String id : ids) {
            String email = AppTest.post("/profile", new JSONObject().put("email", "siti@contoh.id").put("id", id))
                    .getJSONArray("res").getJSONObject(0).getString("email");
            AppTest.post("/like", new JSONObject().put("email", email).put("id_user1", id).put("id_user2", me));
        }
    }

    // The "who liked me" tab, once its list holds `count` rows.
    static View likersTab(MenyukaiFragment a, int count) {
        ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // The tab is tapped first so that page 1 shows; the method returns only once the list
        // holds the expected number of rows.
        View list = ((ViewGroup) a.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.RecyclerView01);
        AppTest.until(() -> LikedTabFragmentTest.rows(list).getChildCount() == count);
        return list;
    }

    @Test
    public void premiumUserSeesLikersAndOpensTheirProfile() throws Exception {
        // Two users like this premium user. Row 0 is the later liker, 105, as the pid check after
        // the tap shows.
        likedBy(LikedTabFragmentTest.signIn("vip@contoh.id", true), "104", "105");
        MenyukaiFragment a = LikedTabFragmentTest.open();
        View row = LikedTabFragmentTest.rows(likersTab(a, 2)).getChildAt(0);
        assertEquals("Andi Pratama\nFREE\n18 km,\nAktif baru saja\n", AppTest.texts(row));
        // Premium rows have no cover over the photo.
        assertEquals(View.GONE, row.findViewById(R.id.img_cover).getVisibility());
        ImageView photo = row.findViewById(R.id.img_profile);
        AppTest.until(() -> photo.getDrawable() instanceof BitmapDrawable);

        // Tapping the photo stores the liker's id and the "11" markers in the session before
        // ProfileCheckinMain starts; the profile screen is checked only after that.
        photo.performClick();
        UserSession s = new UserSession(a);
        assertEquals("105", s.getPreference("pid"));
        assertEquals("11", s.getPreference("asalprofile"));
        assertEquals("11", s.getPreference("isvip"));
        ProfileCheckinMain p = AppTest.next(a, ProfileCheckinMain.class);
        AppTest.until(() -> AppTest.texts(p.getWindow().getDecorView()).contains("Andi Pratama"));
    }

    @Test
    public void freeUserSeesBlurredLikersAndTheUpgradeDialog() throws Exception {
        likedBy(LikedTabFragmentTest.signIn("gratis@contoh.id", false), "101");
        MenyukaiFragment a = LikedTabFragmentTest.open();
        View row = LikedTabFragmentTest.rows(likersTab(a, 1)).getChildAt(0);
        // A free row is covered, and the sender's name is drawn through a mask filter.
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_cover).getVisibility());
        assertNotNull(((TextView) row.findViewById(R.id.pengirim)).getPaint().getMaskFilter());

        row.findViewById(R.id.lyt_parent).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(dialog).getMessage().toString().startsWith("Tampilkan orang yang menyukai kakak"));
        // Until the dialog is answered no activity starts, so the liker's profile stays closed.
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        // The positive button closes this screen and opens VipFragment.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTest.until(a::isFinishing);
        assertEquals(VipFragment.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullsReloadFromTheTopAndStopTheSpinnerAtTheBottom() throws Exception {
        String me = LikedTabFragmentTest.signIn("tarik@contoh.id", true);
        likedBy(me, "102");
        MenyukaiFragment a = LikedTabFragmentTest.open();
        View list = likersTab(a, 1);
        // The list's parent handles the pull, and its child at index 1 is the spinner, which is
        // hidden once the list has loaded.
        ViewGroup pull = (ViewGroup) list.getParent();
        ProgressBar spinner = (ProgressBar) pull.getChildAt(1);
        assertEquals(View.GONE, spinner.getVisibility());

        // A second like arrives after the first load, so only a reload from the top can bring the
        // row count to 2.
        likedBy(me, "106");
        pull(pull, 300);
        AppTest.until(() -> LikedTabFragmentTest.rows(list).getChildCount() == 2 && spinner.getVisibility() == View.GONE);
        // A pull up at the bottom of a one-row list has no next page to fetch, so the spinner
        // stays hidden.
        pull(pull, -300);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void failedLoadsStopTheLoadingBar() throws Exception {
        LikedTabFragmentTest.signIn("gagal@contoh.id", false);
        // An email the server does not know makes the load fail; the bar hides, a toast explains
        // why, and the list container stays visible.
        new UserSession(AppTest.connect()).setEmail("tak.dikenal@contoh.id");
        MenyukaiFragment a = LikedTabFragmentTest.open();
        ((ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        View page = ((ViewGroup) a.findViewById(R.id.view_pager)).getChildAt(1), bar = page.findViewById(R.id.loadingbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        AppTest.until(() -> bar.getVisibility() == View.GONE);
        assertEquals("Data tidak ditemukan, coba beberapa saat lagi", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_rv).getVisibility());

        new UserSession(a).setEmail("gagal@contoh.id");
        // With server_url pointing at a path that gives no answer, the pull-down request fails,
        // and the bar shown during the pull still hides afterwards.
        new UserSession(a).setPreference("server_url", AppTest.url("/gone"));
        pull((View) page.findViewById(R.id.RecyclerView01).getParent(), 300);
        assertEquals(View.VISIBLE, bar.getVisibility());
        AppTest.until(() -> bar.getVisibility() == View.GONE);
        AppTest.connect();
    }

    @Test
    public void leavingBeforeTheLoadEnds() throws Exception {
        LikedTabFragmentTest.signIn("pergi.juga@contoh.id", false);
        ActivityController<MenyukaiFragment> c = Robolectric.buildActivity(MenyukaiFragment.class,
                new Intent(AppTest.connect(), MenyukaiFragment.class)).setup();
        ((ViewGroup) c.get().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        // The activity is destroyed while the tab's load may still be in progress.
        c.pause().stop().destroy();
        CountDownLatch loaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in the order given, so when this task counts
        // down, every AsyncTask queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        loaded.await();
        // Idling then runs the result callbacks posted for the destroyed activity; the test passes
        // if none of them throws.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The finger goes down at y = 400 and moves by dy: a positive dy pulls down for a reload from
     * the top, and a negative dy pulls up at the bottom.
     */
    static void pull(View v, float dy) {
        LikedTabFragmentTest.touch(v, MotionEvent.ACTION_DOWN, 400);
        LikedTabFragmentTest.touch(v, MotionEvent.ACTION_MOVE, 400 + dy);
        LikedTabFragmentTest.touch(v, MotionEvent.ACTION_UP, 400 + dy);
    }
}
