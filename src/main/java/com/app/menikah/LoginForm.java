/*
 * The Google button opens the sign-in intent, and onActivityResult passes the account's email and
 * display name to LoginTask. LoginTask posts them, with the stored registration id, as JSON to the
 * server's login path on a background thread. Back on the main thread, a reply with status "1" has
 * its first user record written into UserSession and AppSettings by storeSession. The activity
 * then replaces itself with either the profile editor or the main screen. Any other reply, or no
 * reply, keeps the user on this screen with a toast.
 */
package com.app.menikah;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.menikah.Main.EditProfileActivity;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Signs in with Google, registers or signs in on the server by email and stores the session.
 * A profile without a photo or birth date is completed first.
 */
public class LoginForm extends AppCompatActivity {
    /**
     * Request code that ties onActivityResult to the intent started from the button; results for
     * any other code are ignored there.
     */
    private static final int RC_SIGN_IN = 9001;
    UserSession session;
    AppSettings prefs;
    GoogleSignInClient signInClient;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // session and prefs are set up before the button can be pressed, because LoginTask later
        // reads the server URL and registration id from session.
        session = new UserSession(this);
        prefs = new AppSettings(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // requestEmail is needed because the email is what the server signs in or registers by;
        // without it getEmail gives null.
        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        findViewById(R.id.btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sign-in comes back with another result code and is dropped without
        // a message, leaving the screen as it was.
        if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult();
            // The spinner stays up until LoginTask's onPostExecute hides it, whatever the reply.
            progressBar.setVisibility(View.VISIBLE);
            new LoginTask(account.getEmail(), account.getDisplayName()).execute();
        }
    }

    /** Stores the signed-in user of the login reply into the session, marked as signed in with Google. */
    static void storeSession(Context context, JSONObject u) throws JSONException {
        // Builds its own UserSession and AppSettings from the context instead of using the
        // activity's fields, so it can run without a LoginForm, as AppTest.signIn calls it.
        UserSession session = new UserSession(context);
        AppSettings prefs = new AppSettings(context);
        // getString throws JSONException at the first missing key, so a reply lacking a field
        // leaves the earlier setters applied and the later ones, the logged-in flag included, not
        // applied.
        session.setRandomUserId(u.getString("id"));
        session.setEmail(u.getString("email"));
        // Free-text fields go through decodeText to undo the form encoding; the other fields are
        // stored as sent.
        session.setUsername(AppUtils.decodeText(u.getString("nama")));
        session.setBirthDate(u.getString("tanggallahir"));
        session.setCity(u.getString("kota"));
        session.setBio(AppUtils.decodeText(u.getString("bio")));
        session.setGender(u.getString("jeniskelamin"));
        session.setAddress(AppUtils.decodeText(u.getString("alamat")));
        session.setOccupation(u.getString("pekerjaan"));
        session.setHobby(AppUtils.decodeText(u.getString("hobi")));
        session.setChildOrder(u.getString("anakke"));
        session.setSiblingCount(u.getString("darisaudara"));
        session.setReadiness(u.getString("kesiapanmenikah"));
        session.setMarriageTarget(u.getString("targetmenikah"));
        session.setCriteria(AppUtils.decodeText(u.getString("kriteriapasangan")));
        session.setOtherMatters(AppUtils.decodeText(u.getString("hallain")));
        session.setEducation(u.getString("pendidikan"));
        session.setEthnicity(u.getString("suku"));
        session.setReligion(u.getString("agama"));
        session.setMaritalStatus(u.getString("statusnikah"));
        session.setHasChildren(u.getString("memilikianak"));
        session.setSmoking(u.getString("merokok"));
        session.setTattoo(u.getString("bertato"));
        session.setHeight(u.getString("tinggi"));
        session.setWeight(u.getString("berat"));
        session.setBodyType(u.getString("tipebadan"));
        session.setProfilePhoto1(u.getString("foto1"));
        session.setProfilePhoto2(u.getString("foto2"));
        session.setProfilePhoto3(u.getString("foto3"));
        session.setProfilePhoto4(u.getString("foto4"));
        session.setProfilePhoto5(u.getString("foto5"));
        session.setProfilePhoto6(u.getString("foto6"));
        session.setVerified(u.getString("is_verified"));
        session.setPremium(u.getString("is_verified").equalsIgnoreCase("1"));
        // Set last, so the session counts as signed in only once every field above was read.
        session.setLoggedIn(true);
        prefs.setPreference("login", "gmail");
    }

    /**
     * Inner, non-static class: it reaches the activity's session and progressBar, and its
     * onPostExecute starts activities from LoginForm.this.
     */
    public class LoginTask extends AsyncTask<URL, Integer, String> {
        JSONObject payload = new JSONObject();

        /**
         * The payload is built here on the main thread, so doInBackground only serialises it; with
         * org.json, putting a null email or name removes that key instead of sending it.
         */
        public LoginTask(String email, String name) {
            try {
                payload.put("email", email);
                payload.put("nama", name);
                payload.put("regid", session.getRegId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... url) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload.toString());
            Request request = new Request.Builder().url(session.getServerUrl() + AppUtils.LOGIN_PATH).post(body).build();
            try {
                Response response = client.newCall(request).execute();
                // The body is returned for any HTTP status, so an error page reaches onPostExecute
                // and fails there as JSON; only a network failure gives null.
                return response.body().string();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // Hidden first, so every outcome, the early return and the catch included, ends with
            // the spinner gone.
            progressBar.setVisibility(View.GONE);
            try {
                JSONObject json = response == null ? null : new JSONObject(response);
                // The status is compared as text, ignoring case; a reply without "status" throws
                // and lands in the catch below with the connection message.
                if (json == null || !json.getString("status").equalsIgnoreCase("1")) {
                    Toast.makeText(LoginForm.this, json == null ? "Gagal terhubung ke server" : json.getString("hasil"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first record of "res" is used.
                JSONObject u = json.getJSONArray("res").getJSONObject(0);
                storeSession(LoginForm.this, u);
                // Read from the reply itself; either field being an empty string sends the user to
                // EditProfileActivity instead of MainActivity.
                boolean incomplete = u.getString("foto1").isEmpty() || u.getString("tanggallahir").isEmpty();
                startActivity(new Intent(LoginForm.this, incomplete ? EditProfileActivity.class : MainActivity.class));
                // Finishing removes the login screen from the back stack, so Back from the next
                // screen does not return here.
                finish();
            } catch (JSONException e) {
                // Also reached when the body is not JSON, such as an HTML error page, or when
                // storeSession meets a missing key.
                Toast.makeText(LoginForm.this, "Gagal terhubung ke server", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
