/*
 * Shows another member's profile screen, built from values the server returns for the id stored
 * under "pid". ProfileLoadTask posts that id, the user's location, token and email, then writes
 * each returned field into UserSession preferences. On success it starts ProfileDetailTask, which
 * fills the shared detailItems list in the background and then sets name, age, distance, zodiac,
 * badge, photos and gender on the main thread. ReportTask sends a written report on demand. All
 * three tasks share the activity's UserSession, AppSettings and views, so the display step must
 * run only after the fetch step has stored its values.
 */
package com.app.menikah.Main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.Fragment.InstantFragment;
import com.app.menikah.Fragment.InstantFragmentSuka;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.Utils.ExpandableHeightListView;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.AppLogger;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.app.menikah.helper.ScreenUtils;
import com.app.menikah.helper.widget.CirclePageIndicator;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileCheckinMain extends android.support.v7.app.AppCompatActivity {
    private Context context;
    FrameLayout loadingLayout;
    private ProgressDialog progressDialog;
    private ImagePagerAdapter photoAdapter;
    private ViewPager photoPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Replaced by a fresh adapter each time ProfileDetailTask starts, and attached to detailList
     * only in applyProfile, after the background step has added its rows.
     */
    public DetailAdapter detailAdapter;
    private List<String> photoUrls;
    public View anchorView = null;
    /**
     * Backing list for DetailAdapter. getCount, getItem and getView all read this list rather than
     * ArrayAdapter's own storage, so rows reach the screen only through DetailAdapter.addItem.
     */
    private List<DetailItem> detailItems = new ArrayList();
    ExpandableHeightListView detailList;
    private LinearLayout sendMessageLayout,reportButton;
    private AVLoadingIndicatorView loadingIndicator;
    LinearLayout zodiacContainer,genderContainer;
    private ScrollView profileScrollView;
    private RelativeLayout imageContainer;
    TextView activeText,distanceText,ageText,nameText,zodiacText;
    ImageView genderIcon;
    UserSession sessionManager;
    AppSettings preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_profile);
        context=this;
        sessionManager=new UserSession(context);
        preferences=new AppSettings(context);
        loadingLayout = (FrameLayout) findViewById(R.id.loadinglayout);
        dbHelper=new DatabaseManager(context);
        dbHelper.open();
        detailList = (ExpandableHeightListView) findViewById(R.id.profilelist);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The indicator style comes from the launching intent's "indicator" extra. The retry
        // dialog in handleProfileResponse restarts this activity with a bare intent, so that
        // restart passes null here.
        loadingIndicator.setIndicator(getIntent().getStringExtra("indicator"));
        profileScrollView=(ScrollView) findViewById(R.id.scview);
        progressDialog=new ProgressDialog(this);
        // Cancelable, so the back key can close the report progress dialog early. hideProgress
        // then finds it not showing and does nothing.
        progressDialog.setCancelable(true);
        imageContainer=(RelativeLayout) findViewById(R.id.img_container);
        reportButton=(LinearLayout) findViewById(R.id.btnReport);
        sendMessageLayout=(LinearLayout) findViewById(R.id.send_message);
        verifiedText=(TextView)findViewById(R.id.verifiedid);
        verifiedIcon=(ImageView)findViewById(R.id.imgverif);
        genderContainer=(LinearLayout) findViewById(R.id.gendercontainer);
        zodiacContainer=(LinearLayout) findViewById(R.id.zodiacContainer);
        genderIcon=(ImageView)findViewById(R.id.gendericon);
        activeText=(TextView)findViewById(R.id.activeTextView);
        distanceText=(TextView)findViewById(R.id.distanceTextView);
        ageText=(TextView)findViewById(R.id.ageText);
        nameText=(TextView)findViewById(R.id.nameText);
        // Banner ads load only when the "iklan" setting equals "1" (ignoring case) and the user is
        // not premium, and then only while "sudahdiklik" is below 2. Values 0 and 1 show ads and 2
        // does not. The "isometu" flag set here is cleared only in onBackPressed.
        zodiacText=(TextView)findViewById(R.id.zodiacText); if(preferences.getStringPreference("iklan").equalsIgnoreCase("1")&&!sessionManager.isPremium())
        {
            if (preferences.getIntPreference("sudahdiklik")<2) {
                preferences.setPreference("isometu","1");
                AppUtils.showBannerAd((LinearLayout) findViewById(R.id.adscontainer),ProfileCheckinMain.this);
                AppUtils.prepareAds(this);
            }
        }
        // The fetch starts before the listeners below are attached, and its constructor argument
        // is ignored. The empty URL[] matters: doInBackground casts its params to URL[], and with
        // this raw AsyncTask a bare execute() would pass an Object[], making that cast throw
        // ClassCastException.
        new ProfileLoadTask("").execute(new URL[0]);
        reportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only index 0 has a case in the switch below. Picking index 1 just closes the
                // list, because item dialogs dismiss themselves after a click.
                CharSequence options[] = new CharSequence[] {"Laporkan", "Batal"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Options");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                showReportDialog();
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
        sendMessageLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Direct messaging is allowed when getFloatBalance() is at least getKoinBalance().
                // For example, 5 against 5 passes, while 4 against 5 falls to the dialog offering
                // VIP.
                if(preferences.getFloatBalance()>=preferences.getKoinBalance()){
                    // When "asalprofile" is "11" (opened from a likes list), the tap goes to
                    // InstantFragmentSuka.
                    if(sessionManager.getPreference("asalprofile").equalsIgnoreCase("11")){
                        Intent intent = new Intent(context, InstantFragmentSuka.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    }else{
                        Intent intent = new Intent(context, InstantFragment.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    }

                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setTitle(getResources().getString(R.string.saldotitle));
                    // "pnama" here is the decoded name that ProfileLoadTask stored from the server
                    // reply.
                    builder.setMessage("Kirim pesan langsung, tanpa menunggu "+sessionManager.getPreference("pnama")+" suka sama kakak? \n\n" +getResources().getString(R.string.saldodes))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                // Empty handler: "Ok" only closes the dialog and leaves the user
                                // on this profile.
                                public void onClick(DialogInterface dialog, int id)
                                {

                                }
                            })
                            .setNegativeButton("VIP Member", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // Opens VipFragment and finishes this activity, so going back
                                    // from the VIP screen does not return to this profile.
                                    Intent intent = new Intent(ProfileCheckinMain.this,VipFragment.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                                    finish();
                                }
                            });
                    builder.show();
                }
            }
        });
    }
    /**
     * Inflates dialogreport and reads its reportText field only when "Lapor" is pressed.
     * setCancelable(false) means the back key or an outside tap cannot close the dialog; only the
     * two buttons can.
     */
    public void showReportDialog(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View reportView = inflater.inflate(R.layout.dialogreport, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(reportView);
        final EditText reportText=(EditText)reportView.findViewById(R.id.reportText);
        builder.setCancelable(false)
                .setPositiveButton("Lapor", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The text is passed through AppUtils.encodeText twice before ReportTask
                        // puts it in the JSON body. An empty field is still sent, because nothing
                        // here checks its length.
                        new ReportTask(AppUtils.encodeText(AppUtils.encodeText(reportText.getText().toString()))).execute(new URL[0]);
                    }
                })
                .setNegativeButton("Batal", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }
    public void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }
    /**
     * Makes a blocking POST of the JSON text to the server URL plus AppUtils.reportPath, so it
     * must run off the main thread, where Android forbids network calls. ReportTask.doInBackground
     * is its caller. A new OkHttpClient is built on each call. The body text is returned for any
     * HTTP status, and null comes back only when the call throws IOException.
     */
    public String postReport(String requestJson){
        OkHttpClient client = new OkHttpClient();
        String url = sessionManager.getServerUrl()+AppUtils.reportPath;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, requestJson);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        String responseString = null;
        try {
            Response response = client.newCall(request).execute();
            responseString = response.body().string();
        } catch (IOException e) {
        }
        return responseString;
    }

    /**
     * A row of the details list. getView renders it as the title, then " : ", then the value.
     */
    class DetailItem {
        public String title;
        public String value;

        public DetailItem(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
    /**
     * Sends one report. onPreExecute shows the progress dialog and builds the body, doInBackground
     * posts it, and onReportSent hides the dialog and says whether a reply came. The report field
     * is reused to hold the server reply.
     */
    public class ReportTask extends AsyncTask {
        JSONObject requestJson = null;
        String report;

        public ReportTask(String report) {
            this.report = report;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("laporkan... ");
            showProgress();
            // The body is built on the main thread before doInBackground, so the worker thread
            // only serialises it. Here "id" is the viewed profile's "pid", and "pelapor_id" is the
            // current user's getRandomUserId().
            requestJson = new JSONObject();
            try {
                requestJson.put("id", sessionManager.getPreference("pid"));
                requestJson.put("pelapor_id", sessionManager.getRandomUserId());
                requestJson.put("laporan", report);
                requestJson.put("token", preferences.getStringPreference("token"));
                requestJson.put("last_login", AppUtils.getCurrentDateTime());
                requestJson.put("email", sessionManager.getEmail());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // This cast succeeds only because execute was given a URL[] array.
            return sendReport((URL[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onReportSent((String) o);
        }

        protected String sendReport(URL... urls) {
            report = postReport(requestJson.toString());
            return report;
        }

        protected void onReportSent(String reportResponse) {
            hideProgress();
            // null means postReport caught an IOException. Any reply at all, even an error body
            // from the server, shows the second toast.
            showToast(reportResponse == null ? "lapor gagal" : "lapor berhasil");
        }
    }
    @Override
    public void onBackPressed() {
        // Clears the "isometu" flag that onCreate sets when ads are shown. The finish() paths in
        // the dialogs leave it as set.
        preferences.setPreference("isometu","");
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Skipped once the activity is finishing, because a dialog shown then would outlive its
     * window. The isShowing check stops a second show call.
     */
    private void showProgress() {
        if(!this.isFinishing()){
            if(!progressDialog.isShowing()) progressDialog.show();
        }
    }
    /**
     * The details list stays hidden while the spinner layout is visible. showContent reverses all
     * three views.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
        detailList.setVisibility(View.GONE);
    }
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.GONE);
        detailList.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void hideProgress() {
        if(!this.isFinishing()){
            if(progressDialog.isShowing()) progressDialog.dismiss();
        }
    }
     /**
      * Does the same blocking POST as postReport but to AppUtils.profilePath, and is called from
      * ProfileLoadTask's background step. It returns null only on IOException, which
      * handleProfileResponse sends to its last error dialog.
      */
     public String requestProfile(String requestJson){
        OkHttpClient client = new OkHttpClient();
        String url = sessionManager.getServerUrl()+AppUtils.profilePath;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, requestJson);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        String responseString = null;
        try {
            Response response = client.newCall(request).execute();
            responseString = response.body().string();
        } catch (IOException e) {
        }
        return responseString;
    }
    /**
     * Opened in onCreate. applyProfile queries it by "pemail" to decide whether the send-message
     * button appears.
     */
    DatabaseManager dbHelper;
    TextView verifiedText;
    ImageView verifiedIcon;
    /**
     * Renders the stored profile. Its field initialisers read "pjeniskelamin" and "ptanggallahir"
     * when the task is constructed, so it must be created after ProfileLoadTask has written them;
     * handleProfileResponse creates it as its last step. The constructor argument is unused.
     */
    public class ProfileDetailTask extends AsyncTask {
        public ProfileDetailTask(String result) {
        }

        @Override
        protected void onPreExecute() {
            showLoading();
            // Birth date is expected as yyyy-MM-dd; otherwise a default date is used
            if(birthDate.length()==10){
                // A ten-character date such as "1995-03-28" gives birthYear 1995, birthMonth "03"
                // and birthDay 28. The month stays a string because applyProfile compares it
                // against "01" to "12".
                String[] birthData=birthDate.split("-");
                birthYear=Integer.parseInt(birthData[0]);
                birthMonth=birthData[1];
                birthDay=Integer.parseInt(birthData[2]);
            }else{
                // Any other length, including an empty preference, falls back to month "10" and
                // day 12.
                String birthDoB="1990-10-12";
                String[] birthData=birthDoB.split("-");
                birthYear=Integer.parseInt(birthData[0]);
                birthMonth=birthData[1];
                birthDay=Integer.parseInt(birthData[2]);
            }
            // A new adapter is built for every run, but addItem appends to the activity-level
            // detailItems list.
            if (detailAdapter != null) {
                detailAdapter.clear();
                detailAdapter = null;
            }
            detailAdapter = new DetailAdapter(ProfileCheckinMain.this, 0);
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            return buildDetailItems((URL[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyProfile((String) o);
        }

        /**
         * Runs on the worker thread. It appends a row for each preference that is not empty
         * (ignoring case), in the fixed order below, with its own title. Units are added as text:
         * a "ptinggi" of "170" becomes "170 cm" and a "ptarget" of "2025" becomes "Tahun 2025".
         * The returned "" only triggers applyProfile.
         */
        protected String buildDetailItems(URL... urls) {
            if(!sessionManager.getPreference("pbio").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Bio", sessionManager.getPreference("pbio")));
            if(!sessionManager.getPreference("palamat").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Alamat", sessionManager.getPreference("palamat")));
            if(!sessionManager.getPreference("pkota").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Kota", sessionManager.getPreference("pkota")));
            if(!sessionManager.getPreference("ppekerjaan").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Pekerjaan", sessionManager.getPreference("ppekerjaan")));
            if(!sessionManager.getPreference("ppendidikan").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Pendidikan terakhir", sessionManager.getPreference("ppendidikan")));
            if(!sessionManager.getPreference("pagama").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Agama", sessionManager.getPreference("pagama")));
            if(!sessionManager.getPreference("psuku").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Suku", sessionManager.getPreference("psuku")));
            if(!sessionManager.getPreference("pstatus").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Status", sessionManager.getPreference("pstatus")));
            if(!sessionManager.getPreference("panak").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Memiliki anak", sessionManager.getPreference("panak")));
            if(!sessionManager.getPreference("phobi").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Hobi", sessionManager.getPreference("phobi")));
            if(!sessionManager.getPreference("pmerokok").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Merokok", sessionManager.getPreference("pmerokok")));
            if(!sessionManager.getPreference("pbertato").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Bertato", sessionManager.getPreference("pbertato")));
            if(!sessionManager.getPreference("ptinggi").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Tinggi", sessionManager.getPreference("ptinggi") +" cm"));
            if(!sessionManager.getPreference("pberat").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Berat", sessionManager.getPreference("pberat") +" kg"));
            if(!sessionManager.getPreference("ptipebadan").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Tipe Badan", sessionManager.getPreference("ptipebadan")));
            if(!sessionManager.getPreference("panakke").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Anak ke", sessionManager.getPreference("panakke")));
            if(!sessionManager.getPreference("pdarisaudara").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Dari", sessionManager.getPreference("pdarisaudara")));
            if(!sessionManager.getPreference("pkesiapan").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Kesiapan Untuk menikah (1-100)", sessionManager.getPreference("pkesiapan")));
            if(!sessionManager.getPreference("ptarget").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Target menikah", "Tahun "+ sessionManager.getPreference("ptarget")));
            if(!sessionManager.getPreference("pkriteria").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Kriteria pasangan", sessionManager.getPreference("pkriteria")));
            if(!sessionManager.getPreference("phallain").equalsIgnoreCase(""))
                detailAdapter.addItem(new DetailItem("Hal Lain", sessionManager.getPreference("phallain")));
            return "";
        }
        int birthYear;
        String birthMonth;
        int birthDay;
        /**
         * Read at construction time on the main thread, before doInBackground runs.
         */
        String gender=sessionManager.getPreference("pjeniskelamin");
        String birthDate=sessionManager.getPreference("ptanggallahir");
        /**
         * Stays "" when no month branch in applyProfile matches, so zodiacText is then set to
         * empty text.
         */
        String zodiac="";
        /**
         * Runs on the main thread after buildDetailItems. It fills the header texts, attaches the
         * details adapter and photo pager, and picks the zodiac, badge and gender styling. It
         * sizes the image area, scrolls to the top, decides whether the message button shows, and
         * finally swaps the spinner for the content.
         */
        protected void applyProfile(String responseString){
            // "pjarak" holds the distance in metres as the server sent it; a decimal is cut to
            // whole metres and anything that is not a number ("", "null") counts as 0. Values
            // above 1000 are shown in kilometres using integer division: 2500 becomes
            // "2 kilometer" and 1999 becomes "1 kilometer". Exactly 1000 stays "1000 meter".
            int distance;
            try {
                distance=(int) Double.parseDouble(sessionManager.getPreference("pjarak"));
            } catch (NumberFormatException e) {
                distance=0;
            }
            String unit;
            if(distance>1000){
               unit=" kilometer";
               distance=(distance/1000);
            }else{
               unit=" meter";
            }
            distanceText.setText(distance + unit +",");
            // AppUtils.formatLastActive receives "plast_login" exactly as the server sent it.
            activeText.setText("Aktif "+ AppUtils.formatLastActive(sessionManager.getPreference("plast_login")));
            ageText.setText(""+sessionManager.getPreference("pumur"));
            nameText.setText(sessionManager.getPreference("pnama"));

            // setExpanded(true) is called on the list before the adapter is set. Making it
            // non-focusable keeps the list from taking focus inside profileScrollView.
            detailList.setExpanded(true);
            detailList.setAdapter(detailAdapter);
            detailList.setFocusable(false);
            // The pager, its indicator and a new ImagePagerAdapter are set up on every run. The
            // indicator is bound only after the pager has its adapter.
            photoPager = (ViewPager) findViewById(R.id.pager);
            pageIndicator= (CirclePageIndicator) findViewById(R.id.indicator);
            photoAdapter = new ImagePagerAdapter(context);
            photoPager.setAdapter(photoAdapter);
            pageIndicator.setViewPager(photoPager);
            photoUrls=new ArrayList();
            // The zodiac is picked by month and a cutoff day, and each branch sets both the text
            // and the container background. For example, month "01" with day 25 is not below 20,
            // giving Aquarius. "12-21" gives Sagittarius and "12-22" gives Capricorn. For a
            // birthDate of 5 to 9 characters, onPreExecute's fallback gives month "10", day 12,
            // which yields Libra. A month string outside "01" to "12" leaves the text "" and the
            // background unchanged.
            if (birthDate.length()>4) {
                if (birthMonth.equalsIgnoreCase("12")) {
                    if (birthDay<22) {
                        zodiac = "Sagittarius";
                        zodiacContainer.setBackgroundResource(R.drawable.sagitarius);
                    } else {
                        zodiac = "Capricorn";
                        zodiacContainer.setBackgroundResource(R.drawable.capricorn);
                    }
                }else if (birthMonth.equalsIgnoreCase("01")) {
                    if (birthDay<20) {
                        zodiac = "Capricorn";
                        zodiacContainer.setBackgroundResource(R.drawable.capricorn);
                    } else {
                        zodiac = "Aquarius";
                        zodiacContainer.setBackgroundResource(R.drawable.aquarius);
                    }
                }else if (birthMonth.equalsIgnoreCase("02")) {
                    if (birthDay<19) {
                        zodiac = "Aquarius";
                        zodiacContainer.setBackgroundResource(R.drawable.aquarius);
                    } else {
                        zodiac = "Pisces";
                        zodiacContainer.setBackgroundResource(R.drawable.pisces);
                    }
                }else if (birthMonth.equalsIgnoreCase("03")) {
                    if (birthDay<21) {
                        zodiacContainer.setBackgroundResource(R.drawable.pisces);
                        zodiac = "Pisces";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.aries);
                        zodiac = "Aries";
                    }
                }else if (birthMonth.equalsIgnoreCase("04")) {
                    if (birthDay<20) {
                        zodiacContainer.setBackgroundResource(R.drawable.aries);
                        zodiac = "Aries";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.taurus);
                        zodiac = "Taurus";
                    }
                }else if (birthMonth.equalsIgnoreCase("05")) {
                    if (birthDay<21) {
                        zodiacContainer.setBackgroundResource(R.drawable.taurus);
                        zodiac = "Taurus";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.gemini);
                        zodiac = "Gemini";
                    }
                }else if (birthMonth.equalsIgnoreCase("06")) {
                    if (birthDay<21) {
                        zodiacContainer.setBackgroundResource(R.drawable.gemini);
                        zodiac = "Gemini";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.cancer);
                        zodiac = "Cancer";
                    }
                }else if (birthMonth.equalsIgnoreCase("07")) {
                    if (birthDay<23) {
                        zodiacContainer.setBackgroundResource(R.drawable.cancer);
                        zodiac = "Cancer";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.leo);
                        zodiac = "Leo";
                    }
                }else if (birthMonth.equalsIgnoreCase("08")) {
                    if (birthDay<23) {
                        zodiacContainer.setBackgroundResource(R.drawable.leo);
                        zodiac = "Leo";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.virgo);
                        zodiac = "Virgo";
                    }
                }else if (birthMonth.equalsIgnoreCase("09")) {
                    if (birthDay<23) {
                        zodiacContainer.setBackgroundResource(R.drawable.virgo);
                        zodiac = "Virgo";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.libra);
                        zodiac = "Libra";
                    }
                }else if (birthMonth.equalsIgnoreCase("10")) {
                    if (birthDay<23) {
                        zodiacContainer.setBackgroundResource(R.drawable.libra);
                        zodiac = "Libra";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.scorpio);
                        zodiac = "Scorpio";
                    }
                }else if (birthMonth.equalsIgnoreCase("11")) {
                    if (birthDay<22) {
                        zodiacContainer.setBackgroundResource(R.drawable.scorpio);
                        zodiac = "Scorpio";
                    } else {
                        zodiacContainer.setBackgroundResource(R.drawable.sagitarius);
                        zodiac = "Sagittarius";
                    }
                }
            }
            zodiacText.setText(zodiac);
                // "pis_verified" equal to "1" (ignoring case) shows the verified icon with "VIP"
                // text. Any other value, including "", shows "FREE" with the other icon and
                // colour.
                if (sessionManager.getPreference("pis_verified").equalsIgnoreCase("1")) {
                    verifiedIcon.setBackgroundResource(R.drawable.ic_verified);
                    verifiedText.setText("VIP");
                    verifiedText.setTextColor( getResources().getColor(R.color.green_500));
                } else {
                    verifiedText.setText("FREE");
                    verifiedText.setTextColor( getResources().getColor(R.color.orange_300));
                    verifiedIcon.setBackgroundResource(R.drawable.ic_unverified);
                }
            // The first slot is always filled, with the literal "null" when "pfoto1" is empty or
            // "null", so the pager always gets at least one entry. Later slots are skipped when
            // empty. For example, an empty pfoto1 and a set pfoto3 give ["null", pfoto3].
            if(!sessionManager.getPreference("pfoto1").equalsIgnoreCase("")&&!sessionManager.getPreference("pfoto1").equalsIgnoreCase("null")) {
                photoUrls.add(sessionManager.getPreference("pfoto1"));
            }else{
                photoUrls.add("null");
            }
            if(!sessionManager.getPreference("pfoto2").equalsIgnoreCase("")&&!sessionManager.getPreference("pfoto2").equalsIgnoreCase("null")) {
                photoUrls.add(sessionManager.getPreference("pfoto2"));
            }
            if(!sessionManager.getPreference("pfoto3").equalsIgnoreCase("")&&!sessionManager.getPreference("pfoto3").equalsIgnoreCase("null")) {
                photoUrls.add(sessionManager.getPreference("pfoto3"));
            }
            if(!sessionManager.getPreference("pfoto4").equalsIgnoreCase("")&&!sessionManager.getPreference("pfoto4").equalsIgnoreCase("null")) {
                photoUrls.add(sessionManager.getPreference("pfoto4"));
            }
            if(!sessionManager.getPreference("pfoto5").equalsIgnoreCase("")&&!sessionManager.getPreference("pfoto5").equalsIgnoreCase("null")) {
                photoUrls.add(sessionManager.getPreference("pfoto5"));
            }
            if(!sessionManager.getPreference("pfoto6").equalsIgnoreCase("")&&!sessionManager.getPreference("pfoto6").equalsIgnoreCase("null")) {
                photoUrls.add(sessionManager.getPreference("pfoto6"));
            }
            photoAdapter.addImages(photoUrls);
            // The check is case-sensitive. Any value not containing "Laki", including "", gets the
            // female background and icon.
            if(gender.contains("Laki")){
                genderContainer.setBackgroundResource(R.drawable.bg_male);
                genderIcon.setImageResource(R.drawable.male);
            }else{
                genderContainer.setBackgroundResource(R.drawable.bg_female);
                genderIcon.setImageResource(R.drawable.female);
            }

        // Full width, with a height equal to the x of
        // ScreenUtils.getScreenSize(getWindowManager()), pinned to the top of its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
       params.height = ScreenUtils.getScreenSize(getWindowManager()).x;
       params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageContainer.setLayoutParams(params);
        // Returns the scroll view to the top after the content has been replaced.
        profileScrollView.smoothScrollTo(0, 0);
        // The message button is made visible only when the viewed "pid" differs from the current
        // user's getRandomUserId() and dbHelper.countMatched("pemail") is 0. Otherwise this code
        // leaves its visibility as the layout set it.
        if(!sessionManager.getRandomUserId().equalsIgnoreCase(sessionManager.getPreference("pid"))){
            if(dbHelper.countMatched(sessionManager.getPreference("pemail"))==0)
            sendMessageLayout.setVisibility(View.VISIBLE);
        }
        // Writes a log line only; the count from countJodohByEmail is not used for any decision.
        AppLogger.log("PRESENT",dbHelper.countJodohByEmail(sessionManager.getPreference("pemail"))+" ok"+sessionManager.getPreference("pemail"));
        showContent();
        }
    }
    /**
     * Built with resource 0 and never handed items through ArrayAdapter's own add methods. Every
     * count, item and view comes from detailItems. Rows inflate item_list_profile when no recycled
     * view is passed in.
     */
    public class DetailAdapter extends ArrayAdapter  {
        @Override
        public Object getItem(int position) {
            return getDetailItem(position);
        }

        public DetailAdapter(Context context, int resource) {
            super(context, resource);
        }

        public void addItem(DetailItem detailItem){
            detailItems.add(detailItem);
        }
        @Override
        public int getCount() {
            return detailItems.size();
        }

        public DetailItem getDetailItem (int position) {
            return detailItems != null ? detailItems.get(position) : null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_list_profile, null);
            }
                  TextView item=(TextView)convertView.findViewById(R.id.content_profile);
                  // Newlines become "<br>" before the length check, so each newline adds three
                  // characters. For example, a 98-character value with one newline reaches 101 and
                  // takes the long layout.
                  String content=detailItems.get(position).value.replace("\n", "<br>");
                  // Values over 100 characters start on their own line under the title. Shorter
                  // ones follow the title on the same line. In both cases the title and value get
                  // separate font colours.
                  if(content.length()>100) {
                      item.setText(Html.fromHtml("<font color='#616161'>" + detailItems.get(position).title + " : </font><font color='#9B9B9B'><br>" +content+ "</font>"), TextView.BufferType.SPANNABLE);
                  }else{
                      item.setText(Html.fromHtml("<font color='#616161'>" + detailItems.get(position).title + " : </font><font color='#9B9B9B'>" +content+ "</font>"), TextView.BufferType.SPANNABLE);
                  }

            return convertView;
        }
    }
    /**
     * Fetches the viewed profile. The constructor argument is ignored, and result holds the raw
     * reply text, or null.
     */
    public class ProfileLoadTask extends AsyncTask {
        JSONObject requestJson = null;
        String result;

        public ProfileLoadTask(String result) {
        }

        @Override
        protected void onPreExecute() {
                showLoading();
            // Sent fields: the viewed "pid", the current user's longitude and latitude, token,
            // current time and email.
            requestJson = new JSONObject();
            try {
                requestJson.put("id", sessionManager.getPreference("pid"));
                requestJson.put("longitude", sessionManager.getUserLong());
                requestJson.put("latitude", sessionManager.getUserLat());
                requestJson.put("token", preferences.getStringPreference("token"));
                requestJson.put("last_login", AppUtils.getCurrentDateTime());
                requestJson.put("email", sessionManager.getEmail());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // This cast relies on the URL[] given to execute in onCreate.
            return fetchProfile((URL[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleProfileResponse((String) o);
        }

        protected String fetchProfile(URL... urls) {
            result = requestProfile(requestJson.toString());
            return result;
        }

        /**
         * showContent runs first, so the spinner is gone on every path, including the error
         * dialogs below.
         */
        protected void handleProfileResponse(String profileResponse) {
            showContent();
            // Only a non-null reply that contains "hasil" anywhere in its text is parsed. A null
            // from an IOException, or a body without that word, goes to the last dialog.
            if (profileResponse != null && profileResponse.contains("hasil")) {
                try {
                    JSONObject responseJson = new JSONObject(profileResponse);
                    // Status "1" reads the first element of "res". A missing key or an empty array
                    // throws JSONException and leads to the retry dialog. Preferences already
                    // written before the throw keep their new values.
                    if (responseJson.getString("status").equalsIgnoreCase("1")) {
                        JSONArray results = responseJson.getJSONArray("res");
                        String photo1 = results.getJSONObject(0).getString("foto1");
                        String photo2 = results.getJSONObject(0).getString("foto2");
                        String photo3 = results.getJSONObject(0).getString("foto3");
                        String photo4 = results.getJSONObject(0).getString("foto4");
                        String photo5 = results.getJSONObject(0).getString("foto5");
                        String photo6 = results.getJSONObject(0).getString("foto6");
                        // org.json's getString returns the text "null" for a JSON null, so each
                        // field maps that to "" before storing. Only bio, name, email, address,
                        // hobby, age, criteria and "hallain" go through AppUtils.decodeText.
                        sessionManager.setPreference("pfoto1", photo1.equalsIgnoreCase("null") ? "" : photo1);
                        sessionManager.setPreference("pfoto2", photo2.equalsIgnoreCase("null") ? "" : photo2);
                        sessionManager.setPreference("pfoto3", photo3.equalsIgnoreCase("null") ? "" : photo3);
                        sessionManager.setPreference("pfoto4", photo4.equalsIgnoreCase("null") ? "" : photo4);
                        sessionManager.setPreference("pfoto5", photo5.equalsIgnoreCase("null") ? "" : photo5);
                        sessionManager.setPreference("pfoto6", photo6.equalsIgnoreCase("null") ? "" : photo6);


                        String bio=results.getJSONObject(0).getString("bio");
                        sessionManager.setPreference("pbio", bio.equalsIgnoreCase("null") ? "" : AppUtils.decodeText(bio));

                        String name=results.getJSONObject(0).getString("nama");
                        sessionManager.setPreference("pnama", name.equalsIgnoreCase("null") ? "" : AppUtils.decodeText(name));

                        String email=results.getJSONObject(0).getString("email");
                        sessionManager.setPreference("pemail", email.equalsIgnoreCase("null") ? "" : AppUtils.decodeText(email));

                        String jenisKelamin=results.getJSONObject(0).getString("jeniskelamin");
                        sessionManager.setPreference("pjeniskelamin", jenisKelamin.equalsIgnoreCase("null") ? "" : jenisKelamin);

                        String tanggalLahir=results.getJSONObject(0).getString("tanggallahir");
                        sessionManager.setPreference("ptanggallahir", tanggalLahir.equalsIgnoreCase("null") ? "" : tanggalLahir);

                        String alamat=results.getJSONObject(0).getString("alamat");
                        sessionManager.setPreference("palamat", alamat.equalsIgnoreCase("null") ? "" : AppUtils.decodeText(alamat));

                        String kota=results.getJSONObject(0).getString("kota");
                        sessionManager.setPreference("pkota", kota.equalsIgnoreCase("null") ? "" :kota);

                        String pekerjaan=results.getJSONObject(0).getString("pekerjaan");
                        sessionManager.setPreference("ppekerjaan", pekerjaan.equalsIgnoreCase("null") ? "" : pekerjaan);

                        String hobi=results.getJSONObject(0).getString("hobi");
                        sessionManager.setPreference("phobi", hobi.equalsIgnoreCase("null") ? "" : AppUtils.decodeText(hobi));

                        String kesiapan=results.getJSONObject(0).getString("kesiapanmenikah");
                        String umur=results.getJSONObject(0).getString("umur");
                        sessionManager.setPreference("pumur", umur.equalsIgnoreCase("null") ? "" : AppUtils.decodeText(umur));
                        sessionManager.setPreference("pkesiapan", kesiapan.equalsIgnoreCase("null") ? "" : kesiapan);

                        String kriteriaPasangan=results.getJSONObject(0).getString("kriteriapasangan");
                        String regId=results.getJSONObject(0).getString("regid");
                        // "pregid" is stored here but not read anywhere in this class.
                        sessionManager.setPreference("pregid", regId.equalsIgnoreCase("null") ? "" : regId);
                        sessionManager.setPreference("pkriteria", kriteriaPasangan.equalsIgnoreCase("null") ? ""
                                : AppUtils.decodeText(kriteriaPasangan));

                        String anakKe=results.getJSONObject(0).getString("anakke");
                        sessionManager.setPreference("panakke", anakKe.equalsIgnoreCase("null") ? "" : anakKe);

                        String dariSaudara=results.getJSONObject(0).getString("darisaudara");
                        sessionManager.setPreference("pdarisaudara", dariSaudara.equalsIgnoreCase("null") ? "" : dariSaudara);

                        String bertato=results.getJSONObject(0).getString("bertato");
                        sessionManager.setPreference("pbertato", bertato.equalsIgnoreCase("null") ? "" : bertato);

                        String targetMenikah=results.getJSONObject(0).getString("targetmenikah");
                        sessionManager.setPreference("ptarget", targetMenikah.equalsIgnoreCase("null") ? "" : targetMenikah);

                        String hallain=results.getJSONObject(0).getString("hallain");
                        sessionManager.setPreference("phallain", hallain.equalsIgnoreCase("null") ? "" : AppUtils.decodeText(hallain));

                        String tinggi=results.getJSONObject(0).getString("tinggi");
                        sessionManager.setPreference("ptinggi", tinggi.equalsIgnoreCase("null") ? "" : tinggi);

                        String berat=results.getJSONObject(0).getString("berat");
                        sessionManager.setPreference("pberat", berat.equalsIgnoreCase("null") ? "" : berat);

                        String pendidikan=results.getJSONObject(0).getString("pendidikan");
                        sessionManager.setPreference("ppendidikan", pendidikan.equalsIgnoreCase("null") ? "" : pendidikan);

                        String suku=results.getJSONObject(0).getString("suku");
                        sessionManager.setPreference("psuku", suku.equalsIgnoreCase("null") ? "" : suku);

                        String agama=results.getJSONObject(0).getString("agama");
                        sessionManager.setPreference("pagama", agama.equalsIgnoreCase("null") ? "" : agama);

                        String status=results.getJSONObject(0).getString("statusnikah");
                        sessionManager.setPreference("pstatus", status.equalsIgnoreCase("null") ? "" : status);

                        String anak=results.getJSONObject(0).getString("memilikianak");
                        sessionManager.setPreference("panak", anak.equalsIgnoreCase("null") ? "" : anak);

                        String merokok=results.getJSONObject(0).getString("merokok");
                        sessionManager.setPreference("pmerokok", merokok.equalsIgnoreCase("null") ? "" : merokok);

                        String tipebadan=results.getJSONObject(0).getString("tipebadan");
                        sessionManager.setPreference("ptipebadan", tipebadan.equalsIgnoreCase("null") ? "" : tipebadan);

                        String last_login=results.getJSONObject(0).getString("last_login");
                        // "last_login" and "jarak" are stored exactly as received, with no "null"
                        // mapping. applyProfile later reads "pjarak" as a number of metres.
                        sessionManager.setPreference("plast_login", last_login);

                        String jarak=results.getJSONObject(0).getString("jarak");
                        sessionManager.setPreference("pjarak", jarak);

                        String verifikasi=results.getJSONObject(0).getString("is_verified");
                        sessionManager.setPreference("pis_verified", verifikasi.equalsIgnoreCase("null") ? "" : verifikasi);
                        // Started last, so the task's field initialisers and buildDetailItems see
                        // every value just stored.
                        new ProfileDetailTask("").execute(new URL[0]);
                    } else {
                        // The server reported a non-"1" status, and its "hasil" text is shown.
                        // "Ok" leaves an empty profile on screen, while "Exit" finishes this
                        // activity.
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ProfileCheckinMain.this);
                        builder.setCancelable(true);
                        builder.setTitle("Error");
                        builder.setMessage(responseJson.getString("hasil"));
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                        builder.show();

                    }
                } catch (JSONException e) {

                    // A parse or key error. "Coba Lagi" starts a fresh copy of this activity with
                    // no extras and finishes this one, while "Exit" opens MainActivity.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ProfileCheckinMain.this);
                    builder.setCancelable(true);
                    builder.setTitle("Error");
                    builder.setMessage("Server sedang gangguan, coba lagi beberapa saat.");
                    builder.setPositiveButton("Coba Lagi", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ProfileCheckinMain.this, ProfileCheckinMain.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(ProfileCheckinMain.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    builder.show();
                    e.printStackTrace();
                }
            } else {
                // No usable reply. "Exit" launches the home screen with FLAG_ACTIVITY_NEW_TASK and
                // finishes this activity, leaving the app's other activities in their task.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ProfileCheckinMain.this);
                builder.setCancelable(true);
                builder.setTitle("Error");
                builder.setMessage("Server sedang gangguan, coba lagi beberapa saat.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        });
                builder.show();

            }
        }
    }

}
