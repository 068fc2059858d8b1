/*
 * Robolectric tests of the bills tab, page 2 of the VIP screen. Bills are made on the backend with
 * Member.bill and marked paid with backend.markBillPaid; the tab is then read through the texts of
 * its rows. The coins held in AppSettings show that each paid bill is credited once, whether the
 * tab reloads through a pull on the list or through the "unique_reload_tagihan" broadcast.
 */
package com.app.menikah.tabs;

import static com.app.menikah.AppTest.backend;
import static com.app.menikah.AppTest.texts;
import static com.app.menikah.AppTest.until;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.menikah.AppTest;

import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.app.menikah.tabs.activity.InvoicePmebayaran;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagihanFragmentTest {

    @Test
    public void paidBillCreditedOnceThenInvoice() throws Exception {
        AppSettings settings = new AppSettings(Member.signIn());
        String pending = Member.bill("1", "ovo");
        String paid = Member.bill("1", "transfer");
        backend.markBillPaid(paid);
        VipFragment vip = Member.vip();
        View page = Member.tab(vip, 2);
        // The tab loads asynchronously; waiting for "SUKSES" means the paid bill's row is on
        // screen.
        until(() -> texts(page).contains("SUKSES"));
        String created = Member.stored("bills", "id_tagihan", pending).getString("created_at");
        // The row shows the backend's created_at, "yyyy-MM-dd HH:mm:ss", reformatted in the
        // default locale with a 12-hour clock, so 13:05 becomes 01:05 with the PM marker.
        String date = new SimpleDateFormat("dd MMMM yyyy hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created));
        assertEquals(pending + "\n" + date + "\nPembelian 100 koin\nRp15.000,00\nOVO\nMENUNGGU PEMBAYARAN\n",
                texts(Member.row(page, pending)));
        assertTrue(texts(Member.row(page, paid)).endsWith("Transfer Bank\nSUKSES\n"));
        // Only the paid bill is credited: 100 coins for product 1; the pending one adds nothing
        // yet.
        assertEquals(100, settings.getCoins());

        // Paid meanwhile, seen after a pull down the list: only this bill is credited.
        backend.markBillPaid(pending);
        View pull = page.findViewById(R.id.swipe_container);
        // A touch that goes down at y 10 and comes up at y 600 is a pull down on the refresh
        // container, and it reloads the list.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 600, 0));
        until(() -> texts(Member.row(page, pending)).contains("SUKSES"));
        // 100 + 100 = 200: the newly paid bill is credited and the bill already paid is not
        // credited again.
        assertEquals(200, settings.getCoins());

        Member.row(page, paid).performClick();
        InvoicePmebayaran invoice = AppTest.next(vip, InvoicePmebayaran.class);
        // A paid bill's invoice shows its id and "SUKSES" and hides the total-to-pay view.
        assertEquals(paid + "\nSUKSES\n", texts(invoice.findViewById(R.id.id_tagihan)) + texts(invoice.findViewById(R.id.statusText)));
        assertEquals(View.GONE, invoice.findViewById(R.id.totalbayar).getVisibility());
        assertEquals("9081200000002", ((TextView) invoice.findViewById(R.id.nomorhp)).getText().toString());
    }

    @Test
    public void emptyUntilReloadThenVipBillMakesPremium() throws Exception {
        Context context = Member.signIn();
        VipFragment vip = Member.vip();
        View page = Member.tab(vip, 2);
        // An exact match, so the empty-state message is the only text on the page.
        until(() -> texts(page).equals("Belum ada tagihan\n"));

        backend.markBillPaid(Member.bill("3", "gopay"));
        // The reload broadcast alone refreshes the tab; no touch is needed.
        vip.sendBroadcast(new Intent("unique_reload_tagihan"));
        until(() -> texts(page).contains("Upgrade VIP + Bonus 500 koin\nRp99.000,00\nGOPAY\nSUKSES"));
        assertEquals(View.GONE, page.findViewById(R.id.kosongpesan).getVisibility());
        UserSession session = new UserSession(context);
        AppSettings settings = new AppSettings(context);
        // The paid VIP bill for product 3 credits 500 coins, makes the user premium and sets the
        // swipe limit to 100000.
        assertEquals(500, settings.getCoins());
        assertTrue(session.isPremium());
        assertEquals(100000, settings.getSwipeLimit());
    }
}
