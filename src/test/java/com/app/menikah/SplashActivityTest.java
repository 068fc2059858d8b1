/*
 * Covers the app's launcher screen. On each start it fetches settings from the test backend into
 * AppSettings. It then picks the intro, the login form or the main screen from the "pertama"
 * preference and the session's logged-in flag. A failing server leaves earlier values in place.
 */
package com.app.menikah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static Activity launch(Context c) {
        Intent launcher = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // peekNextStartedActivity leaves the started intent queued, so AppTest.next can still read
        // it from the returned activity; the wait ends as soon as the splash starts anything.
        AppTest.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return splash;
    }

    // The launcher loads the settings the screens read, then opens the intro on a first run.
    @Test
    public void launchStoresSettingsAndOpensIntro() {
        Context c = AppTest.connect();
        AppTest.next(launch(c), ShowFiturActivity.class);
        AppSettings s = new AppSettings(c);
        // Each value below comes from the backend's settings response, so a fresh preference store
        // holding them shows the fetch wrote them by the time the splash moved on.
        assertEquals(10, s.getKoinBalance());
        assertEquals(2, s.getCheapKoinBalance());
        assertEquals(5, s.getRewardVideo());
        assertEquals(10, s.getRewardShare());
        assertEquals(500, s.getPremiumPrice());
        assertEquals(500, s.getMaxRadiusRange());
        assertEquals("081200000002", s.getStringPreference("ovnomor"));
        assertEquals("ca-app-pub-0000000000000000/0000000003", s.getAdmobRewardId());
        assertEquals(50, s.getIntPreference("swipelimitharian"));
        assertEquals(5, s.getDailyLogin());
        assertEquals(49000, s.getIntPreference("hargavipmember"));
        assertEquals("1", s.getStringPreference("dialogiklan"));
        assertTrue(s.getStringPreference("app_news").startsWith("Selamat datang"));
    }

    // Routing: intro switched off → login; logged in → main screen; a server that fails keeps the last settings.
    @Test
    public void routesByIntroFlagAndSessionAndKeepsSettingsOnFailure() {
        Context c = AppTest.connect();
        AppSettings s = new AppSettings(c);
        s.setPreference("pertama", "oke");
        AppTest.next(launch(c), LoginForm.class);
        new UserSession(c).setLoggedIn(true);
        // Points the server at a path the backend does not serve, so the settings fetch fails. The
        // 7 set next must survive, while routing still follows the logged-in flag.
        new UserSession(c).setPreference("server_url", AppTest.url("/gone"));
        s.setPreferenceInt("swipelimitharian", 7);
        AppTest.next(launch(c), MainActivity.class);
        assertEquals(7, s.getIntPreference("swipelimitharian"));
    }
}
