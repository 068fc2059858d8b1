package com.app.menikah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** A signed-in user past the first run, as the login and an earlier start leave the preferences. */
    static AppSettings signedIn(boolean premium) throws Exception {
        if (premium) AppTest.signInVip("a5.vip@contoh.id", "Budi Santoso");
        else AppTest.signIn("budi@contoh.id", "Budi Santoso");
        Context c = AppTest.connect();
        AppSettings s = new AppSettings(c);
        s.setPreferenceInt("tinggilayar", 1100);
        s.setPreferenceInt("swipelimitharian", 50);
        s.setPreferenceInt("getDailyLogin", 5);
        return s;
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The shown dialog with this message, its Ok pressed. */
    static void ok(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog " + message);
    }

    // After sign-in the first start measures the screen and restarts once; three tabs follow the pages both ways.
    @Test
    public void firstRunRestartsOnceThenTabsAndPagesInStep() {
        AppSettings s = new AppSettings(AppTest.connect());
        s.setPreferenceInt("swipelimitharian", 50);
        s.setPreferenceInt("getDailyLogin", 5);
        LoginForm login = LoginFormTest.signIn("dewi@contoh.id", "Dewi");
        AppTest.until(login::isFinishing);
        MainActivity first = AppTest.next(login, MainActivity.class);
        AppTest.until(first::isFinishing);
        assertTrue(s.getIntPreference("tinggilayar") > 0);
        MainActivity main = AppTest.next(first, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(5, s.getFloatBalance());
        assertEquals(40, s.getShareCount());
        assertEquals(50, s.getSwipeLimit());

        TabLayout tabs = main.findViewById(R.id.tablayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(0, s.getIntPreference("lasttabs"));
        assertEquals(0, ((ViewPager) start().findViewById(R.id.viewpager)).getCurrentItem());
    }

    // The daily reset runs once a day; premium keeps the large swipe limit on every start;
    // signed out, the provider stored in AppSettings is signed out of and the splash opens.
    @Test
    public void dailyResetOncePremiumLimitAndSignedOutRestart() throws Exception {
        AppSettings s = signedIn(true);
        s.setFloatBalance(3);
        start();
        assertEquals(8, s.getFloatBalance());
        s.setSwipeLimit(7);
        start();
        assertEquals(8, s.getFloatBalance());
        assertEquals(100000, s.getSwipeLimit());

        new UserSession(AppTest.connect()).setLoggedIn(false);
        MainActivity out = start();
        assertEquals("Logged Out Gmail", ShadowToast.getTextOfLatestToast());
        AppTest.splash(out);
        assertFalse(new UserSession(out).isPremium());
        s.setPreference("login", "facebook");
        start();
        assertEquals("Logged Out facebook", ShadowToast.getTextOfLatestToast());
    }

    // A stored "info" notice shows once; a message naming "tagihan" opens the VIP screen.
    @Test
    public void infoNoticeAboutBillOpensVip() throws Exception {
        AppSettings s = signedIn(false);
        s.setNotification("Info", "Tagihan INV1001 sudah lunas", "info");
        MainActivity main = start();
        ok("Tagihan INV1001 sudah lunas");
        AppTest.next(main, VipFragment.class);
        assertTrue(main.isFinishing());
        assertEquals("", s.getNotificationInfo());
    }

    // A "koin" notice adds the number in its message to the balance; Ok clears it, also when it names no number.
    @Test
    public void coinNoticeAddsItsAmountOnce() throws Exception {
        AppSettings s = signedIn(false);
        s.setNotification("Bonus", "Selamat, bonus 25 koin", "koin");
        s.setFloatBalance(10);
        MainActivity main = start();
        ok("Selamat, bonus 25 koin");
        assertEquals(40, s.getFloatBalance());
        assertFalse(main.isFinishing());
        assertEquals("", s.getNotificationInfo());
        s.setNotification("Bonus", "Koin bonus sudah masuk", "koin");
        start();
        ok("Koin bonus sudah masuk");
        assertEquals(40, s.getFloatBalance());
        assertEquals("", s.getNotificationInfo());
    }

    // Back off the swipe tab goes to it; there, one press warns and only a second within 2 s exits.
    @Test
    public void backGoesToSwipeTabThenNeedsTwoPresses() throws Exception {
        AppSettings s = signedIn(false);
        s.setPreferenceInt("lasttabs", 2);
        MainActivity main = start();
        main.onBackPressed();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, s.getIntPreference("lasttabs"));
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
