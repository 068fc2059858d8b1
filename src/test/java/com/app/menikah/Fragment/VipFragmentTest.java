/*
 * Checks the VIP screen that Member.vip() returns after Member.signIn(): its tabs, ad banner,
 * reload broadcast and back navigation, and then the price page a premium member sees. Expected
 * strings list each visible text on its own line ending in \n, the form that texts() returns for a
 * view.
 */
package com.app.menikah.Fragment;

import static com.app.menikah.AppTest.texts;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.tabs.Member;
import com.app.menikah.tabs.PremiumFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VipFragmentTest {

    @Test
    public void tabsBannerReloadAndBack() throws Exception {
        Member.signIn();
        VipFragment vip = Member.vip();
        ViewPager pager = vip.findViewById(R.id.view_pager);
        assertEquals("Free Koin\nPembelian\nTagihan\n", texts(vip.findViewById(R.id.tab_layout)));
        // The pager opens on index 1, the middle of the three tabs, not on the first one.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Iklan\n", texts(vip.findViewById(R.id.adscontainer)));

        // A bill made meanwhile: "unique_reload" turns to the Tagihan tab, which loads it.
        Member.bill("1", "gopay");
        // The broadcast alone switches to the third tab. The wait is needed because the bill list
        // loads asynchronously before its status text appears.
        vip.sendBroadcast(new Intent("unique_reload"));
        AppTest.until(() -> texts(pager).contains("MENUNGGU PEMBAYARAN"));
        assertEquals(2, pager.getCurrentItem());

        vip.findViewById(R.id.back_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after onBackPressed
        // sees a new start and not the one from the button.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        vip.onBackPressed();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumMemberHasNoBannerNorUpgrade() throws Exception {
        Member.signIn();
        AppTest.signInVip(Member.email, "Tes Vip");
        VipFragment vip = Member.vip();
        // After the VIP sign-in, the ad container holds no text at all.
        assertEquals("", texts(vip.findViewById(R.id.adscontainer)));
        View prices = Member.page(vip, PremiumFragment.class).rootView;
        assertEquals(View.GONE, prices.findViewById(R.id.lupgrade).getVisibility());
        assertEquals(View.GONE, prices.findViewById(R.id.lupgradebayar).getVisibility());
        assertEquals(View.VISIBLE, prices.findViewById(R.id.lvipmember).getVisibility());
    }
}
