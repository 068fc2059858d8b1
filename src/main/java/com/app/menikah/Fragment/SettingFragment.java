/*
 * Edits search and account settings. The gender group, the distance slider and the age-range
 * slider write directly to AppSettings and empty the shared AppController.userList. Non-premium
 * users are limited to settings.getMaxRadius; going past it opens a premium dialog, at most one at
 * a time, that snaps the thumb back. Logout and account deletion both end by signing out of Google
 * or Facebook according to the "login" setting, clearing the session and starting SplashActivity.
 * Deletion first posts email, token and a timestamp as JSON through DeleteAccountTask and
 * postJson, and continues only when the reply's status is "1".
 */
package com.app.menikah.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.ShowUrlActivity;
import com.app.menikah.SplashActivity;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppLogger;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;
import com.facebook.login.LoginManager;
import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.apptik.widget.MultiSlider;

import java.io.IOException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class SettingFragment extends AppCompatActivity {
    ImageButton backButton;
    UserSession prefs;
    AppSettings settings;
    TextView distanceText;
    TextView ageRangeText;
    TextView privacyPolicyText;
    GoogleSignInClient googleSignInClient;
    LinearLayout logoutButton;
    LinearLayout deleteAccountButton;
    LinearLayout saranButton;
    RoundRectView notificationOffNotice;
    private RadioGroup genderGroup;
    private RadioButton selectedGender;
    public View rootView = null;
    boolean created = false;
    /**
     * Assigned only while the views are set up and captured by the distance listener, so a premium
     * change made while this screen is open is not seen until the screen is created again.
     */
    boolean isPremium = false;

    /**
     * Guards the premium dialog: a drag past the limit fires many value changes, but only the
     * first opens a dialog. The flag becomes true again only from that dialog's Ok button.
     */
    Boolean canShowPremiumPrompt = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        setupViews();
        setupButtons();
        created = true;
    }

    private void setupViews() {
        genderGroup = (RadioGroup)findViewById(R.id.radiogrupjk);

        logoutButton = (LinearLayout) findViewById(R.id.logout_btn);
        deleteAccountButton = (LinearLayout) findViewById(R.id.delete_account_btn);
        saranButton = (LinearLayout)findViewById(R.id.saran_btn);
        settings = new AppSettings(this);
        prefs = new UserSession(this);

        backButton = (ImageButton) findViewById(R.id.back_btn);
        notificationOffNotice = (RoundRectView) findViewById(R.id.notificationOff);

        distanceText = (TextView) findViewById(R.id.distance_txt);
        ageRangeText = (TextView) findViewById(R.id.age_range_txt);
        privacyPolicyText = (TextView) findViewById(R.id.privacy_policy_txt);

        // An empty stored gender leaves the group unchecked. A value containing "Perempuan" checks
        // female_btn, and any other non-empty value checks male_btn.
        if(!settings.getShowUserGender().equalsIgnoreCase("")){
            String gender = settings.getShowUserGender();
            if(gender.contains("Perempuan"))
            {
                genderGroup.check(R.id.female_btn);
            }
            else
            {
                genderGroup.check(R.id.male_btn);
            }
        }

        // The listener is attached after the saved value is restored, so the restoring check()
        // neither rewrites the setting nor clears the cache.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The stored value is the checked button's visible text, not its id, which is why
                // the restore above matches on text.
                selectedGender = (RadioButton) findViewById(checkedId);
                String kelamin = (selectedGender.getText().toString());
                AppLogger.log("",kelamin);
                // Both cases store the text and clear the cache in the same way; any other id
                // changes nothing.
                switch (checkedId)
                {
                    case R.id.female_btn:
                        settings.setShowUserGender(kelamin);
                        clearCache();

                        break;
                    case R.id.male_btn:
                        settings.setShowUserGender(kelamin);
                        clearCache();

                        break;
                }
            }
        });
        saranButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingFragment.this, SaranFragment.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });


        isPremium = prefs.isPremium();

        // An empty registration id shows the notification-off notice; any other value hides it.
        if (prefs.getRegId().equalsIgnoreCase("")) {
            notificationOffNotice.setVisibility(View.VISIBLE);
        } else {
            notificationOffNotice.setVisibility(View.GONE);
        }

        MultiSlider rangeSlider = (MultiSlider) findViewById(R.id.range_slider5);
        MultiSlider ageRangeSlider = (MultiSlider) findViewById(R.id.range_slider6);
        // The initial label shows the stored radius as plain digits, without the "<" prefix that
        // the listener adds for values of 1 or less.
        rangeSlider.setMax(settings.getMaxRadiusRange());
        rangeSlider.getThumb(0).setValue(settings.getSearchRadius());
        distanceText.setText(settings.getSearchRadius() + "");
        ageRangeText.setText(settings.getMinAge() + " - " + settings.getMaxAge() + " Tahun");

         // Points a tutorial hint at the distance label after a 400 ms delay; a touch anywhere
         // dismisses it.
         new MaterialShowcaseView.Builder(this)
                .setTarget(distanceText)
                .setDismissText("")
                .setContentText("Pengaturan jarak radius pencarian\n\n" +
                        "dikarenakan pengguna masih sedikit maka yg ditampilkan yg terdekat. termasuk yg terdekat jika yg terdekat jaraknya 100km. " +
                        "sehingga setingan blm berlaku jika tidak ada pengguna disekitar kakak.")
                .setDelay(400)
                .singleUse("")
                .setDismissOnTouch(true)
                .show();

        isPremium = prefs.isPremium();

        // set listener
        rangeSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumbInfo, int thumbIndex, int value) {

                // Only thumb 0 is handled, and the cache is cleared on every change to it, even a
                // change that is rejected below.
                if (thumbIndex == 0) {
                    clearCache();
                    // Premium users may pick any value. For others, with getMaxRadius at 50 for
                    // example, dragging to 40 saves 40 and shows "40", while dragging to 60 saves
                    // nothing and opens the dialog if none is open. A value of 1 shows "<1". The
                    // max-range branch and the plain branch set the same text.
                    if (isPremium) {
                        settings.setSearchRadius(value);

                        if (value <= 1) {
                            distanceText.setText("<" + value + "");
                        } else if (value == settings.getMaxRadiusRange()) {
                            distanceText.setText(value + "");
                        } else {
                            distanceText.setText(value + "");
                        }
                    } else {
                        if (value <= settings.getMaxRadius()) {
                            settings.setSearchRadius(value);
                            if (value <= 1) {
                                distanceText.setText("<" + value + "");
                            } else if (value == settings.getMaxRadiusRange()) {
                                distanceText.setText(value + "");
                            } else {
                                distanceText.setText(value + "");
                            }
                        } else {
                            if (canShowPremiumPrompt) {
                                canShowPremiumPrompt = false;

                                // Uses the support AlertDialog, while the deletion dialogs use the
                                // framework one.
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(SettingFragment.this);
                                builder.setCancelable(true);
                                builder.setTitle(getResources().getString(R.string.premiumtitle));

                                builder.setMessage("Tampilkan orang dengan radius diatas " + settings.getMaxRadius() + "" +
                                        getResources().getString(R.string.premiumdes));

                                // Ok re-enables the prompt and puts the thumb back on the last
                                // saved radius, which for a non-premium user is within the limit.
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        canShowPremiumPrompt = true;
                                        rangeSlider.getThumb(0).setValue(settings.getSearchRadius());
                                    }
                                });
                                builder.show();
                            }
                        }
                    }
                }
            }
        });

        // Thumb 0 holds the minimum age and thumb 1 the maximum. The listener below treats any
        // index other than 0 as the maximum.
        ageRangeSlider.getThumb(0).setValue(settings.getMinAge());
        ageRangeSlider.getThumb(1).setValue(settings.getMaxAge());
        ageRangeText.setText(settings.getMinAge() + " - " + settings.getMaxAge() + " Tahun");

        ageRangeSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumbInfo, int thumbIndex, int value) {
                // Each change saves only the moved end, then rebuilds the label from both stored
                // values; for example, min 20 and max 35 give "20 - 35 Tahun". The cache is
                // cleared after every change.
                if (thumbIndex == 0) {
                    settings.setMinAge(value);
                    ageRangeText.setText(settings.getMinAge() + " - " + settings.getMaxAge() + " Tahun");
                } else {
                    settings.setMaxAge(value);
                    ageRangeText.setText(settings.getMinAge() + " - " + settings.getMaxAge() + " Tahun");
                }
                clearCache();
            }
        });
        // Uses the same three ad conditions as the other screens: "iklan" is "1", the user is not
        // premium, and "sudahdiklik" is below 2.
        if (settings.getStringPreference("iklan").equalsIgnoreCase("1")) {
            if (!prefs.isPremium()) {
                if (settings.getIntPreference("sudahdiklik") < 2) {
                    AppUtils.showBannerAd((LinearLayout) findViewById(R.id.adscontainer), this);
                }
            }
        }
        // A Google client with default sign-in plus email; logout and the deletion success dialog
        // call signOut on it, so it must exist before either button is used.
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build());

    }

    /**
     * Empties the static AppController.userList in place and skips it when it is null. It is
     * called after every gender, distance or age change.
     */
    void clearCache() {
        if (AppController.userList != null) {
            AppController.userList.clear();
        }
    }

    private void setupButtons() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity without finishing this screen, the same as onBackPressed.
                Intent intent = new Intent(SettingFragment.this, MainActivity.class);
                startActivity(intent);
            }
        });

        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingFragment.this);
                builder.setCancelable(true);
                builder.setTitle("Hapus akun");
                builder.setMessage("Anda yakin hapus akun anda, data kakak tidak akan lagi ditampilkan di aplikasi " + getResources().getString(R.string.app_name));
                builder.setPositiveButton("Hapus",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The "" argument only seeds the task's result field, which
                                // doInBackground then overwrites with the reply.
                                new DeleteAccountTask("").execute();
                            }
                        });
                builder.setNegativeButton("batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets "origset" to "1", then opens ShowUrlActivity on the bundled privacy page
                // with a header taken from resources.
                prefs.setPreference("origset", "1");
                Intent intent = new Intent(SettingFragment.this, ShowUrlActivity.class);
                intent.putExtra("url", "file:///android_asset/www/privacy.html");
                intent.putExtra("KEY_HEADER", getString(R.string.trm_home));
                startActivity(intent);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For Gmail logins, the toast, session clearing and splash start wait until
                // Google's signOut completes. Any other "login" value is treated as Facebook and
                // logged out at once.
                if (settings.getStringPreference("login").equalsIgnoreCase("gmail")) {
                    googleSignInClient.signOut().addOnCompleteListener(SettingFragment.this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            Toast.makeText(SettingFragment.this, "Logged Out", Toast.LENGTH_SHORT).show();
                            prefs.clearSession();
                            Intent intent = new Intent(SettingFragment.this, SplashActivity.class);
                            startActivity(intent);
                        }
                    });
                }else {
                    LoginManager.getInstance().logOut();
                    Toast.makeText(SettingFragment.this, "Logged Out", Toast.LENGTH_SHORT).show();
                    prefs.clearSession();
                    Intent intent = new Intent(SettingFragment.this, SplashActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created){}
    }
    @Override
    public void onBackPressed() {
        // Starts MainActivity without finishing, the same as the back button.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Carries out account deletion in three steps. onPreExecute builds the JSON on the UI thread,
     * doInBackground sends it through postJson off the UI thread, and onPostExecute reads the
     * reply on the UI thread and shows the success or failure dialog.
     */
    public class DeleteAccountTask extends AsyncTask<URL, Void, String> {

        JSONObject requestBody = null;
        String result;

        public DeleteAccountTask(String result) {
            this.result = result;
        }

        @Override
        protected void onPreExecute() {
            // If a put throws, the remaining puts are skipped, but the request is still sent with
            // whatever fields were already added.
            requestBody = new JSONObject();
            try {
                requestBody.put("email", prefs.getEmail());
                requestBody.put("token", settings.getStringPreference("token"));
                requestBody.put("last_login", AppUtils.getCurrentDateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... params) {
            // The URL parameters are ignored, since execute() passes none; the body prepared in
            // onPreExecute is all that is sent.
            result = postJson(requestBody.toString());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // No reply (null) or a reply without a status ends in "Gagal".
                JSONObject resultObject = new JSONObject(result == null ? "{}" : result);
                // Success is a status of "1" in any letter case. A reply that is not valid JSON
                // throws in the constructor; the catch below swallows it, so no dialog appears.
                String status = resultObject.optString("status");
                if (status.equalsIgnoreCase("1")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(SettingFragment.this);
                    // Not cancelable, so the user must press Ok. Ok then runs the same sign-out,
                    // session clearing and splash navigation as logout, with "Deleted" as the
                    // toast.
                    builder.setCancelable(false);
                    builder.setTitle("Berhasil");
                    builder.setMessage("Hapus Akun Berhasil");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (settings.getStringPreference("login").equalsIgnoreCase("gmail")) {
                                        googleSignInClient.signOut().addOnCompleteListener(SettingFragment.this, new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                Toast.makeText(SettingFragment.this, "Deleted", Toast.LENGTH_SHORT).show();
                                                prefs.clearSession();
                                                Intent intent = new Intent(SettingFragment.this, SplashActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    }else {
                                        LoginManager.getInstance().logOut();
                                        Toast.makeText(SettingFragment.this, "Deleted", Toast.LENGTH_SHORT).show();
                                        prefs.clearSession();
                                        Intent intent = new Intent(SettingFragment.this, SplashActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                    builder.show();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(SettingFragment.this);
                    builder.setCancelable(true);
                    builder.setTitle("Gagal");
                    builder.setMessage("Hapus Akun gagal");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.show();
                }
            } catch (JSONException e1) {
            }
        }
    }

    /**
     * Sends the JSON body to the server URL plus AppUtils.deleteAccountUrl and blocks until the
     * reply arrives, so it must run off the main thread, as in doInBackground. It returns the
     * reply body as a string, or null after an IOException.
     */
    public String postJson(String json) {
        Log.e("HAPUS", "Start");
        OkHttpClient client = new OkHttpClient();
        String url = prefs.getServerUrl() + AppUtils.deleteAccountUrl;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        String output = null;
        try {
            Response response = client.newCall(request).execute();
            // string() reads and closes the whole body. The HTTP status code is not checked, so an
            // error response's body is returned like any other and judged only by its status
            // field.
            output = response.body().string();
        } catch (IOException e) {
            Log.e("GAPUS", "error in getting response get request okhttp");
        }
        return output;
    }
}
