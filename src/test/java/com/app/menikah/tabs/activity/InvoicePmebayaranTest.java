/*
 * Robolectric tests of InvoicePmebayaran, the invoice screen of one bill. Each test goes through
 * open(), which makes a GoPay bill for product 1 for a newly signed-in user and opens it from the
 * bills tab, so Member.stored looked up by that user's email finds the same bill. The tests cover
 * sending a payment confirmation, a confirmation lost on the network, copying the amount and
 * number, the mail to support and the top-up help page.
 */
package com.app.menikah.tabs.activity;

import static com.app.menikah.AppTest.texts;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.ShowOvo;
import com.app.menikah.helper.UserSession;
import com.app.menikah.tabs.Member;

import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoicePmebayaranTest {

    // A GoPay bill of a signed-in user, opened from its row in the bills tab.
    private static InvoicePmebayaran open() throws Exception {
        Member.signIn();
        String id = Member.bill("1", "gopay");
        VipFragment vip = Member.vip();
        View page = Member.tab(vip, 2);
        // The bills tab fills asynchronously; the row is clicked only once it exists.
        AppTest.until(() -> Member.row(page, id) != null);
        Member.row(page, id).performClick();
        return AppTest.next(vip, InvoicePmebayaran.class);
    }

    @Test
    public void pendingGopayBillConfirmed() throws Exception {
        InvoicePmebayaran invoice = open();
        // The deadline shown is the backend's expired_at, reformatted as the bills tab formats
        // dates.
        String expires = Member.stored("bills", "email", Member.email).getString("expired_at");
        String deadline = new SimpleDateFormat("dd MMMM yyyy hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(expires));
        String screen = texts(invoice.getWindow().getDecorView());
        assertTrue(screen.contains("Batas pembayaran\n" + deadline + "\nMENUNGGU PEMBAYARAN\n"));
        assertTrue(screen.contains("Rp15.000,00\nSalin nominal\nGOPAY\nKe Nomor Gopay\n081200000001\nGOPAY atas nama : Menikah\n"));
        // The confirm button first asks with an alert; only its positive button opens the
        // confirmation sheet.
        invoice.findViewById(R.id.btnkofirmasi).performClick();
        Member.ok();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View send = sheet.findViewById(R.id.send_konfirmasi);
        send.performClick();
        // An empty payment method is refused with a toast, and the sheet stays open for input.
        assertEquals("Isi Cara pembayaran", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.bayar_text)).setText("GOPAY");
        send.performClick();
        assertFalse(sheet.isShowing());
        AppTest.until(() -> Member.title().equals("Berhasil"));
        // The stored confirmation holds the amount 15000, the typed method and, as keterangan, the
        // name "Tes Vip" given at sign-in.
        JSONObject konfirmasi = Member.stored("bills", "email", Member.email).getJSONObject("konfirmasi");
        assertEquals("15000 GOPAY Tes Vip", konfirmasi.getString("nominal") + " " + konfirmasi.getString("transfer") + " "
                + konfirmasi.getString("keterangan"));
        Member.ok();
        // Confirming the success dialog closes the invoice.
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void confirmationLostOnTheNetworkSaysItFailed() throws Exception {
        InvoicePmebayaran invoice = open();
        // server_url changes only after the invoice is open, so just the confirmation request
        // fails, with a toast.
        new UserSession(invoice).setPreference("server_url", "http://127.0.0.1:9");
        invoice.findViewById(R.id.btnkofirmasi).performClick();
        Member.ok();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.bayar_text)).setText("GOPAY");
        sheet.findViewById(R.id.send_konfirmasi).performClick();
        AppTest.until(() -> "Konfirmasi Gagal dibuat".equals(ShadowToast.getTextOfLatestToast()));
        // Re-runs AppTest.connect() after the server_url change.
        AppTest.connect();
    }

    @Test
    public void copyMailAndTopUpHelp() throws Exception {
        InvoicePmebayaran invoice = open();
        ClipboardManager clipboard = invoice.getSystemService(ClipboardManager.class);
        invoice.findViewById(R.id.btnkopinominal).performClick();
        // The amount is copied as a bare number, without the "Rp15.000,00" formatting.
        assertEquals("15000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        invoice.findViewById(R.id.btnkopinomor).performClick();
        assertEquals("081200000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Nomor berhasil disalin: 081200000001", ShadowToast.getTextOfLatestToast());

        invoice.findViewById(R.id.btn_cs).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, and its data's
        // scheme-specific part is the address.
        Intent mail = Shadows.shadowOf(invoice).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@helpdesk.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ID Transaksi " + ((TextView) invoice.findViewById(R.id.id_tagihan)).getText() + "\nNominal 15000"));

        invoice.findViewById(R.id.btn_topup_ovo).performClick();
        ShowOvo help = AppTest.next(invoice, ShowOvo.class);
        assertEquals("https://www.go-jek.com/go-pay/cara-top-up/", help.getIntent().getStringExtra("url"));
        // Back on the help page closes it and starts the invoice screen again.
        help.onBackPressed();
        assertTrue(help.isFinishing());
        assertEquals(InvoicePmebayaran.class.getName(), Shadows.shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
