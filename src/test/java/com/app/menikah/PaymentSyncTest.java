package com.app.menikah;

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
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentSyncTest {

    private static AlertDialog sukses() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && "Sukses".equals(String.valueOf(Shadows.shadowOf(d).getTitle())) ? d : null;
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
        AppTest.backend.markBillPaid(Member.bill("1", "ovo"));
        Member.bill("1", "gopay");
        AppTest.backend.markBillPaid(Member.bill("3", "transfer"));

        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.until(() -> sukses() != null);
        AlertDialog first = sukses();
        assertEquals(600, settings.getFloatBalance());
        assertTrue(session.isPremium());
        assertEquals("1", session.isVerified());
        assertEquals(100000, settings.getSwipeLimit());
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "updatesaldo".equals(i.getAction())));

        // Synced again after one more bill is paid: only that one is credited.
        AppTest.backend.markBillPaid(Member.bill("1", "ovo"));
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.until(() -> sukses() != null && sukses() != first);
        assertEquals(700, settings.getFloatBalance());
    }
}
