/*
 * Checks the payment sync MainActivity runs on start. A signed-in member, with a location and a
 * screen height already stored, has two paid bills and one unpaid one. The first start must credit
 * the paid ones, grant premium, raise the swipe limit, broadcast "updatesaldo" and show one
 * "Sukses" dialog. A second start after one more bill is paid must credit only that bill.
 */
package com.app.menikah;

import static com.app.menikah.AppTest.backend;
import static com.app.menikah.AppTest.until;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;

import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.app.menikah.tabs.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentSyncTest {

    /**
     * Counts every "Sukses" alert shown so far in the test. The shown-dialog list keeps earlier
     * dialogs, so waiting for 2 after the second start means one dialog per sync, however many
     * bills that sync credits.
     */
    private static long sukses() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "Sukses".equals(String.valueOf(Shadows.shadowOf((AlertDialog) d).getTitle()))).count();
    }

    @Test
    public void paidBillsCreditedOnceWithSuksesDialog() throws Exception {
        Context context = Member.signIn();
        UserSession session = new UserSession(context);
        AppSettings settings = new AppSettings(context);
        // As a located MainActivity that measured its screen and gave today's login coins leaves them.
        session.setUserLat("-6.2000");
        session.setUserLong("106.8166");
        settings.setPreferenceInt("tinggilayar", 1920);
        settings.setTodayFlag(false);
        backend.markBillPaid(Member.bill("1", "ovo"));
        Member.bill("1", "gopay");
        backend.markBillPaid(Member.bill("3", "transfer"));

        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> sukses() == 1);
        assertEquals(600, settings.getFloatBalance());
        assertTrue(session.isPremium());
        assertEquals("1", session.isVerified());
        assertEquals(100000, settings.getSwipeLimit());
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "updatesaldo".equals(i.getAction())));

        // Synced again after one more bill is paid: only that one is credited.
        backend.markBillPaid(Member.bill("1", "ovo"));
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> sukses() == 2);
        // 700 minus 600: the newly paid bill adds 100, and the two bills the first start credited
        // are not counted again.
        assertEquals(700, settings.getFloatBalance());
    }
}
