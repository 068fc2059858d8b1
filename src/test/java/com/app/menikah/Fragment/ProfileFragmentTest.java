/*
 * Tests of the main screen's profile tab, plus static helpers that other test classes reuse.
 * register creates a user on the backend, signIn also stores the local session, and main starts
 * the app through SplashActivity and takes the MainActivity the splash opens. signIn has to run
 * before main, because main only seeds the screen height and the last tab, then follows the
 * splash. The tests cover the profile fields, the balance refresh broadcast, the collapsing
 * header, the menu links and the sharing reward.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.SplashActivity;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.Period;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /** Registers a user on the backend as another phone would; returns the user as the backend lists it. */
    public static JSONObject register(String email, JSONObject profile) throws Exception {
        // Called for its effect only; the returned context is not used here.
        AppTest.connect();
        // The first login creates the account with its name, and update_profile adds the rest; put
        // adds the email to the caller's own profile object.
        AppTest.post("/login", new JSONObject().put("email", email).put("nama", profile.optString("nama")));
        AppTest.post("/update_profile", profile.put("email", email));
        // A second login answers with the stored user as the first element of res, after the
        // profile update.
        return AppTest.post("/login", new JSONObject().put("email", email)).getJSONArray("res").getJSONObject(0);
    }

    /** Registers with this profile and signs in as LoginForm does; the session. */
    public static UserSession signIn(String email, JSONObject profile) throws Exception {
        register(email, profile);
        // Stores the session with the same name the backend got, and then wraps the connected
        // context in a UserSession.
        AppTest.signIn(email, profile.optString("nama"));
        return new UserSession(AppTest.connect());
    }

    /** The main screen as the launcher opens it for the signed-in user (screen height known), on the profile tab. */
    public static MainActivity main() {
        // Tab 0 is the profile tab.
        return main(0);
    }

    static MainActivity main(int tab) {
        AppSettings prefs = new AppSettings(AppTest.connect());
        // Both values are stored before the splash is built, so they are already present when
        // MainActivity is created.
        prefs.setPreferenceInt("tinggilayar", 1200);
        prefs.setPreferenceInt("lasttabs", tab);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next activity asynchronously, so wait until an intent is queued
        // before taking it.
        AppTest.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return AppTest.next(splash, MainActivity.class);
    }

    /** Whole years since the date, as the screens show an age. */
    public static String age(String birthDate) {
        // Period.between counts only whole years, so a birth date one day short of 30 years ago
        // gives "29".
        return String.valueOf(Period.between(LocalDate.parse(birthDate), LocalDate.now()).getYears());
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileTabShowsTheUserRefreshesTheBalanceAndCollapses() throws Exception {
        UserSession s = signIn("i10d1@contoh.id", new JSONObject().put("nama", "Dian Sari").put("tanggallahir", "1995-07-30")
                .put("jeniskelamin", "Perempuan"));
        s.setUserLong("106.8"); s.setUserLat("-6.2");
        MainActivity main = main();
        View root = main.getWindow().getDecorView();
        // 5 koin is what a fresh account shows before any change to the balance.
        assertEquals("5 koin", text(root, R.id.balance));
        assertEquals("Dian Sari", text(root, R.id.user_name));
        assertEquals(age("1995-07-30"), text(root, R.id.ageText));
        // A birth date late in July falls in Leo.
        assertEquals("Leo", text(root, R.id.zodiacText));
        assertEquals("FREE", text(root, R.id.verifiedid));
        assertTrue(text(root, R.id.pengumuman).startsWith("Selamat datang"));

        // The balance is written locally before the broadcast, so the label's change from 5 to "42
        // koin" shows that the broadcast reread it.
        new AppSettings(main).setFloatBalance(42);
        main.sendBroadcast(new Intent("updatesaldo"));
        AppTest.until(() -> text(root, R.id.balance).equals("42 koin"));

        // Advances the main looper clock one second, so the delayed hint has been posted before
        // the text check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppTest.texts(root).contains("Profile kakak bisa di klik"));

        collapses(root);
    }

    /** A drag up the profile tab's content shrinks the avatar from its full size (96 dp, less what the header has scrolled) to under half. */
    static void collapses(View root) {
        // Before the drag the avatar must be wider than 90 dp, close to its full 96 dp.
        View avatar = root.findViewById(R.id.profile_image);
        assertTrue(avatar.getWidth() > root.getResources().getDisplayMetrics().density * 90);
        // The balance label's grandparent receives the touches, so the scrolling container above
        // it sees the whole gesture.
        View content = (View) root.findViewById(R.id.balance).getParent().getParent();
        long t = SystemClock.uptimeMillis();
        // DOWN at y 400, then MOVEs every 20 px from 380 to 0 (20 moves), then UP at 0: a 400 px
        // drag upward, with all events stamped at the same time.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 0; y -= 20) content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 48 dp is half of 96, so a smaller width means the avatar shrank to under half.
        assertTrue(avatar.getWidth() < root.getResources().getDisplayMetrics().density * 48);
    }

    // Reached by its tab from the swipe tab, where the app opens, the header collapses just the same.
    @Test
    public void profileTabReachedFromTheSwipeTabCollapses() throws Exception {
        signIn("i17@contoh.id", new JSONObject().put("nama", "Rina"));
        // Opens on tab 1 and lets it settle before switching, so the profile tab is laid out for
        // the first time only after the switch.
        MainActivity main = main(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TabLayout) main.findViewById(R.id.tablayout)).getTabAt(0).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        collapses(main.getWindow().getDecorView());
    }

    @Test
    public void menuEntriesOpenTheirScreensAndTheAvatarTheOwnProfile() throws Exception {
        UserSession s = signIn("i10d2@contoh.id", new JSONObject().put("nama", "Rudi Hartono"));
        MainActivity main = main();
        // ids and screens are parallel arrays; getNextStartedActivity removes each intent, so each
        // pass reads the activity its own click started.
        int[] ids = {R.id.setting_layout, R.id.edit_profile_layout, R.id.vip_layout_menu, R.id.saran_btn};
        Class<?>[] screens = {SettingFragment.class, EditProfileFragment.class, VipFragment.class, MenyukaiFragment.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // After the menu clicks, MainActivity is finishing.
        assertTrue(main.isFinishing());
        main.findViewById(R.id.profile_image).performClick();
        ProfileCheckinMain own = AppTest.next(main, ProfileCheckinMain.class);
        AppTest.until(() -> text(own.getWindow().getDecorView(), R.id.nameText).equals("Rudi Hartono"));
        // Opening one's own profile sets pid to the session's random user id.
        assertEquals(s.getRandomUserId(), s.getPreference("pid"));
        // The message button is hidden on one's own profile.
        assertEquals(View.GONE, own.findViewById(R.id.send_message).getVisibility());
    }

    @Test
    public void sharingToFacebookCreditsTheRewardWhileTheQuotaLasts() throws Exception {
        signIn("i10d3@contoh.id", new JSONObject().put("nama", "Sinta"));
        MainActivity main = main();
        // Five share rounds. Each dialog offers +10 koin, and confirming it starts an ACTION_SEND
        // intent aimed at the Facebook app's package.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.btn_bagikan).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().endsWith("+10 koin"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTest.until(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent share = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND + " com.facebook.katana", share.getAction() + " " + share.getPackage());
        }
        // 45 is the starting 5 plus 4 × 10, so only four of the five shares are credited.
        AppTest.until(() -> text(main.getWindow().getDecorView(), R.id.balance).equals("45 koin"));
    }
}
