package com.app.menikah.tabs;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.app.menikah.tabs.activity.InvoicePmebayaran;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TagihanFragmentTest {

    private static View openBills(VipFragment vip) {
        ((ViewGroup) vip.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        return Member.page(vip, TagihanFragment.class).rootView;
    }

    // A pull down the list, released past the refresh distance.
    private static void pull(View page) {
        View layout = page.findViewById(R.id.swipe_container);
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void paidBillCreditedOnceThenInvoice() throws Exception {
        AppSettings settings = new AppSettings(Member.signIn());
        String pending = Member.bill("1", "ovo");
        String paid = Member.bill("1", "transfer");
        AppTest.backend.markBillPaid(paid);
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        View page = openBills(vip);
        AppTest.until(() -> AppTest.texts(page).contains("SUKSES"));
        String created = Member.stored("bills", "id_tagihan", pending).getString("created_at");
        String date = new SimpleDateFormat("dd MMMM yyyy hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created));
        assertEquals(pending + "\n" + date + "\nPembelian 100 koin\nRp15.000,00\nOVO\nMENUNGGU PEMBAYARAN\n",
                AppTest.texts(Member.find(page, R.id.lyt_parent, pending)));
        assertTrue(AppTest.texts(Member.find(page, R.id.lyt_parent, paid)).endsWith("Transfer Bank\nSUKSES\n"));
        assertEquals(100, settings.getCoins());

        AppTest.backend.markBillPaid(pending);
        pull(page);
        AppTest.until(() -> AppTest.texts(Member.find(page, R.id.lyt_parent, pending)).contains("SUKSES"));
        assertEquals(200, settings.getCoins());

        Member.find(page, R.id.lyt_parent, pending).performClick();
        Intent invoice = Shadows.shadowOf(vip).getNextStartedActivity();
        assertEquals(InvoicePmebayaran.class.getName(), invoice.getComponent().getClassName());
        UserSession session = new UserSession(vip);
        assertEquals(pending + " ovo 1 15000", session.getPreference("pid_tagihan") + " " + session.getPreference("ptipe_transfer")
                + " " + session.getPreference("pstatus") + " " + session.getPreference("pharga"));
    }

    @Test
    public void emptyUntilReloadThenVipBillMakesPremium() throws Exception {
        Context context = Member.signIn();
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        View page = openBills(vip);
        AppTest.until(() -> AppTest.texts(page).equals("Belum ada tagihan\n"));

        AppTest.backend.markBillPaid(Member.bill("3", "gopay"));
        vip.sendBroadcast(new Intent("unique_reload_tagihan"));
        AppTest.until(() -> AppTest.texts(page).contains("Upgrade VIP + Bonus 500 koin\nRp99.000,00\nGOPAY\nSUKSES"));
        assertEquals(View.GONE, page.findViewById(R.id.kosongpesan).getVisibility());
        UserSession session = new UserSession(context);
        AppSettings settings = new AppSettings(context);
        assertEquals(500, settings.getCoins());
        assertTrue(session.isPremium());
        assertEquals("1", session.isVerified());
        assertEquals(100000, settings.getSwipeLimit());
    }
}
