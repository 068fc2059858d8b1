/*
 * Presents nearby candidates as a stack of swipeable cards and records each swipe. loadCards
 * rebuilds the stack from the shared AppController.userList when it holds more than one entry;
 * otherwise it starts FetchCandidatesTask, which posts the stored coordinates and search settings
 * to the search endpoint, parses the reply into that same list and builds one TinderCard per
 * entry. Swipes come from the accept and reject buttons or from the TinderCard.SwipeCallback
 * methods, and all of them pass through swipeCard. swipeCard reads the current candidate at the
 * "indexku" preference, lowers the swipe limit, starts LikeRequestTask for likes and writes the
 * swipe to tabel_jodoh, whose emails later filter out people already seen. A found location is
 * saved in UserSession and posted by UpdateLocationTask, which then starts a new search. initViews
 * must run before any of this, since it creates the preferences, database and swipe view that the
 * rest uses.
 */
package com.app.menikah.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.R;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppLogger;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.Candidate;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.LocationFinder;
import com.app.menikah.helper.NotificationHelper;
import com.app.menikah.helper.ScreenUtils;
import com.app.menikah.helper.TinderCard;
import com.app.menikah.helper.UserSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Implements TinderCard.SwipeCallback, so each card's top, right and left swipe gestures come back
 * here and are recorded exactly like presses of the accept and reject buttons.
 */
public class TinderFragment extends Fragment implements TinderCard.SwipeCallback{

    private static String TAG = "TinderFragment";
    AppSettings sessionPrefs;
    UserSession userPrefs;
    DatabaseManager database;
    /**
     * Holds ScreenUtils.dpToPx(200) once initViews has run. It is subtracted from the screen
     * height to size every card holder built in loadCards, showCandidates and showCards.
     */
    int bottomOffset;
    Point screenSize ;
    ImageView profileImage;
    PulsatorLayout pulsator;
    TextView btnReload;
    TextView btnReset;
    FrameLayout loadingLayout;
    TextView loadingScreen;
    FrameLayout  swipeContainer;
    RelativeLayout findNearbyLayout;
    private NotificationHelper notificationHelper;
    private SwipeDirectionalView swipeView;
    private Context appContext;
    private ProgressDialog progressDialog;
    private android.support.v7.app.AlertDialog dialog;
    /**
     * Swipe animation time handed to SwipeDecor in initViews, so changing it only takes effect for
     * views built after the change.
     */
    private int swipeAnimTime = 160;
    /**
     * Set by onSwipeTop just before it records the like, and read and cleared by the item-removed
     * listener, which then undoes that one removal.
     */
    private boolean superLiked = false;
    private AVLoadingIndicatorView loadingIndicator;
    LocationFinder locationHelper= new LocationFinder();
    /**
     * Saves the coordinates as strings built by concatenation, so a latitude of -6.2 is stored as
     * "-6.2". A non-empty longitude is what loadCards, the reload button, showCandidates and
     * onLocationSent test before they search. The new position is posted to the server only while
     * the user is logged in, and any exception here is printed and dropped.
     */
    public LocationFinder.LocationCallback locationCallback = new LocationFinder.LocationCallback(){
        @Override
        public void onLocationFound(final Location location) {
            double longi = location.getLongitude();
            double lati = location.getLatitude();
            try{
                userPrefs.setUserLat(lati+"");
                userPrefs.setUserLong(longi+"");
                AppLogger.log("LOCATION","Long :"+longi+" Lat:"+lati);
                if(userPrefs.isLoggedIn()){
                    new UpdateLocationTask("").execute();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    public View rootView = null;
    boolean loadPending= false;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()){
            this.loadCards();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must be inflated before initViews, because every view lookup in initViews
        // goes through rootView.
        rootView = inflater.inflate(R.layout.fragment_tinder, container, false);

        initViews();
        // Has to follow initViews, since userPrefs is created there. The profile photo is loaded
        // at half-size thumbnail first, cross-faded, and cropped to a circle with the user icon as
        // placeholder.
        Glide.with(getActivity()).load(userPrefs.getProfilePhoto1()).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.5f).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.ic_user)).into(profileImage);

        // Covers the case where the fragment is already the visible tab when its view is created,
        // which setUserVisibleHint cannot handle because the fragment is not resumed yet.
        if(this.getUserVisibleHint()){
            this.loadCards();
        }
        return rootView;
    }

    /**
     * Does nothing until a longitude has been stored. With more than one entry in the shared list,
     * it rebuilds the stack from memory. A null list, or one with zero or one entries, starts a
     * server fetch instead; for example, a list left with a single candidate leads to a fresh
     * FetchCandidatesTask rather than a one-card stack.
     */
    private void loadCards() {
        if(!userPrefs.getUserLong().equalsIgnoreCase("")){
            if(AppController.userList!=null){
                if(AppController.userList.size()>1){
                    // Each card holder is the full screen width by the screen height minus
                    // bottomOffset. For example, a 1080 x 1920 screen where dpToPx(200) returns
                    // 600 gives a 1080 x 1320 holder.
                    Point cardViewHolderSize = new Point(screenSize.x, screenSize.y - bottomOffset);
                    showLoading();
                    // Cards still showing go first, so a return to this tab does not add them twice.
                    swipeView.removeAllViews();
                    for (Candidate usr : AppController.userList) {
                        // Entries whose email already has a row in tabel_jodoh are skipped, so
                        // people swiped earlier do not come back when the stack is rebuilt from
                        // memory.
                        if(database.countJodohByEmail(usr.email) ==0){
                            swipeView.addView(new TinderCard(appContext, usr, cardViewHolderSize, TinderFragment.this));
                        }

                    }
                    hideLoading();
                }else{
                    AppLogger.log("TINDER","SIZE > 1");
                    new FetchCandidatesTask("").execute();
                }
            }else{
                AppLogger.log("TINDER","RELOAD > 1");
                new FetchCandidatesTask("").execute();
            }
        }

    }

