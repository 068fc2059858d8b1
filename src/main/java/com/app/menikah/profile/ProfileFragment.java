/*
 * Shows the signed-in user's own profile, built entirely from values held in a UserSession.
 * onCreate binds the views, starts LoadProfileTask, builds a Google sign-in client, wires the back
 * button and then checks the storage read permission. The task splits the birth date in
 * onPreExecute and fills an InfoAdapter with a label/value row for each non-empty session field in
 * doInBackground. Its onPostExecute step then sets the name, age, last-active text, zodiac sign
 * and background, VIP/FREE badge, gender styling and a photo pager of up to six URLs. InfoAdapter
 * keeps no rows of its own: every instance appends to and reads from the activity's items list.
 */
package com.app.menikah.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.menikah.Main.ImagePagerAdapter;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.ScreenUtils;
import com.app.menikah.helper.UserSession;
import com.app.menikah.helper.Utils.ExpandableHeightListView;
import com.app.menikah.helper.widget.CirclePageIndicator;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Runs as an activity: it sets its own content view, owns the permission flow and handles back
 * presses itself.
 */
public class ProfileFragment extends AppCompatActivity {
    LinearLayout genderContainer, zodiacContainer;
    RelativeLayout imageContainer;
    ImageView genderIcon, verifiedIcon;
    TextView verifiedText, activeText, distanceText, ageText, nameText, zodiacText;
    GoogleSignInClient signInClient;
    ExpandableHeightListView profileList;
    AppSettings settingsStore;
    UserSession userSession;
    ImageButton backButton;
    private ScrollView scrollView;
    private Context context;
    /**
     * Row storage behind InfoAdapter; the adapter's count, items and views all come from this list
     * rather than from ArrayAdapter's own storage.
     */
    private List<InfoItem> items = new ArrayList<>();
    public InfoAdapter profileAdapter;
    private AlertDialog alertDialog;
    private ViewPager photoPager;
    private CirclePageIndicator pageIndicator;
    private ImagePagerAdapter photoAdapter;
    private List<String> photoUrls;
    public View emptyView = null;
    /**
     * Request code handed to ActivityCompat.requestPermissions for the storage read request, so
     * the result can be matched to it.
     */
    int permissionRequestCode = 102;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.fragment_profile);
        // Kept as this activity so the inner task, the adapter and the dialogs can use it as their
        // Context.
        this.context = this;

        scrollView = findViewById(R.id.scview);
        userSession = new UserSession(context);
        settingsStore = new AppSettings(context);

        profileList = findViewById(R.id.profilelist);
        backButton = findViewById(R.id.back_btn);
        genderContainer = findViewById(R.id.gendercontainer);
        zodiacContainer = findViewById(R.id.zodiacContainer);
        imageContainer = findViewById(R.id.img_container);
        genderIcon = findViewById(R.id.gendericon);
        verifiedIcon = findViewById(R.id.imgverif);
        verifiedText = findViewById(R.id.verifiedid);
        activeText = findViewById(R.id.activeTextView);
        distanceText = findViewById(R.id.distanceTextView);
        ageText = findViewById(R.id.ageText);
        nameText = findViewById(R.id.nameText);
        zodiacText = findViewById(R.id.zodiacText);
        photoPager = findViewById(R.id.pager);
        pageIndicator = findViewById(R.id.indicator);
        // Every view lookup above must come first, because onPreExecute runs on this thread inside
        // execute() and onPostExecute later writes to those views.
        new LoadProfileTask("").execute();
        // Client set up for the default sign-in with the email scope requested.
        signInClient = GoogleSignIn.getClient(
                this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                        .build());
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs after the task is queued, so the permission dialog can appear over the profile
        // while it loads.
        checkStoragePermission();
    }

    /**
     * On Jelly Bean or later, when read access to external storage is not granted, a dialog is
     * shown whose Ok button leads to requestPermissionWithRationale; when it is granted, or on
     * older versions, nothing happens.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Please allow media Storage read permission");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                                getString(R.string.permission_read_storage_rationale), permissionRequestCode);

                    }
                });
                // With the dialog not cancelable, Ok is the only way out, so the request path is
                // always reached.
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Returns 0 for an empty string or a date that does not parse as yyyy-MM-dd; otherwise whole
     * years since that date. Born 2000-05-10 and checked on 10 May 2020, month and day are equal,
     * so no year is taken off and the result is 20.
     */
    private int calculateAge(String birthDate) {
        int age = 0;
        if (!birthDate.equalsIgnoreCase("")) {
            Date date = null;
            // SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
            // over into the next year instead of failing.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
            try {
                date = sdf.parse(birthDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // After a ParseException date is still null, so this block is skipped and the age
            // stays 0.
            if (date != null) {
                Calendar dob = Calendar.getInstance();
                Calendar today = Calendar.getInstance();

                dob.setTime(date);
                dob.set(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));

                // The year difference is reduced by one when this year's month and day have not
                // reached the birth month and day. With a difference of 24, today 2 March and the
                // birth on 16 June, the result is 23.
                age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                // These two log lines only print day-of-year values; the result does not depend on
                // them.
                Log.e("UMUR A", "" + today.get(Calendar.DAY_OF_YEAR));
                Log.e("UMUR B", "" + dob.get(Calendar.DAY_OF_YEAR));
                // Month is compared first, then day within the same month, so a birthday that
                // falls today counts as already reached.
                if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
            }
        }
        return age;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * If the system reports that a rationale should be shown, a dialog with the rationale text is
     * shown first and its OK button sends the request; Cancel has no listener and only closes the
     * dialog. Otherwise the permission is requested at once.
     */
    protected void requestPermissionWithRationale(final String permission, String rationale,
                                                  final int requestCode) {
        // Final copy of the activity so the anonymous click listener can pass it to
        // requestPermissions.
        final Activity thisActivity = this;
        if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity, permission)) {

            showDialog(getString(R.string.permission_title_rationale), rationale,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(thisActivity,
                                    new String[]{permission},
                                    requestCode);
                        }
                    }, getString(R.string.label_ok), null,
                    getString(R.string.label_cancel));
        } else {
            ActivityCompat.requestPermissions(thisActivity,
                    new String[]{permission},
                    requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds and shows a two-button dialog and keeps the shown instance in alertDialog, replacing
     * any earlier reference.
     */
    protected void showDialog(String title, String message, DialogInterface.OnClickListener okListener,
                              String okButton, DialogInterface.OnClickListener cancelListener,
                              String cancelButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okButton, okListener);
        builder.setNegativeButton(cancelButton, cancelListener);
        alertDialog = builder.show();
    }

    /**
     * Returns an empty string when no last-active value is stored. Otherwise both times are
     * formatted to whole seconds and parsed back, which drops milliseconds, and only the largest
     * non-zero unit is reported. A difference of 90,061,000 ms (1 day 1 h 1 min 1 s) gives "1 day
     * ago "; 3,725,000 ms gives days 0, hours 1, so "1  hr ago". A difference under one second, or
     * a negative one, leaves the string empty.
     */
    public String getLastActiveText() {
        Long lastActiveValue = userSession.getLastActive();
        String lastActive = "";
        if (lastActiveValue == null) {
            // Show no record
            lastActive = "";
        } else {
            // Show last active time in relative format
            Date date = new Date(lastActiveValue);
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            String dateFormatted = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(date);
            String currentDateFormatted = formatter.format(Calendar.getInstance().getTime());
            Date d1 = null;
            Date d2 = null;

            try {
                d1 = formatter.parse(dateFormatted);
                d2 = formatter.parse(currentDateFormatted);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            // Total seconds rather than seconds within a minute; it is only used when days, hours
            // and minutes are all zero, so it is below 60 there.
            long diffSeconds = diff / 1000;
            // Minutes and hours are taken modulo 60 and 24, so they are the parts left over after
            // the larger units.
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // 24*60*60*1000 is 86,400,000, which still fits in an int before the long division.
            long diffDays = diff / (24 * 60 * 60 * 1000);
            if (diffDays > 0) {
                if (diffDays == 1) {
                    lastActive = diffDays + " day ago ";
                } else {
                    lastActive = diffDays + " days ago ";
                }
            } else if (diffHours > 0) {
                if (diffHours == 1) {
                    lastActive = diffHours + "  hr ago";
                } else {
                    lastActive = diffHours + " hrs ago";
                }
            } else if (diffMinutes > 0) {
                if (diffMinutes == 1) {
                    lastActive = diffMinutes + " min ago";
                } else {
                    lastActive = diffMinutes + " mins ago";
                }
            } else if (diffSeconds > 0) {
                if (diffSeconds == 1) {
                    lastActive = diffSeconds + " second ago";
                } else {
                    lastActive = diffSeconds + " seconds ago";
                }
            }
        }
        return lastActive;
    }
    /**
     * Gender and birth date are read from the session when the task object is built in onCreate,
     * on the UI thread. The constructor argument is not stored, and the String result is always
     * empty and is only passed on to updateViews.
     */
    public class LoadProfileTask extends AsyncTask<URL, Integer, String> {
        String gender = userSession.getGender();
        String birthDate = userSession.getBirthDate();
        /**
         * zodiacSign starts empty, so the zodiac text stays blank when the birth date is too short
         * or the month matches no branch.
         */
        String birthMonth,zodiacSign="";
        int birthYear,birthDay;

        public LoadProfileTask(String value) {

        }

        @Override
        protected void onPreExecute() {
            // Expects yyyy-MM-dd: "1995-07-30" gives birthYear 1995, birthMonth "07" and birthDay
            // 30. The month stays a string with its leading zero so it can be compared with "01"
            // to "12". updateViews uses the same length check before reading birthMonth.
            if (birthDate.length() > 4) {
                String[] birth = birthDate.split("-");
                birthYear = Integer.parseInt(birth[0]);
                birthMonth = birth[1];
                birthDay = Integer.parseInt(birth[2]);
            }
            // Any earlier adapter is dropped and a fresh one is made before the background step
            // adds rows to it.
            if (profileAdapter != null) {
                profileAdapter.clear();
                profileAdapter = null;
            }
            // Resource id 0 is never used for layout, because getView is overridden and inflates
            // its own row layout.
            profileAdapter = new InfoAdapter(context, 0);
        }

        // Do the long-running work in here
        @Override
        protected String doInBackground(URL... urls) {
            // Each field becomes a row only when its session value is non-empty, and the rows
            // appear in the order of these checks. Labels are passed exactly as written.
            if (!userSession.getBio().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Bio", userSession.getBio()));
            }
            if (!userSession.getAddress().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Alamat", userSession.getAddress()));
            }
            if (!userSession.getCity().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Kota", userSession.getCity()));
            }
            if (!userSession.getOccupation().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Pekerjaan", userSession.getOccupation()));
            }
            if (!userSession.getEducation().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Pendidikan terakhir", userSession.getEducation()));
            }
            if (!userSession.getReligion().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Agama", userSession.getReligion()));
            }
            if (!userSession.getEthnicity().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Suku", userSession.getEthnicity()));
            }
            if (!userSession.getMaritalStatus().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Status", userSession.getMaritalStatus()));
            }
            if (!userSession.getHasChildren().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Memiliki anak", userSession.getHasChildren()));
            }
            if (!userSession.getHobby().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Hobi", userSession.getHobby()));
            }
            if (!userSession.getSmoking().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Merokok", userSession.getSmoking()));
            }
            if (!userSession.getTattoo().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Bertato", userSession.getTattoo()));
            }
            if (!userSession.getHeight().equalsIgnoreCase("")) {
                // Height and weight get " cm" and " kg" appended; the other values are shown as
                // stored, apart from the prefix on the marriage target below.
                profileAdapter.addItem(new InfoItem("Tinggi", userSession.getHeight() + " cm"));
            }
            if (!userSession.getWeight().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Berat", userSession.getWeight() + " kg"));
            }
            if (!userSession.getBodyType().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Tipe Badan", userSession.getBodyType()));
            }
            if (!userSession.getChildOrder().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Anak ke", userSession.getChildOrder()));
            }
            if (!userSession.getSiblingCount().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Dari", userSession.getSiblingCount()));
            }
            if (!userSession.getReadiness().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Kesiapan Untuk menikah (1-100)", userSession.getReadiness()));
            }
            if (!userSession.getMarriageTarget().equalsIgnoreCase("")) {
                // The stored target is shown after the word "Tahun".
                profileAdapter.addItem(new InfoItem("Target menikah", "Tahun " + userSession.getMarriageTarget()));
            }
            if (!userSession.getCriteria().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Kriteria pasangan", userSession.getCriteria()));
            }
            if (!userSession.getOtherMatters().equalsIgnoreCase("")) {
                profileAdapter.addItem(new InfoItem("Hal Lain", userSession.getOtherMatters()));
            }
            // The returned string carries no data.
            return "";
        }

        // This is called when doInBackground() is finished
        @Override
        protected void onPostExecute(String result) {
            updateViews(result);
        }

        protected void updateViews(String result) {
            // The distance line is always hidden here.
            distanceText.setVisibility(View.GONE);
            // When no last-active value is stored the line reads "Aktif " with nothing after it.
            activeText.setText("Aktif " + getLastActiveText());
            if (birthDate.length() > 4) {
                // The age is computed from a fresh read of the session birth date, not from the
                // snapshot the task took.
                ageText.setText("" + calculateAge(userSession.getBirthDate()));
            }
            nameText.setText(userSession.getUsername());

            // let the list take its full height inside the scroll view
            profileList.setExpanded(true);
            // The adapter is attached only after the background step has filled it, so the list
            // gets every row at once.
            profileList.setAdapter(profileAdapter);
            // Not focusable, so the list does not take focus inside the scroll view.
            profileList.setFocusable(false);
            // A new pager adapter is made on each run, and the indicator is bound to the pager
            // after the adapter is set.
            photoAdapter = new ImagePagerAdapter(context);
            photoPager.setAdapter(photoAdapter);
            pageIndicator.setViewPager(photoPager);
            photoUrls = new ArrayList<String>();
            // The month string picks a pair of signs, and a day below that month's cutoff picks
            // the earlier sign. With "1995-07-30" the month is "07" and 30 is not below 23, so the
            // result is Leo; "1995-07-22" gives Cancer. Any other month string leaves the sign
            // empty and the background unchanged.
            if (birthDate.length() > 4) {
                if (birthMonth.equalsIgnoreCase("12")) {
                    if (birthDay < 22) {
                        zodiacSign = "Sagittarius";
                        zodiacContainer.setBackgroundResource(R.drawable.sagitarius);
                    } else {
                        zodiacSign = "Capricorn";
                        zodiacContainer.setBackgroundResource(R.drawable.capricorn);

                    }
                } else if (birthMonth.equalsIgnoreCase("01")) {
                    if (birthDay < 20) {
                        zodiacSign = "Capricorn";
                        zodiacContainer.setBackgroundResource(R.drawable.capricorn);
                    } else {
                        zodiacSign = "Aquarius";
                        zodiacContainer.setBackgroundResource(R.drawable.aquarius);

                    }
                } else if (birthMonth.equalsIgnoreCase("02")) {
                    if (birthDay < 19) {
                        zodiacSign = "Aquarius";
                        zodiacContainer.setBackgroundResource(R.drawable.aquarius);
                    } else {
                        zodiacSign = "Pisces";
                        zodiacContainer.setBackgroundResource(R.drawable.pisces);
                    }
                } else if (birthMonth.equalsIgnoreCase("03")) {
                    if (birthDay < 21) {
                        zodiacSign = "Pisces";
                        zodiacContainer.setBackgroundResource(R.drawable.pisces);
                    } else {
                        zodiacSign = "Aries";
                        zodiacContainer.setBackgroundResource(R.drawable.aries);
                    }
                } else if (birthMonth.equalsIgnoreCase("04")) {
                    if (birthDay < 20) {
                        zodiacSign = "Aries";
                        zodiacContainer.setBackgroundResource(R.drawable.aries);
                    } else {
                        zodiacSign = "Taurus";
                        zodiacContainer.setBackgroundResource(R.drawable.taurus);
                    }
                } else if (birthMonth.equalsIgnoreCase("05")) {
                    if (birthDay < 21) {
                        zodiacSign = "Taurus";
                        zodiacContainer.setBackgroundResource(R.drawable.taurus);
                    } else {
                        zodiacSign = "Gemini";
                        zodiacContainer.setBackgroundResource(R.drawable.gemini);
                    }
                } else if (birthMonth.equalsIgnoreCase("06")) {
                    if (birthDay < 21) {
                        zodiacSign = "Gemini";
                        zodiacContainer.setBackgroundResource(R.drawable.gemini);
                    } else {
                        zodiacSign = "Cancer";
                        zodiacContainer.setBackgroundResource(R.drawable.cancer);
                    }
                } else if (birthMonth.equalsIgnoreCase("07")) {
                    if (birthDay < 23) {
                        zodiacSign = "Cancer";
                        zodiacContainer.setBackgroundResource(R.drawable.cancer);
                    } else {
                        zodiacSign = "Leo";
                        zodiacContainer.setBackgroundResource(R.drawable.leo);
                    }
                } else if (birthMonth.equalsIgnoreCase("08")) {
                    if (birthDay < 23) {
                        zodiacSign = "Leo";
                        zodiacContainer.setBackgroundResource(R.drawable.leo);
                    } else {
                        zodiacSign = "Virgo";
                        zodiacContainer.setBackgroundResource(R.drawable.virgo);
                    }
                } else if (birthMonth.equalsIgnoreCase("09")) {
                    if (birthDay < 23) {
                        zodiacSign = "Virgo";
                        zodiacContainer.setBackgroundResource(R.drawable.virgo);
                    } else {
                        zodiacSign = "Libra";
                        zodiacContainer.setBackgroundResource(R.drawable.libra);
                    }
                } else if (birthMonth.equalsIgnoreCase("10")) {
                    if (birthDay < 23) {
                        zodiacSign = "Libra";
                        zodiacContainer.setBackgroundResource(R.drawable.libra);
                    } else {
                        zodiacSign = "Scorpio";
                        zodiacContainer.setBackgroundResource(R.drawable.scorpio);
                    }
                } else if (birthMonth.equalsIgnoreCase("11")) {
                    if (birthDay < 22) {
                        zodiacSign = "Scorpio";
                        zodiacContainer.setBackgroundResource(R.drawable.scorpio);
                    } else {
                        zodiacSign = "Sagittarius";
                        zodiacContainer.setBackgroundResource(R.drawable.sagitarius);
                    }
                }
            }
            // Only a VIP status of "1" shows the VIP badge in green; any other value, including
            // empty, shows FREE in orange.
            if(userSession.getVipStatus().equalsIgnoreCase("1")){
                verifiedIcon.setBackgroundResource(R.drawable.ic_verified);
                verifiedText.setText("VIP");
                verifiedText.setTextColor(getResources().getColor(R.color.green_500));
            }else{
                verifiedText.setText("FREE");
                verifiedText.setTextColor(getResources().getColor(R.color.orange_300));
                verifiedIcon.setBackgroundResource(R.drawable.ic_unverified);
            }
            zodiacText.setText(zodiacSign);
            // Photo slots are checked in order from 1 to 6 and empty ones are skipped, so the
            // pages close up: with only slots 1 and 3 set, the pager has two pages.
            if(!userSession.getProfilePhoto1().equalsIgnoreCase("")){
                photoUrls.add(userSession.getProfilePhoto1());
            }
            if(!userSession.getProfilePhoto2().equalsIgnoreCase("")){
                photoUrls.add(userSession.getProfilePhoto2());
            }
            if(!userSession.getProfilePhoto3().equalsIgnoreCase("")){
                photoUrls.add(userSession.getProfilePhoto3());
            }
            if(!userSession.getProfilePhoto4().equalsIgnoreCase("")){
                photoUrls.add(userSession.getProfilePhoto4());
            }
            if(!userSession.getProfilePhoto5().equalsIgnoreCase("")){
                photoUrls.add(userSession.getProfilePhoto5());
            }
            if(!userSession.getProfilePhoto6().equalsIgnoreCase("")){
                photoUrls.add(userSession.getProfilePhoto6());
            }

            // Any gender string containing "Laki" (case-sensitive) gets the male styling; every
            // other value, including empty, gets the female styling.
            if (gender.contains("Laki")) {
                genderContainer.setBackgroundResource(R.drawable.bg_male);
                genderIcon.setImageResource(R.drawable.male);
            } else {
                genderContainer.setBackgroundResource(R.drawable.bg_female);
                genderIcon.setImageResource(R.drawable.female);
            }
            // The URLs are handed to the pager adapter only after the list is complete.
            photoAdapter.addImages(photoUrls);
            /* make the image container as tall as the screen is wide */
            RelativeLayout.LayoutParams param =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The x value of the screen size becomes the height, so a size with x of 1080 makes
            // the container 1080 pixels tall.
            param.height = ScreenUtils.getScreenSize(getWindowManager()).x;
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imageContainer.setLayoutParams(param);
            // Returns the scroll view to the top after the list and image sizes have changed.
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * A label/value pair that getView renders as "label : value".
     */
    class InfoItem {
        public String label, value;

        public InfoItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * A raw ArrayAdapter whose count, items and views are all overridden to use the outer items
     * list.
     */
    public class InfoAdapter extends ArrayAdapter {
        public InfoAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public void addItem(InfoItem item) {
            items.add(item);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Returns the row at the given index of the shared list.
         */
        public InfoItem getItemAt(int position) {
            return (items != null) ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is simply its position.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is; a new one is inflated with no parent only
            // when none is given.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_list_profile, null);
            }
            TextView mainTitleTextView = (TextView) convertView.findViewById(R.id.content_profile);
            String profileInfo = items.get(position).value;
            // Newlines become <br> because Html.fromHtml treats plain newlines as ordinary spaces.
            profileInfo = profileInfo.replace("\n", "<br>");
            // Values longer than 100 characters, counted after the newline replacement, start on a
            // new line under the label; shorter ones follow the label on the same line. In both
            // cases the label is drawn dark and the value grey.
            if (profileInfo.length() > 100) {
                mainTitleTextView.setText(Html.fromHtml("<font color='#0B0505'>" + items.get(position).label + " : </font>" +
                        "<font color='#9B9B9B'><br>" + profileInfo + "</font>"), TextView.BufferType.SPANNABLE);
            } else {
                mainTitleTextView.setText(Html.fromHtml("<font color='#0B0505'>" + items.get(position).label + " : </font>" +
                        "<font color='#9B9B9B'>" + profileInfo + "</font>"), TextView.BufferType.SPANNABLE);
            }
            return convertView;
        }
    }
}
