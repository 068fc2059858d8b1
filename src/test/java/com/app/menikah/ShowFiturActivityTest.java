/*
 * Checks the intro screen. It loads a page bundled in the app's assets, and its "Lanjut" button
 * opens the login form. That button writes "oke" to the "pertama" preference only when the
 * "cbJangan" box is ticked. The back key either just closes the screen or, with no active network,
 * restarts the app at the splash.
 */
package com.app.menikah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.app.menikah.helper.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowFiturActivityTest {
    // The intro shows the bundled page; "Lanjut" with the box ticked switches it off and opens the login.
    @Test
    public void continueWithBoxTickedSwitchesIntroOffAndOpensLogin() {
        Context c = AppTest.connect();
        ShowFiturActivity intro = Robolectric.buildActivity(ShowFiturActivity.class).setup().get();
        assertEquals("file:///android_asset/www/premiuminfo.html", shadowOf((android.webkit.WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());
        ((CheckBox) intro.findViewById(R.id.cbJangan)).setChecked(true);
        intro.findViewById(R.id.btnLanjut).performClick();
        AppTest.next(intro, LoginForm.class);
        assertTrue(intro.isFinishing());
        // SplashActivityTest routes a start with "pertama" set to "oke" straight to the login
        // form, so this value is what switches the intro off.
        assertEquals("oke", new AppSettings(c).getStringPreference("pertama"));
    }

    // Unticked: the intro stays on for the next start. Back: online it closes, offline it starts over at the splash.
    @Test
    public void untickedKeepsIntroAndBackOfflineRestartsAtSplash() {
        Context c = AppTest.connect();
        ShowFiturActivity intro = Robolectric.buildActivity(ShowFiturActivity.class).setup().get();
        intro.findViewById(R.id.btnLanjut).performClick();
        AppTest.next(intro, LoginForm.class);
        // Unticked, the preference stays the empty string, so the next launch shows the intro
        // again.
        assertEquals("", new AppSettings(c).getStringPreference("pertama"));

        ShowFiturActivity online = Robolectric.buildActivity(ShowFiturActivity.class).setup().get();
        online.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(online.isFinishing());
        // Online, back finishes the screen without starting any other.
        assertEquals(null, shadowOf(online).getNextStartedActivity());

        // Clearing the active network info makes the connectivity manager report no network to the
        // screen built next.
        shadowOf(c.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShowFiturActivity offline = Robolectric.buildActivity(ShowFiturActivity.class).setup().get();
        offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTest.splash(offline);
        assertTrue(offline.isFinishing());
    }
}
