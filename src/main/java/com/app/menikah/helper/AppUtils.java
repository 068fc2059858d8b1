/*
 * Stateless static helpers shared by the screens: server path constants, the app's date-time text
 * format with its parsing and display, form encoding of user text, hashing, age and location
 * helpers, a connectivity check and banner ad setup. The date helpers return the input, or 0 for
 * age, when text does not parse, so callers can pass server strings without checking them first.
 */
package com.app.menikah.helper;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    // Server paths, appended to UserSession.getServerUrl().
    public static final String SETTINGS_PATH = "/settings";
    public static final String LOGIN_PATH = "/login";
    public static final String PAYMENT_STATUS_URL = "/payment_status";
    public static final String URL_SEARCH = "/search";
    public static final String URL_LOCATION = "/location";
    public static final String URL_LIKE = "/like";
    public static final String CHAT_LIST_PATH = "/chat_list";
    public static final String DELETE_CHAT_PATH = "/chat_delete";
    public static final String BLOCK_USER_PATH = "/block";
    public static final String loadChatPath = "/chat_load";
    public static final String sendChatPath = "/chat_send";
    public static final String URL_SEND_MESSAGE = "/instant_message";
    public static final String profilePath = "/profile";
    public static final String reportPath = "/report";
    public static final String URL_UPDATE_PROFILE = "/update_profile";
    public static final String URL_UPLOAD_PHOTOS = "/upload_photos";
    public static final String deleteAccountUrl = "/delete_account";
    public static final String likedByPath = "/liked_by";
    public static final String PRICE_LIST_URL = "/prices";
    public static final String CREATE_BILL_URL = "/create_bill";
    public static final String UPGRADE_VIP_URL = "/upgrade_vip";
    public static final String TAGIHAN_PATH = "/bills";
    public static final String CONFIRMATION_PATH = "/confirm_payment";

    public static final String UNITY_GAME_ID = "0000000";

    // The one date-time form the app writes; ChatCustomer parses message times with it.
    public static final String DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /**
     * Locale.US keeps ASCII digits whatever the device locale, so the text parses back in
     * formatLastActive.
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Spaces become "+" and other reserved characters become %XX escapes of their UTF-8 bytes, the
     * form decodeText reverses.
     */
    public static String encodeText(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    // Text that is not form-encoded (or "null") comes back as it was.
    public static String decodeText(String text) {
        if (text == null || text.equalsIgnoreCase("null")) {
            return text;
        }
        try {
            // Decoding also turns "+" into a space, so text changes even without escapes; for
            // example "a+b%21" gives "a b!".
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * SHA-256 of the UTF-8 bytes as lowercase hex, always 64 characters; %02x prints a negative
     * byte as its unsigned value, so -1 gives "ff".
     */
    public static String hashString(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Decodes, trims, then upper-cases only the first character and leaves the rest as it is, so "
     * abc " gives "Abc".
     */
    public static String formatName(String name) {
        String text = decodeText(name).trim();
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    // "5 menit lalu" and the like, for a time in DATE_TIME_FORMAT; other text is returned as is.
    public static String formatLastActive(String lastLogin) {
        Date date;
        try {
            date = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(lastLogin);
        } catch (ParseException e) {
            return lastLogin;
        }
        // Integer division floors each unit, and a time in the future is clamped to 0, so it takes
        // the first branch. For example, 125 minutes gives "2 jam lalu", and 3000 minutes divided
        // by 1440 gives "2 hari lalu".
        long minutes = Math.max(0, (System.currentTimeMillis() - date.getTime()) / 60000);
        if (minutes < 1) {
            return "baru saja";
        } else if (minutes < 60) {
            return minutes + " menit lalu";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + " jam lalu";
        }
        return minutes / (24 * 60) + " hari lalu";
    }

    // Returns the input unchanged when it does not match inputFormat.
    public static String formatDate(String input, String inputFormat, String outputFormat) {
        try {
            // Both patterns use the device locale, so month names in the output follow it.
            Date date = new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(input);
            return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return input;
        }
    }

    public static String formatDate(String input) {
        // Turns server "yyyy-MM-dd HH:mm:ss" text into a long date with the month name and a
        // 12-hour clock.
        return formatDate(input, "yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy hh:mm a");
    }

    // Whole years since a "yyyy-MM-dd" birth date; 0 when it does not parse.
    public static int calculateAge(String birthDate) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthDate));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // Counts calendar years, then removes one if this year's birthday is still ahead. Month
        // and day are packed as month*100+day, which orders correctly because a day is below 100.
        // Born on day 15 of month index 5 and checked on day 14 of that month gives 514 < 515, so
        // one year less.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    public static Location createLocation(String latitude, String longitude) {
        Location location = new Location("");
        // Double.parseDouble throws NumberFormatException on non-numeric text, so coordinates must
        // be plain decimal strings.
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        return location;
    }

    // With showMessage, tells the user when there is no connection.
    public static boolean isNetworkAvailable(Context context, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null with no active network, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            Toast.makeText(context, "Tidak ada koneksi internet", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    // Puts an ad-service banner into the container, replacing what was there. Banners seen are
    // counted in "impresi", clicks on them in "sudahdiklik".
    public static void showBannerAd(LinearLayout container, Activity activity) {
        final AppSettings settings = new AppSettings(activity);
        AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Each counter is read, incremented and written back in AppSettings, so it keeps
                // growing across screens and calls.
                settings.setPreferenceInt("impresi", settings.getIntPreference("impresi") + 1);
            }

            @Override
            public void onAdClicked() {
                settings.setPreferenceInt("sudahdiklik", settings.getIntPreference("sudahdiklik") + 1);
            }
        });
        // Clearing first keeps the container from stacking banners when this is called again.
        container.removeAllViews();
        container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Starts the ad service with the app's AdMob id ahead of the ads a screen shows.
    public static void prepareAds(Activity activity) {
        MobileAds.initialize(activity, new AppSettings(activity).getAdmobAppId());
    }
}
