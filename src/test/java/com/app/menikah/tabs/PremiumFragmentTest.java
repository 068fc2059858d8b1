package com.app.menikah.tabs;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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
        JSONArray stored = AppTest.backend.state().getJSONArray("bills");
        JSONObject bill = stored.getJSONObject(stored.length() - 1);
        assertEquals(Member.email + " transfer 0 15000", bill.getString("email") + " " + bill.getString("tipe_transfer") + " "
                + bill.getString("status") + " " + bill.getString("harga"));
    }
}
