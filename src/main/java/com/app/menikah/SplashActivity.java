/*
 * On launch the activity posts an empty JSON object to the server's settings path in SettingsTask.
 * A status "1" reply has its first record copied into AppSettings, and then openNext starts the
 * next screen and finishes the splash. openNext runs after every reply, a failed one included, so
 * the splash waits on the server for this one call only.
 */
package com.app.menikah;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;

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
 * Launcher: loads the app settings from the server, then opens the main screen when logged in,
 * otherwise the intro (until it is switched off) or the login screen.
 */
public class SplashActivity extends AppCompatActivity {
    UserSession session;
    AppSettings prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        session = new UserSession(this);
        prefs = new AppSettings(this);
        // The settings URL is built from session, so session must be created before the task
        // starts.
        new SettingsTask().execute();
    }

    /**
     * Checks run in order: a logged-in session wins, then a "pertama" preference equal to "oke",
     * ignoring case, picks the login screen, and anything else goes to ShowFiturActivity.
     */
    private void openNext() {
        Class next;
        if (session.isLoggedIn()) {
            next = MainActivity.class;
        } else if (prefs.getStringPreference("pertama").equalsIgnoreCase("oke")) {
            next = LoginForm.class;
        } else {
            next = ShowFiturActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing keeps the splash off the back stack.
        finish();
    }

    // Stores the server's settings under the keys the screens read; a failed call keeps the last ones.
    public class SettingsTask extends AsyncTask<URL, Integer, String> {

        @Override
        protected String doInBackground(URL... url) {
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            Request request = new Request.Builder().url(session.getServerUrl() + AppUtils.SETTINGS_PATH).post(body).build();
            try {
                Response response = client.newCall(request).execute();
                // The body is returned for any HTTP status; only an IOException gives null, which
                // onPostExecute treats as no new settings.
                return response.body().string();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                JSONObject json = response == null ? null : new JSONObject(response);
                if (json != null && json.getString("status").equalsIgnoreCase("1")) {
                    // Settings are written one by one, and a missing or non-numeric key throws at
                    // that point, so values before it are stored while those after it keep their
                    // earlier values.
                    JSONObject s = json.getJSONArray("res").getJSONObject(0);
                    prefs.setKoinBalance(s.getInt("koinBalance"));
                    prefs.setCheapKoinBalance(s.getInt("cheapKoinBalance"));
                    prefs.setRewardVideo(s.getInt("rewardVideo"));
                    prefs.setRewardShare(s.getInt("rewardShare"));
                    prefs.setPremiumPrice(s.getInt("premiumPrice"));
                    prefs.setMaxRadius(s.getInt("maxRadius"));
                    prefs.setMaxRadiusRange(s.getInt("maxRadiusRange"));
                    // Name and number are stored together through one setter.
                    prefs.setGpContact(s.getString("gpNama"), s.getString("gpNomor"));
                    prefs.setOvContact(s.getString("ovNama"), s.getString("ovNomor"));
                    prefs.setAdmobIds(s.getString("admobApp"), s.getString("admobBanner"), s.getString("admobInter"), s.getString("admobReward"));
                    prefs.setPreferenceInt("swipelimitharian", s.getInt("swipelimitharian"));
                    prefs.setPreferenceInt("getDailyLogin", s.getInt("getDailyLogin"));
                    prefs.setPreferenceInt("hargavipmember", s.getInt("hargavipmember"));
                    prefs.setPreference("iklan", s.getString("iklan"));
                    prefs.setPreference("dialogiklan", s.getString("dialogiklan"));
                    prefs.setPreference("app_news", s.getString("app_news"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outside the try, so the next screen also opens when the reply fails to parse.
            openNext();
        }
    }
}
