/*
 * Tests of the settings screen, plus helpers other test classes call. signIn stores a session with
 * a location and a screen height. openSettings follows the profile menu from MainActivity, dialog
 * waits for an alert by its title, and press clicks a visible button and then drains the main
 * looper. search makes the swipe tab run its search and returns the shared candidate list. The
 * tests cover filters shaping the next search, the free radius cap and its premium prompt, logout,
 * account deletion with its failures, and the privacy page.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.ShowUrlActivity;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.Candidate;
import com.app.menikah.helper.UserSession;

import io.apptik.widget.MultiSlider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /** Signs a new user in on the backend and stores the session as LoginForm does; returns the user id. */
    static String signIn(String email) throws Exception {
        Context ctx = AppTest.connect();
        // The name is fixed to Eka, which SaranFragmentTest's mail body expects; the returned id
        // is the one the backend assigned.
        String id = AppTest.signIn(email, "Eka").getString("id");
        UserSession session = new UserSession(ctx);
        session.setUserLat("-6.2000");
        session.setUserLong("106.8166");
        new AppSettings(ctx).setPreferenceInt("tinggilayar", 1500);
        return id;
    }

    /** Settings as the profile tab's menu opens it. */
    static SettingFragment openSettings() {
        // Built with an explicit intent and run through setup, so the activity is resumed before
        // the menu click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(AppTest.connect(), MainActivity.class)).setup().get();
        main.findViewById(R.id.setting_layout).performClick();
        return AppTest.next(main, SettingFragment.class);
    }

    static AlertDialog dialog(String title) {
        // Checks the title as well as the presence of a dialog, because an earlier dialog can
        // still be the latest; contentEquals compares the String with the title's CharSequence.
        AppTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int which) {
        // A hidden button would still accept performClick, so visibility is asserted first.
        assertEquals(View.VISIBLE, dialog.getButton(which).getVisibility());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The swipe tab's search, as it runs when the tab shows; returns the candidates it got. */
    static List<Candidate> search(MainActivity main) {
        // Setting the visible hint on TinderFragment starts its search, as showing the tab does.
        for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof TinderFragment) f.setUserVisibleHint(true);
        }
        // Returns the static AppController.userList itself once it is non-empty, so callers have
        // to clear it first to avoid reading an earlier search.
        AppTest.until(() -> AppController.userList != null && !AppController.userList.isEmpty());
        return AppController.userList;
    }

    @Test
    public void filtersChangedInSettingsRuleTheNextSearch() throws Exception {
        signIn("e1@contoh.id");
        // a young man nearby, so that more than the last of the men in range is listed
        AppTest.post("/login", new JSONObject().put("email", "e1b@contoh.id").put("nama", "Fajar"));
        AppTest.post("/update_profile", new JSONObject().put("email", "e1b@contoh.id").put("jeniskelamin", "Laki - Laki")
                .put("tanggallahir", "2000-01-01").put("latitude", "-6.2050").put("longitude", "106.8200"));
        // Cleared so that search waits for this activity's results and not an earlier run's.
        AppController.userList = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(AppTest.connect(), MainActivity.class)).setup().get();
        List<Candidate> before = search(main);
        // Before any filter change, the results include women.
        assertTrue(before.stream().anyMatch(c -> c.gender.contains("Perempuan")));
        main.findViewById(R.id.setting_layout).performClick();
        SettingFragment screen = AppTest.next(main, SettingFragment.class);
        // Lets 400 ms pass, so the screen's delayed hint text has appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(AppTest.texts(screen.getWindow().getDecorView()).contains("Pengaturan jarak radius pencarian"));

        // male_btn picks men, thumb 0 of range_slider5 sets the radius to 10, and thumb 1 of
        // range_slider6 sets the top age to 33; the labels then read "10" and "18 - 33 Tahun".
        screen.findViewById(R.id.male_btn).performClick();
        ((MultiSlider) screen.findViewById(R.id.range_slider5)).getThumb(0).setValue(10);
        ((MultiSlider) screen.findViewById(R.id.range_slider6)).getThumb(1).setValue(33);
        String shown = AppTest.texts(screen.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("10\n") && shown.contains("18 - 33 Tahun"));

        screen.findViewById(R.id.back_btn).performClick();
        List<Candidate> after = search(AppTest.next(screen, MainActivity.class));
        assertFalse(after.isEmpty());
        // Every candidate must be a man aged at most 33; radius 10 on the slider bounds the
        // candidate's distance field at 10000.
        for (Candidate c : after) {
            assertTrue(c.getName(), c.gender.contains("Laki") && Integer.parseInt(c.age) <= 33
                    && Integer.parseInt(c.distance) <= 10000);
        }
    }

    @Test
    public void freeRadiusPastTheMaximumAsksForPremiumOnce() throws Exception {
        Context ctx = AppTest.connect();
        // No sign-in comes before this screen; the VIP part further down signs in first.
        SettingFragment screen = Robolectric.buildActivity(SettingFragment.class, new Intent(ctx, SettingFragment.class)).setup().get();
        MultiSlider radius = (MultiSlider) screen.findViewById(R.id.range_slider5);
        // 40 and then 100 are both stored, and 100 is the most a free user keeps.
        radius.getThumb(0).setValue(40);
        radius.getThumb(0).setValue(100);
        assertEquals(100, new AppSettings(ctx).getSearchRadius());
        // 150 is past the free maximum and raises the VIP Member prompt.
        radius.getThumb(0).setValue(150);
        AlertDialog prompt = dialog("VIP Member");
        // Moving to 160 while the prompt is open opens no second dialog.
        radius.getThumb(0).setValue(160);
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
        press(prompt, DialogInterface.BUTTON_POSITIVE);
        // After the prompt's positive button, the stored radius is still 100.
        assertEquals(100, new AppSettings(ctx).getSearchRadius());
        radius.getThumb(0).setValue(200);
        // Once dismissed, going past the cap again opens a new prompt.
        assertFalse(prompt == ShadowAlertDialog.getLatestAlertDialog());

        AppTest.signInVip("e5@contoh.id", "Tes");
        // A fresh screen after the VIP sign-in stores 300 with no prompt.
        screen = Robolectric.buildActivity(SettingFragment.class, new Intent(ctx, SettingFragment.class)).setup().get();
        ((MultiSlider) screen.findViewById(R.id.range_slider5)).getThumb(0).setValue(300);
        assertEquals(300, new AppSettings(ctx).getSearchRadius());
    }

    @Test
    public void logoutClearsTheSessionAndRestarts() throws Exception {
        signIn("e2@contoh.id");
        SettingFragment screen = openSettings();
        screen.findViewById(R.id.logout_btn).performClick();
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());
        // Logout leaves the session logged out with an empty email, and AppTest.splash then checks
        // the restart.
        assertFalse(new UserSession(screen).isLoggedIn());
        assertEquals("", new UserSession(screen).getEmail());
        AppTest.splash(screen);
    }

    @Test
    public void deleteAccountRemovesItOnTheBackend() throws Exception {
        signIn("e3@contoh.id");
        SettingFragment screen = openSettings();
        screen.findViewById(R.id.delete_account_btn).performClick();
        // Confirming deletion leads to Berhasil, and the user is already gone from the backend
        // state before that dialog's button is pressed.
        press(dialog("Hapus akun"), DialogInterface.BUTTON_POSITIVE);
        AlertDialog done = dialog("Berhasil");
        assertFalse(AppTest.backend.state().getJSONArray("users").toString().contains("e3@contoh.id"));
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new UserSession(screen).isLoggedIn());
        AppTest.splash(screen);
    }

    @Test
    public void deletingAnUnknownAccountOrWithoutTheServerFails() {
        Context ctx = AppTest.connect();
        // An email with no backend account makes the deletion answer Gagal, and no activity is
        // started.
        new UserSession(ctx).setEmail("tidak.ada@contoh.id");
        SettingFragment screen = Robolectric.buildActivity(SettingFragment.class, new Intent(ctx, SettingFragment.class)).setup().get();
        screen.findViewById(R.id.delete_account_btn).performClick();
        press(dialog("Hapus akun"), DialogInterface.BUTTON_POSITIVE);
        press(dialog("Gagal"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // the server unreachable (a closed port): the same "Gagal"
        new UserSession(ctx).setPreference("server_url", "http://127.0.0.1:9");
        // Reset so that dialog() waits for the new Hapus akun dialog instead of finding the old
        // Gagal one.
        ShadowAlertDialog.reset();
        screen.findViewById(R.id.delete_account_btn).performClick();
        press(dialog("Hapus akun"), DialogInterface.BUTTON_POSITIVE);
        press(dialog("Gagal"), DialogInterface.BUTTON_POSITIVE);
        // Reconnects after the session's server URL was pointed at the closed port.
        AppTest.connect();
    }

    @Test
    public void privacyPageReturnsToTheMainScreen() throws Exception {
        signIn("e4@contoh.id");
        SettingFragment screen = openSettings();
        screen.findViewById(R.id.privacy_policy_txt).performClick();
        ShowUrlActivity page = AppTest.next(screen, ShowUrlActivity.class);
        // The privacy link opens the bundled asset page in ShowUrlActivity's WebView.
        assertEquals("file:///android_asset/www/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Kebijakan Privasi", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        // The back key returns to MainActivity and leaves origset empty.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTest.next(page, MainActivity.class);
        assertEquals("", new UserSession(page).getPreference("origset"));
    }
}
