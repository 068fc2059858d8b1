/*
 * Shows the signed-in user's profile screen. onCreateView reads the name, birth date, gender,
 * verification flag and photo from UserSession, and the coin balance and announcement from
 * AppSettings, then fills the views, deriving an age and a star sign from the birth date. A
 * receiver on the application context re-reads the balance on each "updatesaldo" broadcast, and
 * shareApp sends that same action after crediting a reward, so the label refreshes without
 * rebuilding the view. Cards launch other screens, the app bar's scroll offset drives a toolbar
 * fade, and a showcase walkthrough runs when stored preferences allow.
 */
package com.app.menikah.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.github.florent37.shapeofview.shapes.ArcView;

import java.util.Random;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Implements the offset listener itself so that onCreateView can register this instance on the app
 * bar.
 */
public class ProfileFragment extends Fragment
        implements AppBarLayout.OnOffsetChangedListener {
    LinearLayout  editProfileLayout;
    LinearLayout  genderContainer;
    LinearLayout  settingLayout;
    LinearLayout  zodiacContainer;
    TextView balanceText;
    TextView announcementText;

    ImageView profileImage, genderIcon;
    ArcView arcView;
    TextView  ageText, nameText, zodiacText;
    CardView vipCard, shareCard, likesCard;
    UserSession session;
    AppSettings prefs;

    TextView verifiedText;
    ImageView verifiedIcon;

    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Redisplays the stored balance on each "updatesaldo" broadcast. It is registered on the
     * application context, so it must be unregistered on that same context.
     */
    private BroadcastReceiver balanceReceiver;
    private Context context;

    public View rootView = null;
    /**
     * Records whether the collapsed-state fade has run, so onOffsetChanged fades only when the 50%
     * threshold is crossed and not on every offset event.
     */
    private boolean titleShown;
    /**
     * Read from the app bar on the first offset event; zero means it has not been read yet.
     */
    private int scrollRange;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&isResumed()){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, so that this fragment's menu is added.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile_new, container, false);

        settingLayout = (LinearLayout) rootView.findViewById(R.id.setting_layout);
        editProfileLayout = (LinearLayout) rootView.findViewById(R.id.edit_profile_layout);
        collapsingToolbar =  (CollapsingToolbarLayout)rootView.findViewById(R.id.collapsing_toolbar);
        vipCard =   (CardView) rootView.findViewById(R.id.vip_layout_menu);
        shareCard =   (CardView) rootView.findViewById(R.id.btn_bagikan);
        likesCard =   (CardView) rootView.findViewById(R.id.saran_btn);
        profileImage =   (ImageView) rootView.findViewById(R.id.profile_image);
        arcView =   (ArcView) rootView.findViewById(R.id.collapsing_arcview);
        balanceText =   (TextView) rootView.findViewById(R.id.balance);
        announcementText =   (TextView) rootView.findViewById(R.id.pengumuman);

        // context is the host activity. prefs and session are built from it and used later by the
        // click listeners and the receiver, so they must be assigned before setupClickListeners
        // runs.
        context = getActivity();
        prefs= new AppSettings(context);
        session = new UserSession(context);

        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(context,R.color.white));
        collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(context,R.color.colorPrimary));
        // Shows the stored balance followed by " koin"; the receiver below repeats this formatting
        // on later updates.
        balanceText.setText(prefs.getFloatBalance()+" koin");

        genderContainer = (LinearLayout) rootView.findViewById(R.id.gendercontainer);
        zodiacContainer = (LinearLayout) rootView.findViewById(R.id.zodiacContainer);
        genderIcon = (ImageView) rootView.findViewById(R.id.gendericon);
        verifiedIcon = (ImageView) rootView.findViewById(R.id.imgverif);
        ageText = (TextView)  rootView.findViewById(R.id.ageText);
        nameText = (TextView)  rootView.findViewById(R.id.user_name);
        zodiacText = (TextView)  rootView.findViewById(R.id.zodiacText);
        verifiedText = (TextView)  rootView.findViewById(R.id.verifiedid);
        AppBarLayout appbar = (AppBarLayout)  rootView.findViewById(R.id.flexible_example_appbar);
        appbar.addOnOffsetChangedListener(this);
        // A single-space title keeps the expanded header blank. onOffsetChanged sets the same
        // blank again whenever the bar opens past the halfway point.
        collapsingToolbar.setTitle(" ");

        balanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                balanceText.setText(prefs.getFloatBalance()+" koin");
            }

        };

        String gender = session.getGender();
        // The length of this stored string decides which of the parsing, age and star-sign paths
        // below run.
        final String birthdaytext = session.getBirthDate();
        String defaultBirthDate = "1990-10-12";

        String month;
        int year;
        int day;
        String[] dateParts;

        // the year is parsed but not used further
        if (birthdaytext.length() == 10) {

            // A ten-character value is split on hyphens into year, month and day. month stays a
            // zero-padded string for the comparisons below, and a non-numeric day part throws
            // NumberFormatException out of onCreateView.
            dateParts = birthdaytext.split("-");
            year = Integer.parseInt(dateParts[0]);
            month = dateParts[1];
            day = Integer.parseInt(dateParts[2]);

        } else {
            // Any other length falls back to the built-in default, so month and day are always
            // assigned. With a length above four but not ten, the star sign below comes from this
            // default rather than from the stored value.
            dateParts = defaultBirthDate.split("-");
            year = Integer.parseInt(dateParts[0]);
            month = dateParts[1];
            day = Integer.parseInt(dateParts[2]);

        }

        // Stays empty when the birth date has four or fewer characters, which leaves zodiacText
        // blank.
        String zodiac = "";
        if(birthdaytext.length()>4) {
            // calculateAge is given the raw stored string, not the parts parsed above.
            ageText.setText("" + AppUtils.calculateAge(session.getBirthDate()));
        }
        nameText.setText(session.getUsername());



        // Each month has one day cutoff. Days below it get that month's earlier sign and the rest
        // get the next sign: month "03" with day 20 gives Pisces, and day 21 gives Aries. The
        // chosen sign also sets the matching background on zodiacContainer, and a month outside
        // "01" to "12" sets neither.
        if (birthdaytext.length() > 4) {

            if (month.equalsIgnoreCase("12")) {
                if (day < 22) {
                    zodiac = "Sagittarius";

                    zodiacContainer.setBackgroundResource(R.drawable.sagitarius);
                } else {
                    zodiac = "Capricorn";

                    zodiacContainer.setBackgroundResource(R.drawable.capricorn);

                }

            } else if (month.equalsIgnoreCase("01")) {
                if (day < 20) {
                    zodiac = "Capricorn";

                    zodiacContainer.setBackgroundResource(R.drawable.capricorn);

                } else {
                    zodiac = "Aquarius";

                    zodiacContainer.setBackgroundResource(R.drawable.aquarius);


                }
                ;

            } else if (month.equalsIgnoreCase("02")) {
                if (day < 19) {
                    zodiac = "Aquarius";

                    zodiacContainer.setBackgroundResource(R.drawable.aquarius);

                    ;
                } else {
                    zodiac = "Pisces";

                    zodiacContainer.setBackgroundResource(R.drawable.pisces);

                }

            } else if (month.equalsIgnoreCase("03")) {
                if (day < 21) {
                    zodiac = "Pisces";

                    zodiacContainer.setBackgroundResource(R.drawable.pisces);

                } else {
                    zodiac = "Aries";

                    zodiacContainer.setBackgroundResource(R.drawable.aries);

                }
                ;
            } else if (month.equalsIgnoreCase("04")) {
                if (day < 20) {
                    zodiac = "Aries";

                    zodiacContainer.setBackgroundResource(R.drawable.aries);

                } else {
                    zodiac = "Taurus";

                    zodiacContainer.setBackgroundResource(R.drawable.taurus);

                }
                ;
            } else if (month.equalsIgnoreCase("05")) {
                if (day < 21) {
                    zodiac = "Taurus";

                    zodiacContainer.setBackgroundResource(R.drawable.taurus);

                } else {
                    zodiac = "Gemini";

                    zodiacContainer.setBackgroundResource(R.drawable.gemini);

                }
                ;
            } else if (month.equalsIgnoreCase("06")) {
                if (day < 21) {
                    zodiac = "Gemini";

                    zodiacContainer.setBackgroundResource(R.drawable.gemini);

                } else {
                    zodiac = "Cancer";

                    zodiacContainer.setBackgroundResource(R.drawable.cancer);

                }
                ;
            } else if (month.equalsIgnoreCase("07")) {
                if (day < 23) {
                    zodiac = "Cancer";

                    zodiacContainer.setBackgroundResource(R.drawable.cancer);

                } else {
                    zodiac = "Leo";

                    zodiacContainer.setBackgroundResource(R.drawable.leo);

                }
                ;
            } else if (month.equalsIgnoreCase("08")) {
                if (day < 23) {
                    zodiac = "Leo";

                    zodiacContainer.setBackgroundResource(R.drawable.leo);

                } else {
                    zodiac = "Virgo";

                    zodiacContainer.setBackgroundResource(R.drawable.virgo);

                }
                ;
            } else if (month.equalsIgnoreCase("09")) {
                if (day < 23) {
                    zodiac = "Virgo";

                    zodiacContainer.setBackgroundResource(R.drawable.virgo);

                } else {
                    zodiac = "Libra";

                    zodiacContainer.setBackgroundResource(R.drawable.libra);

                }
                ;
            } else if (month.equalsIgnoreCase("10")) {
                if (day < 23) {
                    zodiac = "Libra";

                    zodiacContainer.setBackgroundResource(R.drawable.libra);

                } else {
                    zodiac = "Scorpio";

                    zodiacContainer.setBackgroundResource(R.drawable.scorpio);

                }
                ;
            } else if (month.equalsIgnoreCase("11")) {
                if (day < 22) {
                    zodiac = "Scorpio";

                    zodiacContainer.setBackgroundResource(R.drawable.scorpio);

                } else {
                    zodiac = "Sagittarius";

                    zodiacContainer.setBackgroundResource(R.drawable.sagitarius);

                }
                ;
            }
        }


        // The flag is compared as a string. Only "1" shows the VIP label, green colour and
        // verified icon; any other value shows the FREE variant.
        if(session.isVerified().equalsIgnoreCase("1")){
            verifiedIcon.setBackgroundResource(R.drawable.ic_verified);
            verifiedText.setText("VIP");
            verifiedText.setTextColor(getResources().getColor(R.color.green_500));

        }
        else {
            verifiedText.setText("FREE");
            verifiedText.setTextColor(getResources().getColor(R.color.orange_300));

            verifiedIcon.setBackgroundResource(R.drawable.ic_unverified);

        }

        zodiacText.setText(zodiac);
        // The announcement text is read from the "app_news" preference.
        announcementText.setText(prefs.getStringPreference("app_news"));



        // This is a substring match. Any gender value containing "Laki" selects the male assets,
        // and anything else, an empty value included, selects the female ones.
        if (gender.contains("Laki")) {

            genderContainer.setBackgroundResource(R.drawable.bg_male);
            genderIcon.setImageResource(R.drawable.male);



        } else {

            genderContainer.setBackgroundResource(R.drawable.bg_female);
            genderIcon.setImageResource(R.drawable.female);


        }

        // Loads the first profile photo with a cross-fade, showing a half-resolution thumbnail
        // first and cropping to a circle. ic_user is displayed until the image arrives.
        Glide.with(context)
                .load(session.getProfilePhoto1())
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.ic_user)).into(profileImage);

      // Registered on the application context, not on the activity; onPause unregisters it from
      // the same context.
      AppController.getContext().registerReceiver(balanceReceiver, new IntentFilter("updatesaldo"));

        // Runs after every view, prefs and session are assigned, because the listeners use them.
        setupClickListeners();

        // Runs last so that every view the walkthrough points at has already been found.
        checkAppwalkthrough();

        return rootView;
    }






    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the balance label takes updates only while the
        // fragment is resumed.
        AppController.getContext().registerReceiver(balanceReceiver, new IntentFilter("updatesaldo"));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppController.getContext().unregisterReceiver(balanceReceiver);
    }

    /**
     * An ftype of 0 fades from transparent to opaque, and any other value fades the other way.
     * setFillAfter keeps the final alpha after the animation, so a faded-out view stays invisible
     * until it is faded in again.
     */
    public static void fadeView(View v, long duration, int ftype) {

        final AlphaAnimation animation = ftype == 0 ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }


    /**
     * Wires each tappable area to an activity launch with a bottom-to-top transition. The
     * settings, edit-profile and VIP paths also finish the host activity; the profile image and
     * likes paths leave it on the back stack.
     */
    private void setupClickListeners() {
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingFragment.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

                // Because the host activity is finished, pressing back from settings does not
                // return here.
                getActivity().finish();
            }
        });
        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditProfileFragment.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                getActivity().finish();
            }
        });
        vipCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VipFragment.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                getActivity().finish();
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "pid" and "asalprofile" are written to the session before startActivity, so they
                // are already stored when ProfileCheckinMain starts.
                session.setPreference("pid", session.getRandomUserId());
                session.setPreference("asalprofile", "12");
                Intent intent = new Intent(context, ProfileCheckinMain.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

            }
        });


        likesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the settings, edit and VIP paths, this does not finish the host activity,
                // so back returns to this screen.
                Intent intent = new Intent(context, MenyukaiFragment.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);

            }
        });


        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message shows the amount from getRewardShare. Only the positive button
                // reaches shareApp; "Batal" and cancelling just close the dialog.
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setTitle(getResources().getString(R.string.bagikan));
                builder.setMessage("Bagikan dan dapatkan tambahan koin \n\n+" + prefs.getRewardShare() + " koin");
                builder.setPositiveButton("bagikan",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                shareApp();
                            }
                        })
                        .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder.show();

            }
        });


    }

    /**
     * First tries a plain-text ACTION_SEND aimed at one fixed app package. If startActivity
     * throws, for example ActivityNotFoundException when nothing in that package handles the
     * intent, the catch opens a web share page through ACTION_VIEW instead. Both paths build a
     * referral link with a random id, and both may credit the reward.
     */
    public void shareApp() {

        try {

            Random rand = new Random();
            // nextInt(9999999) returns 0 to 9999998, so adding 1 gives an id from 1 to 9999999.
            // The id is appended to the link as the referrer source.
            int refId = rand.nextInt((9999999 - 1) + 1) + 1;

            String appname= getResources().getString(R.string.app_des);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String shareBody = appname+
                    "#NIKAHAPPS\n" +
                    "Get it on Google Play\n" +
                    "https://play.google.com/store/apps/details?id=com.app.menikah&referrer=utm_source%3D" +refId;
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // setPackage restricts the intent to that single app.
            shareIntent.setPackage("com.facebook.katana");

            startActivity(shareIntent);

            // A reward is credited only while the stored share count is above 1. The reward is
            // added to the balance and the same amount is subtracted from the count: count 5 with
            // reward 2 adds 2 coins and leaves the count at 3. This runs as soon as startActivity
            // returns, and the "updatesaldo" broadcast then makes balanceReceiver redisplay the
            // balance.
            if(prefs.getShareCount()>1) {
                prefs.setFloatBalance(prefs.getFloatBalance() + prefs.getRewardShare());
                prefs.setShareCount(prefs.getShareCount()-prefs.getRewardShare());

                Intent intent = new Intent("updatesaldo");
                AppController.getContext().sendBroadcast(intent);

            }

        } catch (Exception e) {

            Random rand = new Random();
            int refId = rand.nextInt((9999999 - 1) + 1) + 1;
            // In this fallback the reward is applied before the view intent starts, under the same
            // count rule.
            if(prefs.getShareCount()>1) {
                prefs.setFloatBalance(prefs.getFloatBalance() + prefs.getRewardShare());
                prefs.setShareCount(prefs.getShareCount()-prefs.getRewardShare());


                Intent intent = new Intent("updatesaldo");
                AppController.getContext().sendBroadcast(intent);

            }
            String appname= getResources().getString(R.string.app_des);
            Intent intent = new Intent();
            String sharetext=appname+"\n" +
                    "Get it on Google Play\n" +
                    "https://play.google.com/store/apps/details?id=com.app.menikah&referrer=utm_source%3D" +refId;

            intent.putExtra(Intent.EXTRA_TEXT, sharetext);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra(Intent.EXTRA_SUBJECT, "#NIKAHAPPS");
            // The data URI carries the same referral link as a query parameter of the share page.
            // EXTRA_TEXT and EXTRA_SUBJECT travel with the VIEW intent.
            intent.setData(Uri.parse("https://facebook.com/sharer.php?u=https://play.google.com/store/apps/details?id=com.app.menikah&referrer=utm_source%3D"+refId));
            startActivity(intent);


        }

    }





    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The total scroll range is read once, on the first offset event, and reused afterwards.
        if (scrollRange == 0) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // verticalOffset is 0 when the bar is expanded and grows negative as it collapses, so its
        // absolute value over the range gives a percentage from 0 to 100. For example, an offset
        // of -250 with a range of 400 gives 62.
        int percentage = Math.abs(verticalOffset) * 100 / scrollRange;

        // At 50% or more, and only on that transition, fadeView with a non-zero type fades the
        // toolbar out.
        if (percentage >= 50 && !titleShown) {
            titleShown = true;
            fadeView(collapsingToolbar, 200, 4);
        }
        // Back below 50%, the title is blanked and the toolbar fades back in.
        if (percentage < 50 && titleShown) {
            titleShown = false;
            collapsingToolbar.setTitle(" ");

            fadeView(collapsingToolbar, 200, 0);
        }


    }
    /**
     * Highlights the profile image, the balance and four menu anchors in turn. This runs only when
     * the fragment is marked visible, getUserLong is non-empty, and the "tinggilayar" int
     * preference is positive.
     */
    private void checkAppwalkthrough() {
        // walkthrough of the profile screen
        if(getUserVisibleHint()) {

            if (!session.getUserLong().equalsIgnoreCase("")) {

                if (prefs.getIntPreference("tinggilayar") > 0) {

                    ShowcaseConfig config = new ShowcaseConfig();
                    config.setDelay(300L);
                    config.setMaskColor(getResources().getColor(R.color.colorPrimary));

                    // The string passed here identifies this sequence to the showcase library,
                    // which tracks by that id whether the sequence has already been shown.
                    MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), "189911425");

                    sequence.setConfig(config);
                    sequence.addSequenceItem(profileImage, "Profile kakak bisa di klik untuk lihat detil", "Next");
                    sequence.addSequenceItem(balanceText, "Saldo Koin kakak", "Next");
                    sequence.addSequenceItem(rootView.findViewById(R.id.setting_showcase), "Pengaturan untuk jarak,umur,jenis kelamin, logout", "next");
                    sequence.addSequenceItem(rootView.findViewById(R.id.setting_edit), "Pengaturan Profile", "next");
                    sequence.addSequenceItem(rootView.findViewById(R.id.vip_showcase), "Menu VIP Member", "next");
                    sequence.addSequenceItem(rootView.findViewById(R.id.history_showcase), "Calon yang sudah kakak sukai dan yang menyukai kakak ada disini", "next");
                    sequence.start();

                }
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This runs only because onCreate called setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_calls_fragment, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }




}
