/*
 * Uses the shared helper classes the way the screens use them. TypefaceCache hands MatchFragment
 * the same Typeface object it returns for that asset path. CustomViewPager stays on its page
 * through a finger swipe. SoundPlayer keeps one static player and a playing flag: play releases a
 * player that is still playing, and stop clears the flag. Under fixed screen qualifiers,
 * ScreenUtils converts sizes to pixels and StringUtils treats only null and "" as empty.
 */
package com.app.menikah.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.WindowManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.MatchFragment;
import com.app.menikah.MainActivity;
import com.app.menikah.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The public helpers as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = AppTest.connect();

    @Test
    public void matchTextTakesItsFontFromTheAsset() {
        UserSession session = new UserSession(context);
        // MatchFragment reads this preference and puts the name into its match sentence.
        session.setPreference("namatarget", "Siti Aminah");
        MatchFragment match = Robolectric.buildActivity(MatchFragment.class).setup().get();
        TextView text = (TextView) match.findViewById(R.id.match_txt);
        assertEquals("Kalian saling suka, Siti Aminah juga suka denganmu!", text.getText().toString());
        Typeface font = TypefaceCache.getTypeface("fonts/DejaVuSerif-Bold.ttf", context);
        // assertSame shows that the cache hands out the same object the view already uses, not a
        // new Typeface loaded for each call.
        assertSame(font, text.getTypeface());
        assertNotNull(font);
    }

    @Test
    public void mainPagerDoesNotPageBySwipe() throws Exception {
        AppTest.signIn("geser@contoh.id", "Ahmad");
        new AppSettings(context).setPreferenceInt("tinggilayar", 1600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomViewPager pager = (CustomViewPager) main.findViewById(R.id.viewpager);
        // The main pager opens on page 1, the swipe tab.
        assertEquals(1, pager.getCurrentItem());

        // a right-to-left swipe across the middle of the swipe tab
        float x = pager.getWidth(), y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger moves from near the right edge, through the middle, to x = 10 within 100 ms,
        // which is enough to turn the page of a plain ViewPager.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void cashSoundPlaysAndTheNextRewardStopsItFirst() {
        // ShadowMediaPlayer can prepare only data sources it has been told about; this one lasts
        // 1000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.app.menikah/" + R.raw.cash),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        SoundPlayer.play(context, R.raw.cash);
        // SoundPlayer.player is a static field, so this reference is kept to check this player
        // after the next play replaces it.
        android.media.MediaPlayer first = SoundPlayer.player;
        assertTrue(first.isPlaying());
        // as FreeCoinsFragment does on each reward
        if (SoundPlayer.playing) SoundPlayer.stop();
        assertFalse(first.isPlaying());
        SoundPlayer.play(context, R.raw.cash);
        assertTrue(SoundPlayer.player.isPlaying());
        android.media.MediaPlayer second = SoundPlayer.player;
        SoundPlayer.play(context, R.raw.cash); // played again with no stop: the playing one is released
        // END is the state a released MediaPlayer takes, so the earlier player has been released
        // and not just paused.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(second).getState());
        SoundPlayer.stop();
        assertFalse(SoundPlayer.playing || SoundPlayer.player.isPlaying());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screenSizeInPixelsAndEmptyText() {
        // At xhdpi the density is 2, so 360x640 dp gives 720x1280 px, and 200 dp gives 400 px.
        Point size = ScreenUtils.getScreenSize((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(new Point(720, 1280), size);
        assertEquals(400, ScreenUtils.dpToPx(200));
        assertTrue(StringUtils.isNullOrEmpty(null) && StringUtils.isNullOrEmpty(""));
        // A string of one space counts as not empty, so the check does no trimming.
        assertFalse(StringUtils.isNullOrEmpty(" "));
    }
}