    /**
     * Creates the helpers, finds the views, works out the card height and configures the swipe
     * view, then wires every button and the removal listener. Every other method depends on the
     * fields set here.
     */
    private void initViews() {
        sessionPrefs = new AppSettings(getActivity());
        userPrefs = new UserSession(getActivity());
        appContext = getActivity();
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        // The loading indicator's style is taken from the "indicator" extra of the hosting
        // activity's intent.
        String indicator = getActivity().getIntent().getStringExtra("indicator");
        loadingIndicator.setIndicator(indicator);
        pulsator = (PulsatorLayout) rootView.findViewById(R.id.pulsator);
        findNearbyLayout = (RelativeLayout) rootView.findViewById(R.id.find_nearby_User);
        profileImage = (ImageView) rootView.findViewById(R.id.profileimage);
        this.swipeView = (SwipeDirectionalView) rootView.findViewById(R.id.swipeView);
        this.btnReload =  (TextView)rootView.findViewById(R.id.btnreload);
        this.btnReset =  (TextView)rootView.findViewById(R.id.btnreset);
        this.loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadinglayout);
        this.swipeContainer = (FrameLayout) rootView.findViewById(R.id.swipe_container);
        // The database is opened here and stays open for countJodohByEmail and the swipe writes.
        this.database = new DatabaseManager(appContext);
        this.database.open();
        this.userPrefs = new UserSession(appContext);
        this.sessionPrefs = new AppSettings(appContext);
        // Both values are computed once per view creation and are reused for every card holder
        // size afterwards.
        this.bottomOffset = ScreenUtils.dpToPx(200);
        this.screenSize = ScreenUtils.getScreenSize(getActivity().getWindowManager());
        // The screen width is stored under "layoutwith" in AppSettings.
        this.sessionPrefs.putInt("layoutwith", this.screenSize.x);
        this.loadingScreen =(TextView)rootView.findViewById(R.id.loadingscreen);
        this.notificationHelper = new NotificationHelper(appContext);
        // When "tinggilayar" is stored, the card height is the average of half that value and the
        // screen width. For example, 1601 and 1080 give (800 + 1080) / 2 = 940, with integer
        // division truncating before Math.round sees the value. A half of 10 or less gives 0.
        int finalHeight=0;
        int ukuran = sessionPrefs.getInt("tinggilayar");
        if(ukuran>0){
            int ukuranh = ukuran/2;
            int ukurantabh = screenSize.x;
            if(ukuranh>10){
                finalHeight = Math.round((ukuranh+ukurantabh)/2);
            }else{
                finalHeight = 0;
            }
        }else{
            // Without "tinggilayar", half the real screen height is used the same way. For
            // example, 1920 and 1080 give (960 + 1080) / 2 = 1020. A tiny screen falls back to the
            // width minus 120 dp.
            int ukuranh = screenSize.y/2;
            int ukurantabh = screenSize.x;
            if(ukuranh>10){
                finalHeight = Math.round((ukuranh+ukurantabh)/2);
            }else{
                finalHeight = Math.round(ukurantabh-ScreenUtils.dpToPx(120));
            }
        }

