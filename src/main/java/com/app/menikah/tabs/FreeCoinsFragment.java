/*
 * Runs a screen of ways to earn coins: rating the app, sharing it, and watching rewarded videos.
 * Coins and counters are kept in AppSettings, and each grant sends an "updatesaldo" broadcast. A
 * rewarded AdMob video is requested when the view is created. If it fails to load, Unity
 * monetization is initialized. If Unity reports an error, AdMob is requested again, so the two
 * networks take turns until one is ready. Each completed video adds the video reward, plays a cash
 * sound and starts the next AdMob load.
 */
package com.app.menikah.tabs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.R;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.SoundPlayer;
import com.app.menikah.helper.UserSession;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Receives the AdMob rewarded-video callbacks and the Unity show-ad callbacks. The Unity
 * services-error callback, when it fires, sends control back to AdMob.
 */
public class FreeCoinsFragment extends Fragment implements RewardedVideoAdListener, IUnityServicesListener, IShowAdListener {

    public View rootView = null;

    TextView txtbagikan, txtvideo, txtrate, txtkoingratis;
    UserSession sessionHelper;
    LinearLayout lshare, lvideo, lrate;

    Context context;


    /**
     * Replaced on every mode "2" request, so only the most recent request's targeting is kept.
     */
    AdRequest adRequest = null;

    private RewardedVideoAd rewardedAd;
    /**
     * Remembers the mode last passed to requestAd; only requestAd reads it.
     */
    String adMode;
    /**
     * Used both to check whether Unity has content ready and to ignore onAdFinished calls for
     * other placements.
     */
    private String placementId = "nikahreward";

    /**
     * Built in onCreateView and given to Unity only when requestAd runs in mode "1".
     */
    IUnityMonetizationListener monetizationListener;


    AppSettings pref;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view, label and listener below is set up again each time the fragment's view is
        // created.
        rootView = inflater.inflate(R.layout.tab_free, container, false);
        pref	= new AppSettings(getActivity());
        sessionHelper = new UserSession(getActivity());

        txtbagikan	= (TextView)rootView.findViewById(R.id.bagikan);
        txtrate = (TextView)rootView.findViewById(R.id.rate);
        txtvideo	= (TextView)rootView.findViewById(R.id.txtvideo);
        txtkoingratis	= (TextView)rootView.findViewById(R.id.koingratis);


        context = getActivity();
        lrate	= (LinearLayout)rootView.findViewById(R.id.lrate);

        lshare	= (LinearLayout)rootView.findViewById(R.id.lshare);
        lvideo	= (LinearLayout)rootView.findViewById(R.id.lvideo);

        // This listener drives the Unity side of the fallback. Ready content switches the label to
        // "ready", and an error hands loading back to AdMob.
        monetizationListener = new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {

                txtvideo.setText("Lihat video +"+pref.getVideoRewardCoins()+ " Koin. (ready...)");
            }

