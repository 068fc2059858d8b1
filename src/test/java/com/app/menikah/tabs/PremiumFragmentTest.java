/*
 * Robolectric tests of the VIP screen's price tab, PremiumFragment, run against the test backend
 * that AppTest drives. Each test signs in a new user through Member, opens VipFragment, and waits
 * with AppTest.until for work that finishes asynchronously: price lists, bill requests and their
 * result dialogs. The cases are buying coins by bank transfer until the bill shows as pending in
 * TagihanFragment, upgrading with coins, an empty or unreadable price list, a request that fails
 * after the screen is gone, and the last unit selling out. Tests that point server_url elsewhere
 * end with AppTest.connect(), the call Member.signIn begins with.
 */
package com.app.menikah.tabs;

import static com.app.menikah.AppTest.texts;
import static com.app.menikah.AppTest.until;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.ShowUrlActivity;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PremiumFragmentTest {

    @Test
    public void priceRowMakesBillPendingInTagihan() throws Exception {
        Member.signIn();
        VipFragment vip = Member.vip();
        View list = Member.page(vip, PremiumFragment.class).rootView;
        // The price list loads in the background after the tabs' start delay, so the row is polled
        // for before any text is checked.
        until(() -> Member.row(list, "Paket 100 koin") != null);
        assertTrue(texts(list).contains("Rp15.000,00\nPaket 100 koin\ntransfer ovo gopay\nsisa"));
        // Tapping a price row opens a bottom sheet, the newest dialog, which repeats the amount of
        // coins and the price.
        Member.row(list, "Paket 100 koin").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet.getWindow().getDecorView()).contains("Beli Koin\nkakak akan membeli sejumlah\n100 Koin\nRp15.000,00"));
        // The sheet closes as soon as bank transfer is chosen, before the bill request returns, so
        // the result dialog titled "Berhasil" has to be waited for.
        sheet.findViewById(R.id.bayarbank).performClick();
        assertFalse(sheet.isShowing());
        until(() -> Member.title().equals("Berhasil"));
        // Confirming the result dialog moves the pager to item 2, the bills tab, where the new
        // bill shows as waiting for payment.
        Member.ok();

        View bills = Member.page(vip, TagihanFragment.class).rootView;
        until(() -> texts(bills).contains("Pembelian 100 koin\nRp15.000,00\nTransfer Bank\nMENUNGGU PEMBAYARAN"));
        assertEquals(2, ((ViewPager) vip.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void upgradeWithCoinsOnlyWhenEnough() throws Exception {
        Context context = Member.signIn();
        AppSettings settings = new AppSettings(context);
        // 499 is short of the upgrade price, which the later 520 to 20 drop shows to be 500.
        settings.setFloatBalance(499);
        VipFragment vip = Member.vip();
        View page = Member.page(vip, PremiumFragment.class).rootView;
        page.findViewById(R.id.lupgrade).performClick();
        // When the balance is too low, only a toast appears: no alert dialog, so Member.title()
        // gives "".
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        assertEquals("", Member.title());

        settings.setFloatBalance(520);
        page.findViewById(R.id.lupgrade).performClick();
        // With enough balance, an alert asks first; its positive button sends the upgrade.
        Member.ok();
        until(() -> Member.title().equals("Berhasil"));
        UserSession session = new UserSession(context);
        // 520 - 500 leaves 20; the user also becomes premium with a swipe limit of 100000, and the
        // first broadcast sent is "updatesaldo".
        assertEquals(20, settings.getFloatBalance());
        assertTrue(session.isPremium());
        assertEquals(100000, settings.getSwipeLimit());
        assertEquals("updatesaldo", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        // The VIP info row opens ShowUrlActivity on the bundled premium page and stores "1" under
        // originpremium.
        page.findViewById(R.id.lvipmember).performClick();
        Intent info = Shadows.shadowOf(vip).getNextStartedActivity();
        assertEquals(ShowUrlActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("file:///android_asset/www/premium.html", info.getStringExtra("url"));
        assertEquals("1", session.getPreference("originpremium"));
    }

    @Test
    public void emptyPriceListHidesLoadingBar() throws Exception {
        Member.signIn();
        PremiumFragment prices = Member.page(Member.vip(), PremiumFragment.class);
        // The task is not executed: onPreExecute and showPrices are called directly on the test
        // thread, with a response whose res array is empty.
        PremiumFragment.PriceListTask task = prices.new PriceListTask("");
        task.onPreExecute();
        task.showPrices("{\"status\":\"1\",\"res\":[]}");
        assertEquals(View.GONE, prices.rootView.findViewById(R.id.loadingbar).getVisibility());
    }

    @Test
    public void unreadablePriceListStopsTheLoadingBar() throws Exception {
        // With server_url on the backend path /gone, the price request gets an answer the screen
        // cannot read.
        new UserSession(Member.signIn()).setPreference("server_url", AppTest.url("/gone"));
        View page = Member.page(Member.vip(), PremiumFragment.class).rootView;
        until(() -> page.findViewById(R.id.loadingbar).getVisibility() == View.GONE);
        assertEquals("Data tidak ditemukan, coba beberapa saat  lagi", ShadowToast.getTextOfLatestToast());
        // Re-runs AppTest.connect(), as Member.signIn does first, after this test changed
        // server_url.
        AppTest.connect();
    }

    @Test
    public void priceRequestFailingAfterLeaving() throws Exception {
        // The price request goes to an address it is expected to fail to reach.
        new UserSession(Member.signIn()).setPreference("server_url", "http://127.0.0.1:9");
        ActivityController<VipFragment> vip = Robolectric.buildActivity(VipFragment.class).setup();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The screen is destroyed while the price request is still outstanding.
        vip.pause().stop().destroy();
        CountDownLatch failed = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so the latch opens only after
        // every task queued before it, the price request included if it went there, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(failed::countDown);
        failed.await();
        // Runs the failed request's main-thread callback against the destroyed screen; the test
        // passes if nothing throws.
        ShadowLooper.idleMainLooper();
        AppTest.connect();
    }

    @Test
    public void lastUnitTakenMeanwhileFailsThenOutOfStock() throws Exception {
        Member.signIn();
        // Reads the stock of the second price entry, then bills it stok - 1 times: with stok 5,
        // left-- > 1 holds for 5, 4, 3 and 2, so 4 bills leave 1 unit.
        int left = AppTest.post("/prices", new JSONObject()).getJSONArray("res").getJSONObject(1).getInt("stok");
        while (left-- > 1) Member.bill("2", "gopay");
        VipFragment vip = Member.vip();
        View list = Member.page(vip, PremiumFragment.class).rootView;
        until(() -> Member.row(list, "sisa 1 Unit") != null);
        // Takes the last unit on the backend after the list was shown, so the row still reads
        // "sisa 1 Unit".
        Member.bill("2", "gopay");
        Member.row(list, "Paket 400 koin").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // For this entry the sheet hides the OVO button but keeps bank transfer.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.send_ovo).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bayarbank).getVisibility());
        // Paying by GoPay fails on the backend, since the stock is gone, and a dialog titled
        // "Gagal" follows.
        sheet.findViewById(R.id.send_gopay).performClick();
        until(() -> Member.title().equals("Gagal"));

        // Back on the tab the list loads again, and the row is out of stock.
        Member.tab(vip, 0);
        // Leaving the tab and coming back reloads the price list, which now reads "sisa 0 Unit".
        Member.tab(vip, 1);
        until(() -> Member.row(list, "sisa 0 Unit") != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        Member.row(list, "Paket 400 koin").performClick();
        assertEquals("Stok habis", ShadowToast.getTextOfLatestToast());
        // An out-of-stock row gives the "Stok habis" toast and opens no new sheet, so the newest
        // dialog is still the failure dialog.
        assertSame(failed, ShadowDialog.getLatestDialog());
    }
}
