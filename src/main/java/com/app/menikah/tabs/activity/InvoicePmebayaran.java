/*
 * Shows one saved invoice and lets the user copy its payment details, contact support and send a
 * transfer confirmation to the server. onCreate reads the invoice values from UserSession
 * preferences and the payee details from AppSettings, fills the views, then picks one of three
 * states from the status flag and the deadline. The confirm button leads through a yes/no dialog
 * to a bottom sheet, and its submit starts ConfirmPaymentTask. That task builds its JSON payload
 * on the UI thread, posts it through postJson on a worker thread and reports the reply in a dialog
 * or toast. The task and the activity share the activity's progressDialog.
 */
package com.app.menikah.tabs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.R;
import com.app.menikah.ShowOvo;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and the payee number that the click listeners read after onCreate returns.
 */
public class InvoicePmebayaran extends AppCompatActivity {
    Toolbar toolbar;
    private Context context;
	AppSettings appSettings;
    private ProgressDialog progressDialog;
    UserSession session;

    TextView payButton;
    TextView destinationLabel;
    TextView phoneText;
    TextView accountNameText;
    TextView paymentText;
    TextView packageText;
    TextView amountText;
    TextView dateText;
    TextView deadlineText;
    TextView statusText;
    TextView statusInfoText;
    TextView topupButton;
    TextView confirmButton;
    TextView invoiceIdText;

    TextView copyNumberButton;
    TextView copyAmountButton;
    TextView csButton;

    CardView totalCard;
    LinearLayout paymentLayout;

