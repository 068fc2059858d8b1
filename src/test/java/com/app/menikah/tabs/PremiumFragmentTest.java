package com.app.menikah.tabs;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumFragmentTest {

    private static String title(AlertDialog d) {
        return String.valueOf(Shadows.shadowOf(d).getTitle());
    }

    @Test
    public void priceRowMakesBillPendingInTagihan() throws Exception {
        Member.signIn();
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        Member.settle();
        View list = Member.page(vip, PremiumFragment.class).rootView;
        AppTest.until(() -> Member.find(list, R.id.lyt_parent, "Paket 100 koin") != null);
        assertTrue(AppTest.texts(list).contains("Rp15.000,00\nPaket 100 koin\ntransfer ovo gopay\nsisa"));
        Member.find(list, R.id.lyt_parent, "Paket 100 koin").performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(AppTest.texts(sheet.getWindow().getDecorView()).contains("Beli Koin\nkakak akan membeli sejumlah\n100 Koin\nRp15.000,00"));
        sheet.findViewById(R.id.bayarbank).performClick();
        assertFalse(sheet.isShowing());
        AppTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title(ShadowAlertDialog.getLatestAlertDialog()).equals("Berhasil"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View bills = Member.page(vip, TagihanFragment.class).rootView;
        AppTest.until(() -> AppTest.texts(bills).contains("MENUNGGU PEMBAYARAN"));
        assertEquals(2, ((ViewPager) vip.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(AppTest.texts(bills).contains("Pembelian 100 koin"));
        JSONObject bill = Member.stored("bills", "email", Member.email);
        assertEquals(Member.email + " transfer 0 15000", bill.getString("email") + " " + bill.getString("tipe_transfer") + " "
                + bill.getString("status") + " " + bill.getString("harga"));
    }

    @Test
    public void upgradeWithCoinsOnlyWhenEnough() throws Exception {
        Context context = Member.signIn();
        AppSettings settings = new AppSettings(context);
        settings.setFloatBalance(499);
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        View page = Member.page(vip, PremiumFragment.class).rootView;
        page.findViewById(R.id.lupgrade).performClick();
        assertEquals("Saldo tidak mencukupi", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        settings.setFloatBalance(520);
        page.findViewById(R.id.lupgrade).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.until(() -> Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("Upgrade VIP Berhasil"));
        UserSession session = new UserSession(context);
        assertEquals(20, settings.getFloatBalance());
        assertTrue(session.isPremium());
        assertEquals("1", session.isVerified());
        assertEquals(100000, settings.getSwipeLimit());
        assertEquals("updatesaldo", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("1", Member.stored("users", "email", Member.email).getString("is_verified"));

        page.findViewById(R.id.lvipmember).performClick();
        Intent info = Shadows.shadowOf(vip).getNextStartedActivity();
        assertEquals(ShowUrlActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("file:///android_asset/www/premium.html", info.getStringExtra("url"));
        assertEquals("1", session.getPreference("originpremium"));
    }

    @Test
    public void emptyPriceListHidesLoadingBar() throws Exception {
        Member.signIn();
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        PremiumFragment prices = Member.page(vip, PremiumFragment.class);
        PremiumFragment.PriceListTask task = prices.new PriceListTask("");
        task.onPreExecute();
        assertEquals(View.VISIBLE, prices.rootView.findViewById(R.id.loadingbar).getVisibility());
        task.showPrices("{\"status\":\"1\",\"res\":[]}");
        assertEquals(View.GONE, prices.rootView.findViewById(R.id.loadingbar).getVisibility());
    }

    @Test
    public void lastUnitTakenMeanwhileFailsThenOutOfStock() throws Exception {
        Member.signIn();
        int left = AppTest.post("/prices", new JSONObject()).getJSONArray("res").getJSONObject(1).getInt("stok");
        while (left-- > 1) Member.bill("2", "gopay");
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        Member.settle();
        View list = Member.page(vip, PremiumFragment.class).rootView;
        AppTest.until(() -> Member.find(list, R.id.lyt_parent, "sisa 1 Unit") != null);
        Member.bill("2", "gopay");
        Member.find(list, R.id.lyt_parent, "Paket 400 koin").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.send_ovo).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.bayarbank).getVisibility());
        sheet.findViewById(R.id.send_gopay).performClick();
        AppTest.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Gagal", title(ShadowAlertDialog.getLatestAlertDialog()));

        // Back on the tab, the list is loaded again and the row is out of stock.
        ((ViewPager) vip.findViewById(R.id.view_pager)).setCurrentItem(0);
        ((ViewPager) vip.findViewById(R.id.view_pager)).setCurrentItem(1);
        AppTest.until(() -> Member.find(list, R.id.lyt_parent, "sisa 0 Unit") != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        Member.find(list, R.id.lyt_parent, "Paket 400 koin").performClick();
        assertEquals("Stok habis", ShadowToast.getTextOfLatestToast());
        assertSame(failed, ShadowDialog.getLatestDialog());
    }
}
