package com.app.menikah.tabs;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinsFragmentTest {

    // The cash sound as MediaPlayer.create finds it under Robolectric: one second of audio.
    @Before
    public void cashSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.app.menikah/" + R.raw.cash),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void rewardedVideoAddsCoinsWithCashSound() throws Exception {
        Context context = Member.signIn();
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        ((ViewGroup) vip.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
        View free = Member.page(vip, FreeCoinsFragment.class).rootView;
        AppTest.until(() -> AppTest.texts(free).contains("(ready...)"));
        assertEquals("Login tiap hari dapatkan  +5 Koin.\nLihat video +5 Koin. (ready...)\nBagikan ke fb dan dapatkan +10 Koin\n"
                + "Rate dan review positif di store +30 Koin\n", AppTest.texts(free));
        free.findViewById(R.id.lvideo).performClick();
        AppTest.until(() -> new AppSettings(context).getFloatBalance() == 5);
        assertEquals("Koin + 5", ShadowToast.getTextOfLatestToast());
        assertTrue(SoundPlayer.player.isPlaying());
        assertEquals(R.raw.cash, Shadows.shadowOf(SoundPlayer.player).getSourceResId());
        assertEquals("updatesaldo", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    private static void answer(String button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button.equals("Batal") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateRewardsOnceAndShareWhileQuotaLasts() throws Exception {
        AppSettings settings = new AppSettings(Member.signIn());
        settings.setShareQuota(11);
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        View free = Member.page(vip, FreeCoinsFragment.class).rootView;
        for (int i = 0; i < 2; i++) {
            free.findViewById(R.id.lrate).performClick();
            answer("Rate");
            Intent market = Shadows.shadowOf(vip).getNextStartedActivity();
            assertEquals("market://details?id=com.app.menikah", market.getDataString());
            assertEquals(30, settings.getCoins());
        }
        for (int i = 0; i < 2; i++) {
            free.findViewById(R.id.lshare).performClick();
            answer("bagikan");
            Intent share = Shadows.shadowOf(vip).getNextStartedActivity();
            assertEquals("com.facebook.katana", share.getPackage());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("#NIKAHAPPS"));
            assertEquals(40, settings.getCoins());
            assertEquals(1, settings.getShareQuota());
        }
    }

    @Test
    public void videoFallsBackToUnityWhileAdMobIsNotLoaded() throws Exception {
        AppSettings settings = new AppSettings(Member.signIn());
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        FreeCoinsFragment free = Member.page(vip, FreeCoinsFragment.class);
        // AdMob reports a failed load, as its SDK does without a fill: Unity is started.
        free.onRewardedVideoAdFailedToLoad(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The first tap shows the AdMob video; the second, before AdMob has loaded another, Unity's.
        free.rootView.findViewById(R.id.lvideo).performClick();
        free.rootView.findViewById(R.id.lvideo).performClick();
        AppTest.until(() -> settings.getCoins() == 10);
        assertTrue(SoundPlayer.playing);
    }
}
