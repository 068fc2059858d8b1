/*
 * Checks where ShowUrlActivity goes when it is left with back. The "originpremium" flag sends it
 * to VipFragment once and is then used up, so the next exit goes to the splash. Offline it goes to
 * the splash, and the "origset" flag stays set.
 */
package com.app.menikah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowUrlActivityTest {

    /**
     * Opens a fresh page on a bundled premium page, presses back and returns the class name of the
     * screen that press started.
     */
    static String leave(Context ctx) {
        ShowUrlActivity page = Robolectric.buildActivity(ShowUrlActivity.class, new Intent(ctx, ShowUrlActivity.class)
                .putExtra("url", "file:///android_asset/www/premium.html")).setup().get();
        page.onBackPressed();
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void leavingFollowsTheOriginFlagOnceAndGoesToSplashOffline() {
        Context ctx = AppTest.connect();
        UserSession session = new UserSession(ctx);
        session.setPreference("originpremium", "1");
        assertEquals(VipFragment.class.getName(), leave(ctx));
        assertEquals(SplashActivity.class.getName(), leave(ctx));

        session.setPreference("origset", "1");
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(SplashActivity.class.getName(), leave(ctx));
        assertEquals("1", session.getPreference("origset"));
    }
}
