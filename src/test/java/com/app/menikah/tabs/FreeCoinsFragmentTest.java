/*
 * Checks FreeCoinsFragment inside VipFragment, which the Member helpers sign in and open. A
 * rewarded video adds 5 coins, shows a toast, plays the cash sound and sends an "updatesaldo"
 * broadcast. A rating adds 30 coins only once. A share adds 10 coins only while the share quota
 * allows it. After AdMob reports a failed load, a second video tap is served by Unity. Before each
 * test the cash sound is registered with ShadowMediaPlayer so that SoundPlayer can start it.
 */
package com.app.menikah.tabs;

import static com.app.menikah.AppTest.texts;
import static com.app.menikah.AppTest.until;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FreeCoinsFragmentTest {

    // The cash sound as MediaPlayer.create finds it under Robolectric: one second of audio.
    @Before
    public void cashSound() {
        // Without this entry the shadow player could not prepare R.raw.cash, and the sound checks
        // on SoundPlayer.player would fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.app.menikah/" + R.raw.cash),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void rewardedVideoAddsCoinsWithCashSound() throws Exception {
        AppSettings settings = new AppSettings(Member.signIn());
        // Tab 0 of the VIP screen is the free-coins list.
        View free = Member.tab(Member.vip(), 0);
        // The video line shows "(ready...)" only once a video can be shown, so the tap below has a
        // video to play.
        until(() -> texts(free).contains("(ready...)"));
        assertEquals("Login tiap hari dapatkan  +5 Koin.\nLihat video +5 Koin. (ready...)\nBagikan ke fb dan dapatkan +10 Koin\n"
                + "Rate dan review positif di store +30 Koin\n", texts(free));
        free.findViewById(R.id.lvideo).performClick();
        until(() -> settings.getCoins() == 5);
        assertEquals("Koin + 5", ShadowToast.getTextOfLatestToast());
        assertTrue(SoundPlayer.player.isPlaying());
        // The resource id proves it is the cash sound that plays, not some other sound.
        assertEquals(R.raw.cash, Shadows.shadowOf(SoundPlayer.player).getSourceResId());
        // The first broadcast sent after the reward carries the "updatesaldo" action.
        assertEquals("updatesaldo", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void rateRewardsOnceAndShareWhileQuotaLasts() throws Exception {
        AppSettings settings = new AppSettings(Member.signIn());
        // With a quota of 11, the first share brings 10 coins and leaves 1, and the second share
        // brings nothing.
        settings.setShareQuota(11);
        VipFragment vip = Member.vip();
        View free = Member.tab(vip, 0);
        // Each pass taps the item, confirms the dialog and expects a store page to open; coins
        // stay at 30 after the second pass, so the rating pays once.
        for (int i = 0; i < 2; i++) {
            free.findViewById(R.id.lrate).performClick();
            Member.ok();
            assertEquals("market://details?id=com.app.menikah", Shadows.shadowOf(vip).getNextStartedActivity().getDataString());
            assertEquals(30, settings.getCoins());
        }
        // Both passes open the share intent for the package com.facebook.katana, but only the
        // first adds coins: 30 + 10 = 40, with the quota cut from 11 to 1.
        for (int i = 0; i < 2; i++) {
            free.findViewById(R.id.lshare).performClick();
            Member.ok();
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
        FreeCoinsFragment free = Member.page(Member.vip(), FreeCoinsFragment.class);
        // AdMob reports a failed load, as its SDK does without a fill: Unity is started.
        free.onRewardedVideoAdFailedToLoad(3);
        // Idling the main looper runs what the failed-load callback posted, so Unity is ready
        // before the taps.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The first tap shows the AdMob video; the second, before AdMob has loaded another, Unity's.
        free.rootView.findViewById(R.id.lvideo).performClick();
        free.rootView.findViewById(R.id.lvideo).performClick();
        // Two videos at 5 coins each give 10.
        until(() -> settings.getCoins() == 10);
        assertTrue(SoundPlayer.playing);
    }
}