            @Override
            public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

            }

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
                requestAd("2");
            }
        };

        // One rewarded instance is kept per view creation. With the fragment as its listener, its
        // load, reward and close events reach the methods below.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(this);



        // Labels read the reward amounts from AppSettings when the view is built, so they do not
        // change until it is rebuilt.
        txtbagikan.setText("Bagikan ke fb dan dapatkan +"+pref.getShareRewardCoins()+ " Koin");
        txtrate.setText("Rate dan review positif di store +30 Koin");
        txtvideo.setText("Lihat video +"+pref.getVideoRewardCoins()+ " Koin. (loading...)");
        txtkoingratis.setText("Login tiap hari dapatkan  +"+pref.getDailyLogin()+ " Koin.");
        // isratedassc counts confirmed Rate taps. Once it passes 5, after six taps, the row is
        // hidden the next time this view is created.
        if(pref.getInt("isratedassc") > 5){
            lrate.setVisibility(View.GONE);
        }

        lrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setCancelable(true);
                alert.setTitle(getResources().getString(R.string.bagikan));
                alert.setMessage("Rate dan review kami di playstore dengan positif \n\nDapatkan 30 koin");
                alert.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The rating bonus is only granted the first time
                        if(pref.getInt("isratedassc") == 0){
                            pref.setCoins(pref.getCoins() + 30);
                            Intent intent = new Intent("updatesaldo");
                            AppController.getContext().sendBroadcast(intent);
                        }

                        // The counter goes up on every confirmed tap, including taps that earn
                        // nothing. For example, the first tap moves it from 0 to 1 and pays 30;
                        // the second moves it to 2 and pays nothing.
                        pref.putInt("isratedassc", pref.getInt("isratedassc") + 1);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id="+context.getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
                        // Coins and the counter are already updated, so a device with no store app
                        // still keeps the bonus and only sees the toast.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Tidak ada aplikasi store", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                alert.show();
            }
        });


        // Day, month and year are each formatted from the same Date and parsed as integers in the
        // check below, using the device's default time zone.
        SimpleDateFormat dd= new SimpleDateFormat("dd");
        Date coba = new Date();
        String angkadate = dd.format(coba);

        SimpleDateFormat MM= new SimpleDateFormat("MM");
        String angkabulan = MM.format(coba);

        SimpleDateFormat yyyy= new SimpleDateFormat("yyyy");
        String angkatahun = yyyy.format(coba);

        // Rating option stays hidden up to and including 20 February 2019
        if(Integer.parseInt(angkadate)<=20 && Integer.parseInt(angkabulan)==2 && Integer.parseInt(angkatahun)==2019){
            lrate.setVisibility(View.GONE);
        }

        lshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setCancelable(true);
                alert.setTitle(getResources().getString(R.string.bagikan));
                alert.setMessage("Bagikan dan dapatkan tambahan koin \n\n+"+pref.getShareRewardCoins()+ " koin");
                alert.setPositiveButton("bagikan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        shareApp();
                    }
                }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                alert.show();
            }
        });

        // The AdMob video is preferred whenever it has loaded. Unity is used only if its placement
        // reports ready content.
        lvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AdMob video first, Unity placement as fallback
                if ( rewardedAd.isLoaded() ) {
                    rewardedAd.show();
                } else if (UnityMonetization.isReady(placementId)) {
                    PlacementContent placementContent = UnityMonetization.getPlacementContent(placementId);

                    // Only SHOW_AD content is shown. Any other content type makes the tap do
                    // nothing.
                    if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                        ((ShowAdPlacementContent) placementContent).show(getActivity(), FreeCoinsFragment.this);
                    }
                } else {
                    Toast.makeText(getActivity(), "belum ada video yang bisa ditampilkan", Toast.LENGTH_SHORT).show();
                    // Starts a fresh AdMob load, so a later tap may find a video ready.
                    requestAd("2");



                }
            }
        });


        txtvideo.setText("Lihat video +"+pref.getVideoRewardCoins()+ " Koin. (loading...)");

        // First load; onRewardedVideoAdLoaded later flips the label to "ready".
        requestAd("2");

        return rootView;
    }

    // "1" initializes Unity monetization, "2" loads an AdMob rewarded video
    private void requestAd(String mode) {
        // Any mode other than "1" or "2" is stored but triggers no request.
        this.adMode = mode;

        if(this.adMode.equalsIgnoreCase("1")) {
            UnityMonetization.initialize(getActivity(), AppUtils.UNITY_GAME_ID, monetizationListener, false);
        }else if(this.adMode.equalsIgnoreCase("2")) {
            int randomkey;
            Random r = new Random();
            // nextInt(11) + 1 yields 1 to 11. Keys 2 to 10 add the stored keyword found under
            // "<key>keyword", so 5 reads "5keyword". Keys 4, 7 and 10 also set gender value 2, and
            // key 6 sets gender value 1. Keys 1 and 11 fall through to the final branch.
            randomkey = r.nextInt(11) + 1;

            if(randomkey==2){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setLocation(AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==3){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setLocation(AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==4){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setGender(2).setLocation(AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==5){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setLocation(AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==6){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setGender(1).setLocation(AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==7){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setGender(2).setLocation(AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==8){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setLocation( AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==9){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setLocation( AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else if(randomkey==10){
                adRequest = new AdRequest.Builder().addKeyword(pref.getStringPreference(randomkey + "keyword")).setGender(2).setLocation( AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }else{
                // The fallback request uses a fixed keyword and a fixed birthday instead of a
                // stored keyword. Like every branch, it adds the location from the stored latitude
                // and longitude.
                adRequest = new AdRequest.Builder().addKeyword("insurance").setBirthday(new GregorianCalendar(1985, Calendar.APRIL, 1).getTime()).setLocation(AppUtils.createLocation(pref.getDefaultLatitude("latitude"), pref.getDefaultLongitude("longitude"))).build();
            }
            // The ad unit id comes from AppSettings. The result arrives in onRewardedVideoAdLoaded
            // or onRewardedVideoAdFailedToLoad.
            rewardedAd.loadAd(pref.getAdmobRewardId(), adRequest);
        }

    }


    /**
     * Tries the Facebook app first and falls back to a browser share page. Each path grants the
     * share reward at most once, subject to the share quota.
     */
    public void shareApp () {
        try
        {
            Random r = new Random();
            // A random value from 1 to 9999999 is appended as the referrer source, so each shared
            // link differs.
            final int randomkey = r.nextInt(9999999) + 1;

            String share = getResources().getString(R.string.app_des);
            Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
            facebookIntent.setType("text/plain");
            facebookIntent.putExtra(android.content.Intent.EXTRA_TEXT, share+ "#NIKAHAPPS" +"\nGet it on Google Play\nhttps://play.google.com/store/apps/details?id=com.app.menikah&referrer=utm_source%3D"+randomkey);

            // Pinning the package makes startActivity throw when that app is missing. The catch
            // block then takes over before any coins are granted here.
            facebookIntent.setPackage("com.facebook.katana");
            startActivity(facebookIntent);

            // A grant needs a quota above 1, and each grant lowers the quota by the reward amount.
            // With a quota of 10 and a reward of 5, the quota goes 10 to 5 (paid), then 5 to 0
            // (paid), and then 0 pays nothing.
            if(pref.getShareQuota()>1){
                pref.setCoins(pref.getCoins() + pref.getShareRewardCoins());
                pref.setShareQuota( pref.getShareQuota() - pref.getShareRewardCoins());

                Intent intent = new Intent("updatesaldo");
                AppController.getContext().sendBroadcast(intent);
            }
        }
        catch (Exception e)
        {
            // Facebook app missing: fall back to the web sharer
            Random r = new Random();
            final int randomkey = r.nextInt(9999999) + 1;

            // The same quota rule applies on the fallback path. Here the coins are granted before
            // the browser is opened.
            if(pref.getShareQuota()>1){
                pref.setCoins(pref.getCoins() + pref.getShareRewardCoins());
                pref.setShareQuota( pref.getShareQuota() - pref.getShareRewardCoins());

                Intent intent = new Intent("updatesaldo");
                AppController.getContext().sendBroadcast(intent);
            }

            String share = getResources().getString(R.string.app_des);
            Intent sendIntent = new Intent();
            sendIntent.putExtra(Intent.EXTRA_TEXT, share +"\nGet it on Google Play\nhttps://play.google.com/store/apps/details?id=com.app.menikah&referrer=utm_source%3D"+randomkey);

            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "#NIKAHAPPS");

            // The share opens as an ACTION_VIEW of the web sharer URL, carrying the same random
            // referrer as the text extra.
            sendIntent.setData(Uri.parse("https://facebook.com/sharer.php?u=https://play.google.com/store/apps/details?id=com.app.menikah&referrer=utm_source%3D"+randomkey));

            startActivity(sendIntent);
        }
    }

    /**
     * Sends loading back to AdMob, the same as the monetization listener's error handler.
     */
    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
        requestAd("2");
    }

    @Override
    public void onRewarded(RewardItem item) {
        Toast.makeText(context, "Koin + " + pref.getVideoRewardCoins(), Toast.LENGTH_SHORT).show();



        if (SoundPlayer.playing) SoundPlayer.stop();
        pref.setCoins(pref.getCoins() + pref.getVideoRewardCoins());

        // Other parts of the app can listen for "updatesaldo" to refresh the shown coin balance.
        Intent intent = new Intent("updatesaldo");
        AppController.getContext().sendBroadcast(intent);

        SoundPlayer.play(context, R.raw.cash);

        txtvideo.setText("Lihat video +"+pref.getVideoRewardCoins()+ " Koin. (loading...)");
        // The label returns to "loading" while the next video is requested.
        requestAd("2");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing reloads AdMob whether or not a reward was earned.
        requestAd("2");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Switches to Unity. Its listener later sets the label to "ready" or sends loading back to
        // AdMob on error.
        requestAd("1");


        txtvideo.setText("Lihat video +"+pref.getVideoRewardCoins()+ " Koin. (loading...)");


    }

    @Override
    public void onRewardedVideoAdLoaded() {

        // Only the label changes here; the video is shown when the user taps the video row.
        txtvideo.setText("Lihat video +"+pref.getVideoRewardCoins()+ " Koin. (ready...)");
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }


    @Override
    public void onAdFinished(String s, UnityAds.FinishState finishState) {
        // Only fully watched videos for this placement pay out. Skipped or errored ones do
        // nothing, and they also start no new request.
        if (finishState == UnityAds.FinishState.COMPLETED && s.equals(placementId)) {
            Toast.makeText(context, "Koin + " + pref.getVideoRewardCoins(), Toast.LENGTH_SHORT).show();



            if (SoundPlayer.playing) SoundPlayer.stop();
            pref.setCoins(pref.getCoins() + pref.getVideoRewardCoins());

            Intent intent = new Intent("updatesaldo");
            AppController.getContext().sendBroadcast(intent);

            SoundPlayer.play(context, R.raw.cash);

            txtvideo.setText("Lihat video +"+pref.getVideoRewardCoins()+ " Koin. (loading...)");
            // The next load after a Unity reward goes to AdMob first, keeping AdMob as the
            // preferred network.
            requestAd("2");
        }
    }

    @Override
    public void onAdStarted(String s) {

    }
}
