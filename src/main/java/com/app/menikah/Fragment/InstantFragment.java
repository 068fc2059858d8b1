/*
 * Shows a screen offering to open a chat with the user at the index stored under "indexku" in
 * AppController.userList, and sends that user a first message for a coin cost. onCreate builds the
 * helpers and views, then wires the buttons. The send button starts SendMessageTask: onPreExecute
 * builds the JSON body on the UI thread, doInBackground posts it through postJson, and
 * handleResponse, back on the UI thread, records the match with saveLocalMatch, lowers the coin
 * balance and opens ChatCustomer. The selected user is looked up again from the shared list and
 * the session index at each step and is never cached.
 */
package com.app.menikah.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.R;
import com.app.menikah.chat.ChatCustomer;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InstantFragment extends AppCompatActivity {

    public View rootView = null;
    ImageButton closeButton;
    TextView matchText;
    EditText messageInput;
    LinearLayout sendLayout;
    /**
     * Supplies the coin cost (getKoinBalance), the spendable balance (getFloatBalance) and the
     * request token.
     */
    AppSettings wallet;
    /**
     * Gives the server URL, the own ids, the "indexku" index and the preferences that are written
     * before the chat opens.
     */
    UserSession session;
    DatabaseManager database;
    boolean created = false;
    /**
     * Shared by showProgress, hideProgress and SendMessageTask. It is only assigned while the
     * activity is not finishing.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_instant);
        // initViews must run before setListeners, because the listeners use the views and the
        // session that it assigns.
        initViews();
        setListeners();
        created = true;
    }

    private void initViews() {
        wallet = new AppSettings(this);
        session = new UserSession(this);
        database = new DatabaseManager(this);
        // The database is opened here, before saveLocalMatch compiles any statement against it.
        database.open();

        if (!this.isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }

        closeButton = (ImageButton) findViewById(R.id.cross_btn);
        matchText = (TextView) findViewById(R.id.match_txt);
        messageInput = (EditText) findViewById(R.id.reportText);
        sendLayout = (LinearLayout) findViewById(R.id.send_message_layout);

        messageInput.setHint(getResources().getString(R.string.type_a_message));

        // The prompt is built once, at creation. The name comes from the user at the stored index
        // and the cost from getKoinBalance, so a later change to either is not shown until the
        // activity is recreated.
        matchText.setText(
                "Kirim pesan langsung, tanpa menunggu " +
                        AppController.userList.get(session.getPreferenceInt("indexku")).getName() +
                        " suka sama kakak? \n\nKami menghargai privasi pengguna, oleh sebab itu Fitur ini sekali pakai memerlukan " +
                        wallet.getKoinBalance() + " koin. Sisa saldo dapat di lihat di VIP Member");
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task, so repeated taps can send repeated requests. The
                // receiver is the id of the user at the stored index, and the text is the fixed
                // greeting given here.
                new SendMessageTask(AppController.userList.get(session.getPreferenceInt("indexku")).id, "Hallo").execute();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showProgress() {
        // The isShowing check makes repeated calls harmless while the dialog is already up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Dismisses only a dialog that is showing, so calling this on every exit path of
        // handleResponse is harmless.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Records the selected user in tabel_jodoh with the given is_swiped value. A new row is
     * inserted when no row has that email; otherwise only is_swiped is updated. Nothing is written
     * if the list or the selected entry is missing.
     */
    private void saveLocalMatch(String isSwiped) {
        // Each guard shows the same "no data" toast and leaves the table untouched.
        if (AppController.userList == null) {
            Toast.makeText(this, "Belum ada data.", Toast.LENGTH_SHORT).show();
        } else if (AppController.userList.size() == 0) {
            Toast.makeText(this, "Belum ada data.", Toast.LENGTH_SHORT).show();
        } else if (AppController.userList.get(session.getPreferenceInt("indexku")) == null) {
            Toast.makeText(this, "Belum ada data.", Toast.LENGTH_SHORT).show();
        } else {
            Date date = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Calendar.DATE is the day of the month, so waktu holds just that number. For example,
            // any moment on the 7th stores "7", whatever the month.
            String waktu = String.valueOf(c.get(Calendar.DATE));

            // The insert-or-update is done inside one transaction, which is committed by the two
            // calls at the end.
            database.beginTransaction();

            // 38 columns are matched by 38 placeholders. Only the fields the list entry carries
            // are bound; the rest get empty strings. bindString rejects null, so each bound field
            // of the user must be non-null.
            SQLiteStatement statement =
                    database.compileStatement("insert into tabel_jodoh (`u_name`, `u_jarak`, `u_umur`, `u_email`,`u_tanggallahir`,`u_bio`,`u_jeniskelamin`,`u_foto1`,`u_foto2`,`u_foto3`,`u_foto4`,`u_foto5`,`u_foto6`,`u_last_login`,`u_alamat`,`u_kota`,`u_pekerjaan`,`u_pendidikan`,`u_agama`,`u_suku`,`u_status`,`u_anak`,`u_hobi`,`u_merokok`,`u_bertato`,`u_tinggi`,`u_berat`,`u_tipebadan`,`u_anakke`,`u_darisaudara`,`u_kesiapan`,`u_target`,`u_kriteria`,`u_hallain`,`u_is_verified`,`u_id`,`is_swiped`,`waktu`) values (?, ?, ?, ?,?,?,?,?,?,?,?, ?, ?, ?,?,?,?,?,?,?,?, ?, ?, ?,?,?,?,?,?,?,?, ?, ?, ?,?,?,?,?);");

            SQLiteStatement updateStatement = database.compileStatement("UPDATE tabel_jodoh SET `is_swiped` = ? where u_email = ?;");

            // The email is the key that decides between insert and update, so a user already
            // stored keeps all of its old columns except is_swiped.
            if (database.countJodohByEmail(AppController.userList.get(session.getPreferenceInt("indexku")).email) == 0) {
                statement.bindString(1, AppController.userList.get(session.getPreferenceInt("indexku")).getName());
                statement.bindString(2, AppController.userList.get(session.getPreferenceInt("indexku")).distance);
                statement.bindString(3, AppController.userList.get(session.getPreferenceInt("indexku")).age);
                statement.bindString(4, AppController.userList.get(session.getPreferenceInt("indexku")).email);
                statement.bindString(5, AppController.userList.get(session.getPreferenceInt("indexku")).birthDate);
                statement.bindString(6, "");
                statement.bindString(7, AppController.userList.get(session.getPreferenceInt("indexku")).gender);
                statement.bindString(8, AppController.userList.get(session.getPreferenceInt("indexku")).photo);
                statement.bindString(9, "");
                statement.bindString(10, "");
                statement.bindString(11, "");
                statement.bindString(12, "");
                statement.bindString(13, "");
                statement.bindString(14, AppController.userList.get(session.getPreferenceInt("indexku")).lastLogin);
                statement.bindString(15, "");
                statement.bindString(16, "");
                statement.bindString(17, AppController.userList.get(session.getPreferenceInt("indexku")).job);
                statement.bindString(18, "");
                statement.bindString(19, "");
                statement.bindString(20, "");
                statement.bindString(21, "");
                statement.bindString(22, "");
                statement.bindString(23, "");
                statement.bindString(24, "");
                statement.bindString(25, "");
                statement.bindString(26, "");
                statement.bindString(27, "");
                statement.bindString(28, "");
                statement.bindString(29, "");
                statement.bindString(30, "");
                statement.bindString(31, "");
                statement.bindString(32, "");
                statement.bindString(33, "");
                statement.bindString(34, "");
                statement.bindString(35, AppController.userList.get(session.getPreferenceInt("indexku")).isVerified);
                statement.bindString(36, AppController.userList.get(session.getPreferenceInt("indexku")).id);
                // The caller supplies the swipe state; handleResponse passes "3" after a
                // successful send.
                statement.bindString(37, isSwiped);
                statement.bindString(38, waktu);

                statement.executeInsert();
                statement.clearBindings();
            } else {
                // Only is_swiped changes on an existing row, matched by email.
                updateStatement.bindString(1, isSwiped);
                updateStatement.bindString(2, AppController.userList.get(session.getPreferenceInt("indexku")).email);
                updateStatement.executeInsert();
                updateStatement.clearBindings();
            }

            // Marks the transaction successful, so endTransaction commits the write instead of
            // rolling it back.
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

// KIRIM PESAN ====================

    public String postJson(String jsonBody, String endPoint) {
        // A new client is made for each call.
        OkHttpClient client = new OkHttpClient();
        // The endpoint is appended directly to the stored server URL.
        String url = session.getServerUrl() + endPoint;

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonBody);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        String message = null;

        try {
            // execute() blocks until the reply arrives, so this method is only called from
            // doInBackground and not on the UI thread.
            Response response = client.newCall(request).execute();
            // The body is returned for any HTTP status, including error codes. Only an IOException
            // produces null.
            message = response.body().string();
        } catch (IOException e) {
            // a failed request yields null
        }

        return message;
    }

// PESANNNN =====================

    public class SendMessageTask extends AsyncTask<URL, Integer, String> {
        /**
         * Built in onPreExecute and read in sendRequest, so it is null until the task has started.
         */
        JSONObject requestJson = null;
        String receiverId;
        String message;
        /**
         * userId1 and userId2 hold the two ids in ascending order; response keeps the raw reply
         * body.
         */
        String userId1, userId2, response;

        /**
         * receiverId must be a decimal integer string, because onPreExecute parses it.
         */
        public SendMessageTask(String receiverId, String message) {
            this.receiverId = receiverId;
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog shows and the body is
            // ready before the request is sent.
            progressDialog.setMessage("Loading... ");
            showProgress();
            String random_id = session.getRandomUserId();
            String created_at = AppUtils.getCurrentDateTime();

            // A non-numeric own id or receiver id throws NumberFormatException here, before any
            // request is made.
            int user1ID = Integer.parseInt(random_id);
            int user2ID = Integer.parseInt(receiverId);

            // the lower id always goes first
            if (user1ID < user2ID) {
                userId1 = String.valueOf(user1ID);
                userId2 = String.valueOf(user2ID);
            } else {
                // For example, own id 42 and receiver 17 give id_user1 17 and id_user2 42. Equal
                // ids take this branch, and both fields get the same value.
                userId1 = String.valueOf(user2ID);
                userId2 = String.valueOf(user1ID);
            }

            requestJson = new JSONObject();
            try {
                requestJson.put("id_user1", userId1);
                requestJson.put("id_user2", userId2);
                requestJson.put("token", wallet.getStringPreference("token"));
                // The time is read again here, separately from created_at, so the two values can
                // differ slightly.
                requestJson.put("last_login", AppUtils.getCurrentDateTime());
                requestJson.put("pesan", AppUtils.encodeText(this.message));
                requestJson.put("pengirim", session.getRandomUserId());
                requestJson.put("penerima", receiverId);
                requestJson.put("created_at", created_at);
                requestJson.put("email", session.getEmail());

                try {
                    // The hash input is the stored relid, then created_at, then the stored
                    // "message" preference. If hashing throws, id_unik is left out but the other
                    // fields are still sent. If any put throws JSONException, the fields after it
                    // are skipped and the partly filled object is still posted.
                    requestJson.put("id_unik", AppUtils.hashString(session.getPreference("relid") + created_at + session.getPreference("message")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... urls) {
            // Runs off the UI thread, which lets the blocking postJson call run here.
            return sendRequest(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so handleResponse may update the dialog, show toasts and
            // start activities.
            handleResponse(result);
        }

        protected String sendRequest(URL[] urls) {
            // The reply is also kept in the response field. A null reply passes through to
            // handleResponse as a failure.
            response = postJson(requestJson.toString(), AppUtils.URL_SEND_MESSAGE);
            return response;
        }

        /**
         * There are three outcomes. A null or malformed reply, or a status other than "1", hides
         * the dialog and shows a failure toast. A status of "1" saves the match, charges the coins
         * and opens the chat.
         */
        protected void handleResponse(String response) {
            if (response == null) {
                hideProgress();
                Toast.makeText(InstantFragment.this, "Permintaan gagal, silahkan coba lagi beberapa saat", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(response);
                // The status is compared as a string, ignoring case; any other value, including a
                // missing key, which throws, counts as failure.
                if (jsonObj.getString("status").equalsIgnoreCase("1")) {
                    // The local save and the coin charge happen before relid is read. A reply with
                    // status "1" but no relid therefore still saves and charges, then falls into
                    // the catch and shows the failure toast.
                    saveLocalMatch("3");
                    // No coins are taken when the receiver id equals "734". Otherwise the cost is
                    // subtracted, for example a balance of 10 with a cost of 3 becomes 7.
                    if (!AppController.userList.get(session.getPreferenceInt("indexku")).id.equalsIgnoreCase("734")) {
                        wallet.setFloatBalance(wallet.getFloatBalance() - wallet.getKoinBalance());
                    }
                    // INSTANT MESSAGING
                    Toast.makeText(InstantFragment.this, "Koin berkurang " + wallet.getKoinBalance(), Toast.LENGTH_SHORT).show();

                    String relid = jsonObj.getString("relid");
                    hideProgress();

                    // The recipient details and the relid from the reply are written to session
                    // preferences before ChatCustomer starts. This activity is not finished, so it
                    // stays on the back stack.
                    session.setPreference("nama_penerima", AppController.userList.get(session.getPreferenceInt("indexku")).getName());
                    session.setPreference("nama_plat", "");
                    session.setPreference("penerimaregid", AppController.userList.get(session.getPreferenceInt("indexku")).regId);
                    session.setPreference("penerima_id", AppController.userList.get(session.getPreferenceInt("indexku")).id);
                    session.setPreference("ppfoto1", AppController.userList.get(session.getPreferenceInt("indexku")).photo);
                    session.setPreference("relid", relid);
                    Intent chatPage = new Intent(InstantFragment.this, ChatCustomer.class);
                    startActivity(chatPage);
                } else {
                    hideProgress();
                    Toast.makeText(InstantFragment.this, "Permintaan gagal, silahkan coba lagi beberapa saat", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // a malformed response fails like a refused one
                hideProgress();
                Toast.makeText(InstantFragment.this, "Permintaan gagal, silahkan coba lagi beberapa saat", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) {
            // do nothing
        }
    }
}
