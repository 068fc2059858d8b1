/*
 * Robolectric tests of the liked-people screen, built through LikedTabFragmentTest's helpers. The
 * first test seeds likes in both directions on the backend, then reads both tabs, the pager pages
 * and the back navigation. The second checks which tab the reload broadcast selects. The third
 * checks the ad banner against the account tier and the ad preference. Every test calls signIn
 * before open, so each screen is built after that session is stored.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.tabs.LikedTabFragmentTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MenyukaiFragmentTest {

    @Test
    public void signedInUserSeesWhomTheyLikedAndWhoLikedThem() throws Exception {
        // me is the signed-in user's id; it goes in as id_user2 below, so the other account's like
        // is aimed at this user.
        String me = LikedTabFragmentTest.signIn("g1@contoh.id", false);
        // The upgraded account is the one the first page later lists with the VIP label.
        AppTest.upgrade("siti@contoh.id");
        LikedTabFragmentTest.like("g1@contoh.id", 1);
        // A like from account 104 to this user, posted as another phone would; it is what the
        // second tab lists.
        AppTest.post("/like", new JSONObject().put("email", "budi@contoh.id").put("id_user1", "104").put("id_user2", me));
        MenyukaiFragment a = LikedTabFragmentTest.open();
        ViewGroup tabs = a.findViewById(R.id.tab_layout);
        ViewGroup pages = a.findViewById(R.id.view_pager);
        // texts joins the view texts with a newline after each, so name, tier and distance must
        // appear as consecutive lines; until waits because the list loads asynchronously.
        AppTest.until(() -> AppTest.texts(pages).contains("Siti Aminah\nVIP\n0 m,"));
        assertEquals("Di Sukai\nMenyukai\n", AppTest.texts(tabs));

        // The second tab view switches the pager, and the first tab's person must then be gone
        // from the pager's text.
        tabs.getChildAt(1).performClick();
        AppTest.until(() -> AppTest.texts(pages).contains("Budi Santoso\nFREE\n1 km,"));
        assertFalse(AppTest.texts(pages).contains("Siti"));

        // The back button and system back both start MainActivity, but only system back finishes
        // this screen, as the two isFinishing checks show.
        a.findViewById(R.id.back_btn).performClick();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void reloadBroadcastSelectsTheWhoLikedMeTab() throws Exception {
        LikedTabFragmentTest.signIn("muat@contoh.id", false);
        MenyukaiFragment a = LikedTabFragmentTest.open();
        a.sendBroadcast(new Intent("unique_reload"));
        // The receiver runs on the main looper, so it has to idle before the pager is read; page 1
        // is the second tab.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void bannerOnlyForFreeUsersWhileAdsAreOn() throws Exception {
        AppSettings settings = new AppSettings(AppTest.connect());
        // "1" turns the ad preference on and "0" off, written through AppSettings on the connected
        // context.
        settings.setPreference("iklan", "1");
        LikedTabFragmentTest.signIn("iklan@contoh.id", false);
        // A free user gets one child in adscontainer, a VIP user none, and a free user again none
        // once ads are switched off.
        assertEquals(1, ((ViewGroup) LikedTabFragmentTest.open().findViewById(R.id.adscontainer)).getChildCount());
        LikedTabFragmentTest.signIn("iklan.vip@contoh.id", true);
        assertEquals(0, ((ViewGroup) LikedTabFragmentTest.open().findViewById(R.id.adscontainer)).getChildCount());
        LikedTabFragmentTest.signIn("iklan@contoh.id", false);
        settings.setPreference("iklan", "0");
        assertEquals(0, ((ViewGroup) LikedTabFragmentTest.open().findViewById(R.id.adscontainer)).getChildCount());
    }
}