    /**
     * Set once in onCreate by the transfer-type branch and read later by the copy-number listener.
     * It always equals the text put in phoneText, including the "9" prefix on the bank branch.
     */
    String accountNumber;
    /**
     * Built in onCreate from ppaket and pkoin; the same text is shown in packageText.
     */
    String packageDescription;
    Locale locale = new Locale("in", "ID");
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice);
        context = this;
        session = new UserSession(context);
        appSettings = new AppSettings(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Shared with ConfirmPaymentTask through showProgress and hideProgress. Being cancelable,
        // the back key can close the spinner, but that does not stop a running task.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        toolbar.setTitle(session.getPreference("pid_tagihan"));
        invoiceIdText = (TextView) findViewById(R.id.id_tagihan);
        destinationLabel = (TextView) findViewById(R.id.kenomor);
        copyNumberButton = (TextView) findViewById(R.id.btnkopinomor);
        copyAmountButton = (TextView) findViewById(R.id.btnkopinominal);
        csButton = (TextView) findViewById(R.id.btn_cs);
        paymentText = (TextView) findViewById(R.id.pembayarantxt);
        packageText = (TextView) findViewById(R.id.paket);
        dateText = (TextView) findViewById(R.id.tanggal_tagihan);
        topupButton = (TextView) findViewById(R.id.btn_topup_ovo);
        deadlineText = (TextView) findViewById(R.id.batas_pembayaran);
        statusText = (TextView) findViewById(R.id.statusText);
        amountText = (TextView) findViewById(R.id.jumlahpembayaran);
        statusInfoText = (TextView) findViewById(R.id.statusinfo);
        payButton = (TextView) findViewById(R.id.btnbayar);
        confirmButton = (TextView) findViewById(R.id.btnkofirmasi);
        paymentLayout = (LinearLayout) findViewById(R.id.pembayaran);
        totalCard = (CardView) findViewById(R.id.totalbayar);
        invoiceIdText.setText(session.getPreference("pid_tagihan"));

        // Any ppaket value other than "koin" (case ignored) is described as a VIP upgrade. For
        // example, ppaket "KOIN" with pkoin "50" gives "Pembelian 50 koin".
        if(session.getPreference("ppaket").equalsIgnoreCase("koin")){
            packageDescription = "Pembelian "+session.getPreference("pkoin")+" koin";
            packageText.setText(packageDescription);
        }else{
            packageDescription = "Upgrade VIP + Bonus "+session.getPreference("pkoin")+" Koin";
            packageText.setText(packageDescription);
        }

        phoneText = (TextView) findViewById(R.id.nomorhp);
        accountNameText = (TextView) findViewById(R.id.atasnama);
        // Three cases are handled. "gopay" and "ovo" (case ignored) show their own number and name
        // settings and reveal the top-up help button. Every other value falls to the bank branch,
        // which leaves that button as the layout set it.
        if(session.getPreference("ptipe_transfer").equalsIgnoreCase("gopay")){
            phoneText.setText(appSettings.getStringPreference("gpnomor"));
            accountNumber = appSettings.getStringPreference("gpnomor");
            destinationLabel.setText("Ke Nomor Gopay");
            accountNameText.setText(session.getPreference("ptipe_transfer").toUpperCase()+" atas nama : "+appSettings.getStringPreference("gpatasnama"));
            paymentText.setText(session.getPreference("ptipe_transfer").toUpperCase());
            topupButton.setText("Cara topup/transfer Gopay");
            topupButton.setVisibility(View.VISIBLE);
        }
        else if(session.getPreference("ptipe_transfer").equalsIgnoreCase("ovo")){
            phoneText.setText(appSettings.getStringPreference("ovnomor"));
            accountNumber = appSettings.getStringPreference("ovnomor");
            destinationLabel.setText("Ke Nomor OVO");
            accountNameText.setText(session.getPreference("ptipe_transfer").toUpperCase()+" atas nama : "+appSettings.getStringPreference("ovatasnama"));
            paymentText.setText(session.getPreference("ptipe_transfer").toUpperCase());
            topupButton.setText("Cara topup/transfer OVO");
            topupButton.setVisibility(View.VISIBLE);
        }else{
            // The bank account number is the "ovnomor" setting with "9" prepended, so "81234"
            // becomes "981234". The account holder name comes from the "gpatasnama" setting.
            phoneText.setText("9"+appSettings.getStringPreference("ovnomor"));
            accountNumber ="9"+ appSettings.getStringPreference("ovnomor");
            destinationLabel.setText("Ke Rekening");
            accountNameText.setText("Nobu Bank atas nama : "+appSettings.getStringPreference("gpatasnama")+"\n\n Kode Bank : 503");
            paymentText.setText("Transfer Nobu Bank");
        }
        // The deadline is reformatted from "yyyy-MM-dd HH:mm:ss" into day, month name, year and
        // 12-hour time with AM/PM. The invoice date goes through the one-argument formatDate
        // overload instead.
        String deadline = AppUtils.formatDate(session.getPreference("pbatas"), "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy hh:mm a");
        String date = AppUtils.formatDate(session.getPreference("ptanggal"));

        dateText.setText(date);
        deadlineText.setText(deadline);

        // pharga must hold a plain number string. It is formatted as Indonesian rupiah for
        // display, while the copy-amount button copies the raw string.
        NumberFormat rupiahFormat = NumberFormat.getCurrencyInstance(new Locale("in", "ID"));
        double amount = Double.parseDouble(session.getPreference("pharga"));
        amountText.setText(rupiahFormat.format(amount));

        // The deadline is parsed again, with a millisecond pattern, to get a Date to compare with
        // the clock. A ParseException is only logged.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date tanggal = null;
        try {
            tanggal = format.parse(session.getPreference("pbatas"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Status "0" counts as waiting only while the current time is before the deadline. Both
        // "0" past the deadline and any value other than "0" or "1" end in the expired branch.
        // Success hides the total card and the payment section; expired hides the total card and
        // the pay button.
        if(session.getPreference("pstatus").equalsIgnoreCase("0") && System.currentTimeMillis() < tanggal.getTime()){
            statusText.setText("MENUNGGU PEMBAYARAN");
            if(session.getPreference("ptipe_transfer").equalsIgnoreCase("gopay")){
                statusInfoText.setText("Saat ini status pembayarannya sedang menunggu pembayaran dari kakak, silahkan TRANSFER sesuai Nominal dan kode unik dengan metode pembayaran "+session.getPreference("ptipe_transfer").toUpperCase()+" yang kakak pilih");
            }else if(session.getPreference("ptipe_transfer").equalsIgnoreCase("ovo")){
                statusInfoText.setText("Saat ini status pembayarannya sedang menunggu pembayaran dari kakak, silahkan TRANSFER sesuai Nominal dan kode unik dengan metode pembayaran "+session.getPreference("ptipe_transfer").toUpperCase()+" yang kakak pilih");
            }else{
                statusInfoText.setText("Saat ini status pembayarannya sedang menunggu pembayaran dari kakak, silahkan TRANSFER KE rekening NOBU BANK sesuai Nominal dan kode unik dengan metode pembayaran TRANSFER KE rekening NOBU BANK yang kakak pilih");
            }
            statusText.setBackgroundResource(R.drawable.bg_pembayaran_menunggu);
        }else if(session.getPreference("pstatus").equalsIgnoreCase("1")){
            statusText.setText("SUKSES");
            statusInfoText.setText("Status pembayaran kakak Berhasil");
            totalCard.setVisibility(View.GONE);
            paymentLayout.setVisibility(View.GONE);
            statusText.setBackgroundResource(R.drawable.bg_pembayaran_sukses);
        }else{
            statusText.setText("KADALUARSA");
            statusInfoText.setText("Status pembayaran kakak kadaluarsa karena lewat batas waktu");
            totalCard.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            statusText.setBackgroundResource(R.drawable.bg_pembayaran_batal);
        }

        // Only the positive answer opens the confirmation sheet; the negative button just closes
        // the question.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle(getResources().getString(R.string.premiumtitle));
                builder.setMessage("Apakah kakak sudah melakukan transfer?");
                builder.setPositiveButton("Sudah",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showConfirmDialog();

                            }
                        }).setNegativeButton("Belum",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                builder.show();
            }
        });

        // For the two e-wallet types, this starts ShowOvo with the help page and its title passed
        // as extras. For the bank type the click does nothing, and that branch does not make the
        // button visible.
        topupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(session.getPreference("ptipe_transfer").equalsIgnoreCase("gopay")){
                    Intent browserIntent = new Intent(InvoicePmebayaran.this, ShowOvo.class);
                    browserIntent.putExtra("url", "https://www.go-jek.com/go-pay/cara-top-up/");
                    browserIntent.putExtra("KEY_HEADER", "Top Up Gopay");
                    startActivity(browserIntent);
                }else if(session.getPreference("ptipe_transfer").equalsIgnoreCase("ovo")){
                    Intent browserIntent = new Intent(InvoicePmebayaran.this, ShowOvo.class);
                    browserIntent.putExtra("url", "https://www.ovo.id/howtotopup");
                    browserIntent.putExtra("KEY_HEADER", "Top Up OVO");
                    startActivity(browserIntent);
                }
            }
        });

        copyAmountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the raw pharga string, not the formatted rupiah text, so the pasted
                // amount has no currency symbol or grouping.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", session.getPreference("pharga"));
                clipboard.setPrimaryClip(clip);

                Toast.makeText(InvoicePmebayaran.this, "Nominal berhasil disalin: "+session.getPreference("pharga"), Toast.LENGTH_SHORT).show();

            }
        });

        copyNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same number that phoneText shows, including any prefix added in the
                // bank branch.
                ClipData clip = ClipData.newPlainText("Copied Nomor", accountNumber);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(InvoicePmebayaran.this, "Nomor berhasil disalin: "+accountNumber, Toast.LENGTH_SHORT).show();

            }
        });

        csButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
                // The body is prefilled with the username, invoice id, amount, email and random
                // user id, with blank lines left between the greeting and those details.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@helpdesk.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pertanyaan Pembayaran");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Assalamualaikum, perkenalkan nama saya "+session.getUsername()+" .."+"\n\n\n\n\n\n\n\n\n\n\n\nID Transaksi "+session.getPreference("pid_tagihan")+"\nNominal "+session.getPreference("pharga")+"\nEmail "+session.getEmail()+"\nID user "+session.getRandomUserId()+"\n");

                // An ActivityNotFoundException from starting the chooser becomes a toast instead
                // of a crash.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(InvoicePmebayaran.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * The toolbar up arrow behaves exactly like the back key, which finishes this activity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Guarded so a call while the spinner is already up does nothing. hideProgress mirrors this,
     * so a second dismiss also does nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Posts jsonStr as a UTF-8 JSON body to the session's server URL plus urlPath, and blocks
     * until the reply arrives. The body is returned whatever the HTTP status code is. Only an
     * IOException leaves result null, which handleResult treats as a network failure.
     */
    public String postJson(final String jsonStr, String urlPath) {
        OkHttpClient client  = new OkHttpClient();
        String result = null;
        String url = session.getServerUrl()+urlPath;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {

        }
        return result;
    }


    /**
     * Builds a fresh bottom-sheet form on each call. The nama field is prefilled with the invoice
     * amount and is what ConfirmPaymentTask receives as the amount. The keterangan field is
     * prefilled with the username.
     */
    private void showConfirmDialog() {
        LayoutInflater inflater = getLayoutInflater();
        final View alertLayout = inflater.inflate(R.layout.dialog_konfirmasi, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        final EditText nama = (EditText) alertLayout.findViewById(R.id.nama_text);
        final EditText bayar = (EditText) alertLayout.findViewById(R.id.bayar_text);
        final EditText keterangan  = (EditText) alertLayout.findViewById(R.id.keterangan_text);
        RelativeLayout backll = (RelativeLayout) alertLayout.findViewById(R.id.backll);

        final LinearLayout btn_konfirmasi = (LinearLayout) alertLayout.findViewById(R.id.send_konfirmasi);
        btn_konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty payment-method text blocks submission with a toast and keeps the sheet
                // open. The other two fields may be sent empty.
                if (bayar.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(InvoicePmebayaran.this, "Isi Cara pembayaran", Toast.LENGTH_SHORT).show();
                } else {
                    // The sheet closes right after the task starts, and the progress dialog then
                    // covers the request.
                    new ConfirmPaymentTask(nama.getText().toString(), keterangan.getText().toString(),bayar.getText().toString()).execute();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                }

            }
        });

        final ImageButton back = (ImageButton) alertLayout.findViewById(R.id.back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Tapping backll closes the sheet the same way as the back button.
        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        nama.setText(session.getPreference("pharga"));
        keterangan.setText(session.getUsername());

        dialog.setContentView(alertLayout);
        dialog.show();



    }

    /**
     * Sends one payment confirmation. An AsyncTask instance can execute only once, so each submit
     * creates a new task. The URL parameters go unused; the target path comes from
     * AppUtils.CONFIRMATION_PATH.
     */
    public class ConfirmPaymentTask extends AsyncTask <URL, Void, String> {
        JSONObject payload = null;
        /**
         * amount, note and transferMethod come from the sheet fields, and response holds the raw
         * reply after sendRequest.
         */
        String response, amount,note,transferMethod;


        /**
         * Parameters map by position: nominal becomes amount, keterangan becomes note and bayar
         * becomes transferMethod.
         */
        public ConfirmPaymentTask(String nominal,String keterangan, String bayar){
            this.response = response;
            this.amount = nominal;
            this.transferMethod = bayar;
            this.note = keterangan;
        }

        /**
         * Runs on the UI thread before doInBackground, so the spinner appears and the payload is
         * fully built before the worker thread reads it. Both timestamp fields take the current
         * time from AppUtils. A JSONException is only logged, leaving the payload partly filled.
         */
        protected void onPreExecute(){

            progressDialog.setMessage("Loading... ");
            showProgress();
            payload = new JSONObject();
            try {
                payload.put("email",session.getEmail());
                payload.put("token", appSettings.getStringPreference("token"));
                payload.put("id_tagihan", session.getPreference("pid_tagihan"));
                payload.put("konfirmasi", AppUtils.getCurrentDateTime());
                payload.put("konfirm_nominal", amount);
                payload.put("konfirm_keterangan", note);
                payload.put("konfirm_transfer", transferMethod);
                payload.put("last_login", AppUtils.getCurrentDateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... urls) {
            return sendRequest(urls);
        }

        /**
         * Called from doInBackground, so the blocking postJson call stays off the main thread.
         */
        protected String sendRequest(URL... urls) {

            response = postJson(payload.toString(), AppUtils.CONFIRMATION_PATH);
            return response;
        }

        /**
         * Runs on the UI thread with whatever doInBackground returned.
         */
        protected void onPostExecute(String result) {

            handleResult(result);
        }

        /**
         * Runs on the UI thread with the raw body, or null when postJson hit an IOException.
         */
        protected void handleResult(String result) {

            // Hidden first so the spinner goes away on every path, including null, unparseable or
            // failed replies; each of those says the confirmation failed.
            hideProgress();

            // no response from the server (network error)
            if (result == null) {
                Toast.makeText(InvoicePmebayaran.this, "Konfirmasi Gagal dibuat", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                JSONObject jsonobject = new JSONObject(result);


                // getString throws JSONException when "status" is missing, so such a reply ends in
                // the toast below. Only "1" (case ignored) counts as success.
                String status = jsonobject.getString("status");
                if (status.equalsIgnoreCase("1")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so the user must press Ok, which leaves the invoice screen
                    // through onBackPressed.
                    builder.setCancelable(false);
                    builder.setTitle("Berhasil");
                    builder.setMessage("Konfirmasi Berhasil" + "\n\n"+"Mohon ditunggu kami akan memproses konfimasi kakak");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    onBackPressed();

                                }
                            });
                    builder.show();
                }else {
                    // Any other status shows a dismissible failure dialog and keeps the user on
                    // the invoice screen, where the sheet can be opened again.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle("Gagal");
                    builder.setMessage("Konfirmasi Gagal dibuat");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.show();
                }

            } catch (JSONException e) {
                Toast.makeText(InvoicePmebayaran.this, "Konfirmasi Gagal dibuat", Toast.LENGTH_SHORT).show();
            }
        }


    }




}
