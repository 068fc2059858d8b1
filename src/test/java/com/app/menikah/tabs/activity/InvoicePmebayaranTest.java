package com.app.menikah.tabs.activity;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.ShowOvo;
import com.app.menikah.tabs.Member;
import com.app.menikah.tabs.TagihanFragment;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoicePmebayaranTest {

    // A bill of a signed-in user, opened from its row in the bills tab.
    private static InvoicePmebayaran open(String pby, boolean paid) throws Exception {
        Member.signIn();
        String id = Member.bill("1", pby);
        if (paid) AppTest.backend.markBillPaid(id);
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        ((ViewGroup) vip.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        View page = Member.page(vip, TagihanFragment.class).rootView;
        AppTest.until(() -> Member.find(page, R.id.lyt_parent, id) != null);
        Member.find(page, R.id.lyt_parent, id).performClick();
        return AppTest.next(vip, InvoicePmebayaran.class);
    }

    private static String text(InvoicePmebayaran invoice) {
        return AppTest.texts(invoice.getWindow().getDecorView());
    }

    @Test
    public void pendingGopayBillConfirmed() throws Exception {
        InvoicePmebayaran invoice = open("gopay", false);
        String expires = Member.stored("bills", "email", Member.email).getString("expired_at");
        String deadline = new SimpleDateFormat("dd MMMM yyyy hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expires));
        assertTrue(text(invoice).contains("Batas pembayaran\n" + deadline + "\nMENUNGGU PEMBAYARAN\n"));
        assertTrue(text(invoice).contains("Rp15.000,00\nSalin nominal\nGOPAY\nKe Nomor Gopay\n081200000001\nGOPAY atas nama : Menikah\n"));
        invoice.findViewById(R.id.btnkofirmasi).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View send = sheet.findViewById(R.id.send_konfirmasi);
        send.performClick();
        assertEquals("Isi Cara pembayaran", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.bayar_text)).setText("GOPAY");
        send.performClick();
        assertFalse(sheet.isShowing());
        AppTest.until(() -> Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals("Berhasil"));
        JSONObject konfirmasi = Member.stored("bills", "email", Member.email).getJSONObject("konfirmasi");
        assertEquals("15000 GOPAY Tes Vip", konfirmasi.getString("nominal") + " " + konfirmasi.getString("transfer") + " "
                + konfirmasi.getString("keterangan"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void copyMailAndTopUpHelp() throws Exception {
        InvoicePmebayaran invoice = open("gopay", false);
        ClipboardManager clipboard = (ClipboardManager) invoice.getSystemService(Context.CLIPBOARD_SERVICE);
        invoice.findViewById(R.id.btnkopinominal).performClick();
        assertEquals("15000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        invoice.findViewById(R.id.btnkopinomor).performClick();
        assertEquals("081200000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Nomor berhasil disalin: 081200000001", ShadowToast.getTextOfLatestToast());

        invoice.findViewById(R.id.btn_cs).performClick();
        Intent mail = Shadows.shadowOf(invoice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@helpdesk.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ID Transaksi " + ((TextView) invoice.findViewById(R.id.id_tagihan)).getText() + "\nNominal 15000"));

        invoice.findViewById(R.id.btn_topup_ovo).performClick();
        ShowOvo help = AppTest.next(invoice, ShowOvo.class);
        assertEquals("https://www.go-jek.com/go-pay/cara-top-up/", help.getIntent().getStringExtra("url"));
        help.onBackPressed();
        assertTrue(help.isFinishing());
        assertEquals(InvoicePmebayaran.class.getName(), Shadows.shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidBankBillShowsAccountWithoutPayment() throws Exception {
        InvoicePmebayaran invoice = open("transfer", true);
        assertTrue(text(invoice).contains("SUKSES\nStatus pembayaran kakak Berhasil\n"));
        assertEquals(View.GONE, invoice.findViewById(R.id.totalbayar).getVisibility());
        assertEquals(View.GONE, invoice.findViewById(R.id.pembayaran).getVisibility());
        assertEquals("9081200000002", ((TextView) invoice.findViewById(R.id.nomorhp)).getText().toString());
        assertEquals("Nobu Bank atas nama : Menikah\n\n Kode Bank : 503", ((TextView) invoice.findViewById(R.id.atasnama)).getText().toString());
        assertEquals(View.GONE, invoice.findViewById(R.id.btn_topup_ovo).getVisibility());
    }
}
