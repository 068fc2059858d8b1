package com.app.menikah.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.MatchFragment;
import com.app.menikah.MainActivity;
import com.app.menikah.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The public helpers as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = AppTest.connect();

    @Test
    public void matchTextTakesItsFontFromTheAsset() {
        UserSession session = new UserSession(context);
        session.putString("namatarget", "Siti Aminah");
        MatchFragment match = Robolectric.buildActivity(MatchFragment.class).setup().get();
        TextView text = (TextView) match.findViewById(R.id.match_txt);
        assertEquals("Kalian saling suka, Siti Aminah juga suka denganmu!", text.getText().toString());
        assertSame(TypefaceCache.getTypeface("fonts/DejaVuSerif-Bold.ttf", context), text.getTypeface());
    }

    @Test
    public void mainPagerDoesNotPageBySwipe() throws Exception {
        JSONObject u = AppTest.post("/login", new JSONObject().put("email", "geser@contoh.id").put("nama", "Ahmad"))
                .getJSONArray("res").getJSONObject(0);
        UserSession session = new UserSession(context);
        session.setRandomUserId(u.getString("id"));
        session.setEmail(u.getString("email"));
        session.setLoggedIn(true);
        new AppSettings(context).setPreferenceInt("tinggilayar", 1600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomViewPager pager = (CustomViewPager) main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());

        // a right-to-left swipe across the middle of the swipe tab
        float x = pager.getWidth(), y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 10, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x / 2, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(1, pager.getCurrentItem());
    }
}