        // The chosen height is stored as "hfinal" and is also set as the view height of every card
        // through SwipeDecor.
        sessionPrefs.putInt("hfinal",finalHeight);
        // Three cards are stacked at once with undo enabled. A card counts as swiped past a 50 dp
        // threshold in either axis, and swipe type 2 is passed to the library as is.
        swipeView.getBuilder()
                .setDisplayViewCount(3)
                .setIsUndoEnabled(true)
                .setSwipeVerticalThreshold(ScreenUtils.dpToPx(50))
                .setSwipeHorizontalThreshold(ScreenUtils.dpToPx(50))
                .setHeightSwipeDistFactor(8.0f)
                .setWidthSwipeDistFactor(4.0f)
                .setSwipeType(2)
                .setSwipeDecor(new SwipeDecor()
                        .setViewHeight(finalHeight)
                        .setViewGravity(Gravity.CENTER)
                        .setPaddingTop(20)
                        .setSwipeAnimTime(swipeAnimTime)
                        .setRelativeScale(0.01f)
                        .setIsAnimateScale(true)
                        .setSwipeInMsgLayoutId(R.layout.tinder_swipe_in_msg_view)
                        .setSwipeOutMsgLayoutId(R.layout.tinder_swipe_out_msg_view));
        this.swipeView.enableTouchSwipe();
        // The progress dialog is built only while the activity is alive, so the field can stay
        // null.
        if (getActivity() != null && !getActivity().isFinishing()) {
            progressDialog = new ProgressDialog(appContext);
            progressDialog.setCancelable(true);
        }
        // With a stored longitude, a reload starts a server fetch. Without one, a non-cancelable
        // dialog offers only to ask for the location again, and it is kept in the dialog field so
        // onDestroy can dismiss it.
        btnReload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            if(!userPrefs.getUserLong().equalsIgnoreCase("")){
                                new FetchCandidatesTask("").execute();
                            }else{
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                                builder.setCancelable(false);
                                builder.setTitle("Upss!");
                                builder.setMessage("Tidak bisa menjalankan Mesin pencari jodoh...\nkarena Lokasi gps kakak belum terdeteksi. silahkan muat ulang dan tunggu beberapa saat");
                                builder.setPositiveButton("Muat ulang lokasi", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestLocation();
                                    }
                                });
                                dialog = builder.show();
                            }

                    }
                });
        // The reset button, which calls database.deleteAllJodoh(), is made visible only for this user
        // id.
        if(userPrefs.getRandomUserId().equalsIgnoreCase("734")){
            btnReset.setVisibility(View.VISIBLE);
        }
        // The waiting message appears once when "isloadlocation" is "4". The key is then cleared,
        // so the next view shows the default text and the reload button.
        if(userPrefs.getPreference("isloadlocation").equalsIgnoreCase("4")){
            loadingScreen.setText("Mohon tunggu beberapa saat..\nSistem Sedang memuat lokasi kakak...");
            btnReload.setVisibility(View.GONE);
            userPrefs.setPreference("isloadlocation","");
        }else{
            btnReload.setVisibility(View.VISIBLE);
            loadingScreen.setText("Ubah radius pencarian di pengaturan untuk jangkauan yang lebih luas.");
        }
        // Removing every tabel_jodoh row means the email filters in loadCards and parseCandidates
        // stop excluding anyone, so earlier swipes stop hiding candidates.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database.deleteAllJodoh();
            }
        });
        // The code "1" marks a pass and "2" a like. swipeCard stores these same codes in the
        // is_swiped column.
        this.rootView.findViewById(R.id.rejectBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeCard("1");
                    }
                }
        );

        this.rootView.findViewById(R.id.acceptBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeCard("2");
                    }
                }
        );
        // Non-premium users only get an informational dialog. Premium users with
        // "reloaddaridatabase" set skip the prompt and load passed people from the local database.
        // Otherwise they are asked first, and choosing the negative button sets that flag, so
        // later presses go straight to LoadCardsTask without the prompt.
        this.rootView.findViewById(R.id.reloadRejectbtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!userPrefs.isPremium()){
                            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                            builder.setCancelable(true);
                            builder.setTitle(getResources().getString(R.string.premiumtitle));
                            builder.setMessage("Tampilkan orang yang sudah di lewati? \n\n"+getResources().getString(R.string.premiumdes));
                            builder.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    }
                            );
                            builder.show();
                        }else{
                            if(!sessionPrefs.getStringPreference("reloaddaridatabase").equalsIgnoreCase("")){
                                new LoadCardsTask("").execute();
                            }else{
                                AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                                builder.setCancelable(true);
                                builder.setMessage("Tampilkan orang yang sudah di lewati? \n\n"+getResources().getString(R.string.premiumdes));
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                new LoadCardsTask("").execute();
                                            }
                                        }
                                ).setNegativeButton("Jangan tampilkan lagi",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                sessionPrefs.setPreference("reloaddaridatabase","ok");
                                            }
                                        }

                                );
                                builder.show();
                            }

                        }



                    }
                }
        );
        // Guards against an empty list and an "indexku" past its end before touching the current
        // candidate. With enough coins for the message price it opens the instant message screen.
        // Otherwise a dialog names the current candidate and offers the VIP screen, which also
        // finishes the hosting activity.
        this.rootView.findViewById(R.id.pesanbtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppController.userList==null || AppController.userList.size()==0){
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Belum ada data.", Toast.LENGTH_SHORT).show();
                            }
                        }else if(userPrefs.getPreferenceInt("indexku")>=AppController.userList.size()){
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Index tidak valid, silahkan Muat ulang aplikasi", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            if(sessionPrefs.getCoins()>=sessionPrefs.getMessagePrice()){
                                if(sessionPrefs.getStringPreference("pesanlangung").equalsIgnoreCase("")){
                                    openInstant();
                                }else{
                                    openInstant();
                                }
                            }else{
                                AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                                builder.setCancelable(true);
                                builder.setTitle(getResources().getString(R.string.saldotitle));
                                builder.setMessage("Kirim pesan langsung, tanpa menunggu "+AppController.userList.get(userPrefs.getPreferenceInt("indexku")).getName()+" suka sama kakak? \n\n"+getResources().getString(R.string.saldodes));
                                builder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        }
                                ).setNegativeButton("VIP Member",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent openCat = new Intent(getActivity(),VipFragment.class);
                                                startActivity(openCat);
                                                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                                                getActivity().finish();
                                            }
                                        }

                                );
                                builder.show();
                            }

                        }
                    }
                }
        );
        // Puts the last swiped card back on the stack. Nothing recorded in tabel_jodoh or sent to
        // the server for that swipe is reversed.
        this.rootView.findViewById(R.id.undoBtn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeView.undoLastSwipe();
                    }
                }
        );
        // The count passed in is the number of cards still in the stack.
        this.swipeView.addItemRemoveListener(new ItemRemovedListener() {
            @Override
            public void onItemRemoved(int count) {

                // After a top swipe, the card just removed is brought back once and the flag is
                // cleared, so only that one removal is undone.
                if (superLiked) {
                    superLiked = false;
                    swipeView.undoLastSwipe();
                }

                // When the last card leaves, the shared list is emptied. A later loadCards then
                // sees a size of zero and fetches from the server instead of rebuilding from
                // memory.
                if (count == 0) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Silahkan refresh untuk data selanjutnya kak.", Toast.LENGTH_LONG).show();
                    }
                    btnReload.setText("Tampilkan selanjutnya");
                    AppController.userList.clear();

                }
            }
        });

    }

    public void onResume(){
        super.onResume();


    }

    /**
     * Swaps the swipe container for the loading panel and starts the pulsator. hideLoading does
     * the exact reverse, so exactly one of the two is visible after either call.
     */
    void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        pulsator.start();
        findNearbyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        swipeContainer.setVisibility(View.GONE);
    }

    void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        pulsator.stop();
        findNearbyLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        swipeContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Searches the server for candidates. The request body is built on the UI thread from the
     * preferences, the post runs in the background, and the cards are built back on the UI thread.
     * The constructor argument is not stored.
     */
    public class FetchCandidatesTask extends AsyncTask<URL, Integer, String> {
        String response;
        JSONObject params = null;
        /**
         * Counts failed posts for this task instance; fetchCandidates stops once it exceeds 2.
         */
        int attempts = 0;

        public FetchCandidatesTask(String s) {

        }

        @Override
        protected void onPreExecute() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                showLoading();
            }
            params = new JSONObject();
            // The page number is the count of local tabel_jodoh rows divided by 30 with integer
            // division, so 65 recorded swipes ask for page 2.
            int page = database.countJodoh() / 30;

            try {
                params.put("longitude", userPrefs.getUserLong());
                params.put("latitude", userPrefs.getUserLat());
                params.put("email", userPrefs.getEmail());
                params.put("umurmin", sessionPrefs.getMinAge());
                params.put("umurmax", sessionPrefs.getMaxAge());
                params.put("dist", sessionPrefs.getSearchRadius());
                params.put("page", page);
                params.put("version", "1");
                params.put("jeniskelamin", sessionPrefs.getShowUserGender());
                params.put("last_login", AppUtils.getCurrentDateTime());
                params.put("token", sessionPrefs.getStringPreference("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... urls) {
            fetchCandidates();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            showCandidates(result);
        }

        /**
         * Makes at most three posts, at attempts 0, 1 and 2; on the fourth call the response is
         * set to null. Only a null body, meaning an IOException or a timeout, triggers a retry. A
         * non-null body replaces the shared list with parseCandidates' result, which is itself
         * null when the body is short or malformed, and this assignment happens on the background
         * thread.
         */
        void fetchCandidates() {
            if (attempts > 2) {
                response = null;
            } else {
                response = postJsonWithTimeouts(params.toString());
                if (response != null) {
                    AppController.userList = parseCandidates(appContext, response);
                } else {
                    attempts++;
                    fetchCandidates();
                }
            }

        }

        /**
         * A null body or a null list ends with a toast. An empty list means every nearby person
         * was filtered out, so a dialog names the current radius and offers to retry. Otherwise
         * the stack is rebuilt from the new list. In every branch the reload button and the
         * default radius hint are shown again afterwards.
         */
        protected void showCandidates(String response) {

            final Point cardViewHolderSize = new Point(screenSize.x, screenSize.y - bottomOffset);
            if (response != null && AppController.userList!=null) {
                if (AppController.userList.size() == 0) {
                    if (getActivity() != null) {
                        if (!getActivity().isFinishing()) {
                            hideLoading();
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setCancelable(true);
                    builder.setTitle("Opps!");
                    builder.setMessage("Semua orang dalam radius" + sessionPrefs.getSearchRadius() + " km sudah kakak lewati, coba dalam radius yang lebih luas.\n\nRadius pencarian bisa diubah di Pengaturan");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }
                    ).setNegativeButton("Coba Lagi",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    new FetchCandidatesTask("").execute();
                                }
                            }
                    );
                    builder.show();

                } else {

                    if (response.length() > 10) {
                        if (AppController.userList!=null) {
                            // The new list replaces the cards still showing, as in loadCards.
                            swipeView.removeAllViews();
                            for (Candidate usr : AppController.userList) {
                                // No email check is needed here, because parseCandidates already
                                // dropped everyone with a tabel_jodoh row.
                                swipeView.addView(new TinderCard(appContext, usr, cardViewHolderSize, TinderFragment.this));
                            }

                            if (getActivity() != null) {
                                if (!getActivity().isFinishing()) {
                                    hideLoading();
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                if (!getActivity().isFinishing()) {
                                    hideLoading();
                                }
                            }
                            Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getActivity() != null) {
                            if (!getActivity().isFinishing()) {
                                hideLoading();
                            }
                        }
                        Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (getActivity() != null) {
                    if (!getActivity().isFinishing()) {
                        hideLoading();
                    }
                }
                Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
            }

            btnReload.setVisibility(View.VISIBLE);
            loadingScreen.setText("Ubah radius pencarian di pengaturan untuk jangkauan yang lebih luas.");

            // With a stored location and a stored "tinggilayar", a guided tour highlights the
            // reject, reload-passed, message and accept buttons in that order, after a 300 ms
            // delay per step.
            if(!userPrefs.getUserLong().equalsIgnoreCase("") && sessionPrefs.getInt("tinggilayar")>0){


                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(300L);
                config.setMaskColor(Color.parseColor("#ffff6a6a"));
                MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(),"198798");
                sequence.setConfig(config);

                sequence.addSequenceItem(rootView.findViewById(R.id.rejectBtn), "Jikak kakak merasa kurang cocok bisa klik tombol silang ini", "Next");
                sequence.addSequenceItem(rootView.findViewById(R.id.reloadRejectbtn), "Tampilkan ulang semua yang sudah dilewati (VIP Member)", "Next");
                sequence.addSequenceItem(rootView.findViewById(R.id.pesanbtn), "Kirim pesan kepada peserta (koin)", "next");
                sequence.addSequenceItem(rootView.findViewById(R.id.acceptBtn), "Jikak kakak merasa Cocok bisa klik tombol Centang, dan tunggu peserta yang kaka pilih menyukai kakak, dan kakak nanti bisa saling berkirim pesan", "next");
                sequence.start();
            }

        }
    }

    /**
     * Fills the shared list from database.getPassedJodoh() on a background thread, then rebuilds
     * the stack from it on the UI thread. The returned "oke" string is not used by showCards.
     */
    public class LoadCardsTask extends AsyncTask<URL, Integer, String> {

        JSONObject payload = null;

        public LoadCardsTask(String s) {

        }

        @Override
        protected void onPreExecute() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                showLoading();
            }
        }

        @Override
        protected String doInBackground(URL... urls) {
            AppController.userList = database.getPassedJodoh();
            return "oke";
        }

        @Override
        protected void onPostExecute(String result) {

            showCards(result);

        }

        protected void showCards(String response) {

            // The loading panel is hidden before the list is checked, so the empty swipe container
            // shows even when nothing is found.
            if (getActivity() != null && !getActivity().isFinishing()) {
                hideLoading();
            }


    final Point cardViewHolderSize = new Point(screenSize.x, screenSize.y - bottomOffset);

            // A null result from the database leaves the current cards in place and only shows a
            // toast.
            if (AppController.userList==null) {
            Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
        } else {

            if (AppController.userList!=null) {
                swipeView.removeAllViews();
                for (Candidate usr : AppController.userList) {
                    swipeView.addView(new TinderCard(appContext, usr, cardViewHolderSize, TinderFragment.this));
                }

            } else {
                Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
            }
        }

        }
    }

    /**
     * Posts the stored coordinates with the email, token and login time, and then starts a search.
     */
    public class UpdateLocationTask extends AsyncTask<URL, Integer, String> {
        JSONObject params = null;
        String response;


        public UpdateLocationTask(String s) {

        }

        @Override
        protected void onPreExecute() {
            params = new JSONObject();
            try {
                params.put("longitude", userPrefs.getUserLong());
                params.put("latitude", userPrefs.getUserLat());
                params.put("email", userPrefs.getEmail());
                params.put("token", sessionPrefs.getStringPreference("token"));
                params.put("last_login", AppUtils.getCurrentDateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... urls) {
            response = postRequest(params.toString(),AppUtils.URL_LOCATION);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            onLocationSent(result);
        }

        private void onLocationSent(String result) {
            // "isloadlocation" is set to "4" whatever the result, including null after a network
            // failure. initViews reads that value to show the one-time waiting message.
            userPrefs.setPreference("isloadlocation","4");
            if(!userPrefs.getUserLong().equalsIgnoreCase("")){
                new FetchCandidatesTask("").execute();
            }
        }
    }

    /**
     * Blocking post of a JSON body to the server URL plus the given path, so it is called only
     * from doInBackground methods. Any HTTP status returns its body text, and only an IOException
     * yields null. It uses a new OkHttpClient with default timeouts, unlike postJsonWithTimeouts.
     */
    public String postRequest(String payload,String addr) {
        OkHttpClient client = new OkHttpClient();
        String url = userPrefs.getServerUrl()+addr;
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, payload);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Sends a like for one candidate. A reply whose "hasil" is "1" is treated as a mutual like: it
     * shows a notification and opens the match screen with the candidate's name, photo, regId, id
     * and the returned "relid".
     */
    public class LikeRequestTask extends AsyncTask<URL, Integer, String> {
        String response;
        String photo;
        String name;
        String pid;
        String regId;
        JSONObject payload = null;
        String idUser1;
        String idUser2;


        public LikeRequestTask(String pid, String name, String photo, String regId) {
            this.pid = pid;
            this.name = name;
            this.photo = photo;
            this.regId=regId;
        }

        @Override
        protected void onPreExecute() {
            // Both ids must be numeric strings, or parseInt throws here on the UI thread. The
            // smaller id always becomes id_user1; for example, user 57 liking 12 gives id_user1
            // "12" and id_user2 "57".
            int userid = Integer.parseInt(userPrefs.getRandomUserId());
            int targetid = Integer.parseInt(pid);
            if (userid < targetid) {
                idUser1 = String.valueOf(userid);
                idUser2 = String.valueOf(targetid);
            } else {
                idUser1 = String.valueOf(targetid);
                idUser2 = String.valueOf(userid);
            }

            payload = new JSONObject();
            try {
                // The int plus String addition concatenates rather than adds, so the example above
                // sends "origin" as "571257".
                payload.put("origin", userid+idUser1+idUser2);
                payload.put("id_user1", idUser1);
                payload.put("id_user2", idUser2);
                payload.put("regid2", regId);
                payload.put("nama", userPrefs.getUsername());
                payload.put("token", sessionPrefs.getStringPreference("token"));
                payload.put("last_login", AppUtils.getCurrentDateTime());
                payload.put("email", userPrefs.getEmail());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(URL... urls) {
            response = postRequest(payload.toString(), AppUtils.URL_LIKE);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }


        /**
         * A null result, meaning a network failure, and any JSON error both end silently. Any
         * "hasil" other than "1" does nothing either.
         */
        protected void handleResponse(String result) {
            if (result == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(result);
                String success = obj.getString("hasil");
                if (success.equalsIgnoreCase("1")) {
                    final String relId = obj.getString("relid");
                    // The match screen opens after a 200 ms pause on a background thread, then
                    // switches back to the UI thread, unless the fragment has left its activity by then.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(200);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // This gets executed on the UI thread so it can safely modify Views
                                    showMatchNotification(name);
                                    openMatchActivity(name, photo, regId,pid,relId);
                                }
                            });
                        }
                    });
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The match data is handed over through UserSession preferences rather than intent extras, so
     * the started screen finds it under the "...target" keys written just before startActivity.
     */
    public void openMatchActivity(String name, String photo,String regid,String pid,String relid) {
        userPrefs.setPreference("fototarget",photo);
        userPrefs.setPreference("namatarget",name);
        userPrefs.setPreference("regidtarget",regid);
        userPrefs.setPreference("pidtarget",pid);
        userPrefs.setPreference("relidtarget",relid);
        Intent openMatch = new Intent(appContext, MatchFragment.class);
        startActivity(openMatch);
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }
    public void showMatchNotification(String name) {
        // The name is the matched person's, not "lastswipe", which a later like may have changed.
        final NotificationCompat.Builder nb = notificationHelper.buildNotification("Selamat Kalian saling suka", name+" juga suka denganmu");
        // A fixed notification id of 1 means each new match notification replaces the previous one
        // instead of stacking.
        notificationHelper.getNotificationManager().notify(1, nb.build());
    }


    /**
     * Returns null for a null body, a body of 10 characters or fewer, or any JSON error, including
     * one missing field in any entry. Otherwise it reads the "res" array, skips emails already in
     * tabel_jodoh and keeps at most 100 new people. Each kept entry gets the next index, so
     * indexes match list positions; for example, 150 results with 20 known emails keep the first
     * 100 unknown ones with indexes 0 to 99.
     */
    public List<Candidate> parseCandidates(Context context, String response) {
        List<Candidate> usersList;
        if (response == null) {
            usersList = null;
        } else if (response.length() > 10) {
            try {
                usersList = new ArrayList<Candidate>();
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                String currentday = String.valueOf(cal.get(Calendar.DATE));
                JSONObject root = new JSONObject(response);
                JSONArray results = root.getJSONArray("res");
                int limit = results.length() >= 100 ? 100 : results.length();
                int index = 0;
                for (int i = 0; i < results.length(); ++i) {
                    if (database.countJodohByEmail(results.getJSONObject(i).getString("email")) == 0) {
                        if (limit > 0) {
                            Candidate usr = new Candidate(results.getJSONObject(i).getString("iduser"),
                                    results.getJSONObject(i).getString("email"),
                                    AppUtils.formatName(results.getJSONObject(i).getString("nama")),
                                    results.getJSONObject(i).getString("distance_in_km"),
                                    results.getJSONObject(i).getString("umur"),
                                    results.getJSONObject(i).getString("tanggallahir"),
                                    results.getJSONObject(i).getString("jeniskelamin"),
                                    results.getJSONObject(i).getString("foto1"),
                                    results.getJSONObject(i).getString("last_login"),
                                    results.getJSONObject(i).getString("pekerjaan"),
                                    results.getJSONObject(i).getString("is_verified"),
                                    "",
                                    "",
                                    results.getJSONObject(i).getString("regid"),
                                    index);
                            index += 1;
                            usersList.add(usr);
                            limit -= 1;
                        }
                    } else {
                        // Emails already recorded locally are only logged, with the tag "ADA"
                        // followed by their position in the results.
                        AppLogger.log("ADA"+i,results.getJSONObject(i).getString("email"));
                    }
                }
            } catch (JSONException e) {
                usersList = null;
                e.printStackTrace();
            }
        } else {
            usersList = null;
        }
        return usersList;
    }


    /**
     * Marks "isloadlocation" as "1", then asks LocationFinder for a position once fine location
     * permission is granted. Otherwise it requests the permission with request code 102, and
     * locationCallback receives any position found.
     */
    public void requestLocation() {

        userPrefs.setPreference("isloadlocation","1");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                String permission = Manifest.permission.ACCESS_FINE_LOCATION;
                String rationale = getString(R.string.permission_access_fine_location);
                requestPermissionWithRationale(permission, rationale, 102);
            } else {
                locationHelper.getLocation(getActivity(), locationCallback);
            }
        } else {
            locationHelper.getLocation(getActivity(), locationCallback);
        }
    }
    /**
     * When the system says a rationale should be shown, the given text is shown first. Its OK
     * button requests the permission and then calls requestLocation again, which re-checks the
     * grant. Otherwise the permission is requested at once with no dialog.
     */
    protected void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            final String title = getString(R.string.permission_title_rationale);
            showDialog(title, rationale, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                            requestLocation();
                        }
                    }, getString(R.string.label_ok),
                    null, getString(R.string.label_cancel)
            );
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
        }
    }

    /**
     * The built dialog is kept in the dialog field, so onDestroy can dismiss whichever dialog was
     * shown last.
     */
    protected void showDialog(String title, String message, DialogInterface.OnClickListener okListener, String okLabel, DialogInterface.OnClickListener cancelListener, String cancelLabel) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okLabel, okListener);
        builder.setNegativeButton(cancelLabel, cancelListener);
        dialog = builder.show();
    }

    /**
     * Every path starts by checking that the shared list exists, is not empty, and has a non-null
     * entry at "indexku", and each failed check only shows a toast. When those checks pass, the
     * swipe limit is lowered before it is tested, so a limit of 2 becomes 1 and shows the limit
     * dialog without swiping or saving anything, while a limit of 3 becomes 2 and proceeds.
     */
    private void swipeCard(String isliked) {
        if (AppController.userList == null) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Belum ada data.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (AppController.userList.size() == 0) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Belum ada data.", Toast.LENGTH_SHORT).show();
                }
            } else if (userPrefs.getPreferenceInt("indexku") >= AppController.userList.size()) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Index tidak valid, silahkan Muat ulang aplikasi", Toast.LENGTH_SHORT).show();
                }
            } else if (AppController.userList.get(userPrefs.getPreferenceInt("indexku")) == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Belum ada data.", Toast.LENGTH_SHORT).show();
                }
            } else {
                sessionPrefs.setSwipeLimit(sessionPrefs.getSwipeLimit() - 1);

                if (sessionPrefs.getSwipeLimit() <= 1) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setCancelable(true);
                    builder.setTitle("Limit harian kakak Habis");
                    builder.setMessage("VIP Member memiliki swipe tidak terbatas, silahkan upgrade keanggotaan menjadi VIP di menu VIP Member \n\nSemua aksi kakak tidak akan tersimpan ketika limit kakak sudah habis");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }
                    );
                    builder.show();
                } else {
                    if(isliked.equalsIgnoreCase("2")){
                        // A like swipes the top card right, stores the candidate's name as
                        // "lastswipe" and sends the like to the server. A pass only swipes the
                        // card left.
                        swipeView.doSwipe(true);
                        userPrefs.setPreference("lastswipe",AppController.userList.get(userPrefs.getPreferenceInt("indexku")).getName());
                        new LikeRequestTask(AppController.userList.get(userPrefs.getPreferenceInt("indexku")).id, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).getName(),AppController.userList.get(userPrefs.getPreferenceInt("indexku")).photo,AppController.userList.get(userPrefs.getPreferenceInt("indexku")).regId).execute();
                    }else{
                        swipeView.doSwipe(false);
                    }
                    Date date = new Date();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Only the day of the month is kept, so a swipe on the 17th stores "17" in the
                    // waktu column.
                    String currentday = String.valueOf(cal.get(Calendar.DATE));

                    // The existence check and the insert or update run inside one transaction.
                    // Both statements are compiled each time, although only one of them is
                    // executed.
                    database.beginTransaction();
                    // Creates a new SQLiteStatement object.
                    SQLiteStatement sqLiteStatement = database.compileStatement("insert into tabel_jodoh (`u_name`, `u_jarak`, `u_umur`, `u_email`," +
                            "`u_tanggallahir`,`u_bio`,`u_jeniskelamin`,`u_foto1`,`u_foto2`,`u_foto3`,`u_foto4`,`u_foto5`,`u_foto6`,`u_last_login`," +
                            "`u_alamat`,`u_kota`,`u_pekerjaan`,`u_pendidikan`,`u_agama`,`u_suku`,`u_status`,`u_anak`,`u_hobi`,`u_merokok`,`u_bertato`," +
                            "`u_tinggi`,`u_berat`,`u_tipebadan`,`u_anakke`,`u_darisaudara`,`u_kesiapan`,`u_target`,`u_kriteria`,`u_hallain`"
                            + ",`u_is_verified`,`u_id`,`is_swiped`,`waktu`) " +
                            "values (?, ?, ?, ?,?,?,?,?,?,?,?," +
                            " ?, ?, ?,?,?,?,?,?,?,?," +
                            " ?, ?, ?,?,?,?,?,?,?,?," +
                            " ?, ?, ?,?,?,?,?);");

                    SQLiteStatement sqLiteUp = database.compileStatement(
                            "UPDATE tabel_jodoh SET `is_swiped` = ? where u_email = ?;");
                    // If no row matches the current candidate's email, a full row is inserted.
                    // Otherwise only is_swiped is rewritten for it.
                    if (database.countJodohByEmail(AppController.userList.get(userPrefs.getPreferenceInt("indexku")).email) == 0) {
                        sqLiteStatement.bindString(1, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).getName());
                        sqLiteStatement.bindString(2, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).distance);
                        sqLiteStatement.bindString(3, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).age);
                        sqLiteStatement.bindString(4, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).email);
                        sqLiteStatement.bindString(5, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).birthDate);
                        sqLiteStatement.bindString(6,"");
                        sqLiteStatement.bindString(7, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).gender);
                        sqLiteStatement.bindString(8, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).photo);
                        sqLiteStatement.bindString(9,"");
                        sqLiteStatement.bindString(10,"");
                        sqLiteStatement.bindString(11, "");
                        sqLiteStatement.bindString(12, "");
                        sqLiteStatement.bindString(13, "");
                        sqLiteStatement.bindString(14, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).lastLogin);
                        sqLiteStatement.bindString(15, "");
                        sqLiteStatement.bindString(16, "");
                        sqLiteStatement.bindString(17, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).job);
                        sqLiteStatement.bindString(18, "");
                        sqLiteStatement.bindString(19, "");
                        sqLiteStatement.bindString(20,"");
                        sqLiteStatement.bindString(21, "");
                        sqLiteStatement.bindString(22,"");
                        sqLiteStatement.bindString(23,"");
                        sqLiteStatement.bindString(24, "");
                        sqLiteStatement.bindString(25, "");
                        sqLiteStatement.bindString(26, "");
                        sqLiteStatement.bindString(27, "");
                        sqLiteStatement.bindString(28, "");
                        sqLiteStatement.bindString(29, "");
                        sqLiteStatement.bindString(30,"");
                        sqLiteStatement.bindString(31,"");
                        sqLiteStatement.bindString(32,"");
                        sqLiteStatement.bindString(33,"");
                        sqLiteStatement.bindString(34,"");
                        sqLiteStatement.bindString(35, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).isVerified);
                        sqLiteStatement.bindString(36,AppController.userList.get(userPrefs.getPreferenceInt("indexku")).id );
                        sqLiteStatement.bindString(37, isliked);
                        sqLiteStatement.bindString(38,currentday );

                        sqLiteStatement.executeInsert();
                        sqLiteStatement.clearBindings();
                    } else {
                        sqLiteUp.bindString(1, isliked);
                        sqLiteUp.bindString(2, AppController.userList.get(userPrefs.getPreferenceInt("indexku")).email);
                        sqLiteUp.executeInsert(); // call .executeUpdateDelete() for UPDATE
                        sqLiteUp.clearBindings();
                    }

                    // The transaction is marked successful before it ends, so the row is
                    // committed. Both statements are closed afterwards, since they are compiled
                    // anew on every swipe.
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    sqLiteStatement.close();
                    sqLiteUp.close();

                }

            }
        }
    }


    /**
     * A top swipe is recorded as a like with the code "2". The superLiked flag is set before
     * swipeCard runs, so the removal listener sees it when the card leaves.
     */
    @Override
    public void onSwipeTop() {

        Toast.makeText(getActivity(), "SUPER LIKE!", Toast.LENGTH_SHORT).show();
        superLiked = true;
        swipeCard("2");
    }

    /**
     * A right swipe is recorded the same way as the accept button.
     */
    @Override
    public void onSwipeRight() {
        swipeCard("2");
    }

    /**
     * A left swipe is recorded the same way as the reject button.
     */
    @Override
    public void onSwipeLeft() {
        swipeCard("1");
    }

    @Override
    public void onHeadReached() {
    }
    @Override
    public void onProfileOpened() {

    }

    /**
     * Dismissing a dialog still showing avoids leaking its window once the activity goes away, and
     * hideLoading stops the pulsator animation.
     */
    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        hideLoading();
        super.onDestroy();

    }
    /**
     * Same blocking post as postRequest, but always to the search path, with a 25 second connect
     * timeout and 15 second read and write timeouts. A timeout is an IOException, so it returns
     * null, and fetchCandidates then retries.
     */
    public String postJsonWithTimeouts(String payload) {
        String url = userPrefs.getServerUrl()+AppUtils.URL_SEARCH;

        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, payload);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            return null;
        }

    }
    /**
     * Repeats the list and "indexku" checks from swipeCard before opening the instant message
     * screen. No extras are attached to the intent, so the screen receives nothing about the
     * candidate from here.
     */
    public void openInstant() {
        if(AppController.userList==null){
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Belum ada data.", Toast.LENGTH_SHORT).show();
            }
        }else{
            if(AppController.userList.size()==0){
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Belum ada data.", Toast.LENGTH_SHORT).show();
                }
            }else{
                if(userPrefs.getPreferenceInt("indexku")>=AppController.userList.size())
                {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Index tidak valid, silahkan Muat ulang aplikasi", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    if(AppController.userList.get(userPrefs.getPreferenceInt("indexku"))==null){
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Belum ada data.", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Intent instantPage = new Intent(appContext, InstantFragment.class);
                        startActivity(instantPage);
                        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                    }

                }
            }
        }

    }
}
