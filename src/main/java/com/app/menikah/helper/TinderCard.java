/*
 * Shows one Candidate as a swipeable card and turns swipe gestures into SwipeCallback calls. A
 * binder in this package first fills the package-private view fields and mSwipeView, then
 * onResolved writes the photo, name, age, a zodiac sign derived from birthDate, gender styling, a
 * VIP or FREE label and the location with distance. During a drag onSwipeTouch fades the card by
 * how far it has moved, and a cancel or a new resolve restores full opacity. Reaching the head of
 * the stack writes the candidate's index, id and email to UserSession and makes the photo open
 * ProfileCheckinMain, as the info button does through onClick.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.annotations.Layout;

@Layout(R.layout.tinder_card_view)
public class TinderCard {

    /**
     * View fields are package-private because the binders in this package assign them in bindViews
     * and null them in unbind; they are null until bound.
     */
    ImageView profileImageView;

    TextView nameAgeTxt;

    ImageButton infoBtn;

    TextView locationNameTxt;

    LinearLayout genderContainer;

    LinearLayout zodiacContainer;

    ImageView genderIcon;

    TextView ageText;

    TextView zodiacText;

    TextView verifText;

    ImageView imgverif;

    /**
     * Supplies the photo, name, age, birthDate, gender, isVerified, location and distance shown
     * here, and the index, id and email that onSwipeHead stores.
     */
    private Candidate mProfile;

    private SwipeCallback mCallback;
    private Context mContext;
    /**
     * Its diagonal is the drag length at which onSwipeTouch reaches zero alpha, so it must not be
     * zero in both dimensions.
     */
    private Point mCardViewHolderSize;

    /**
     * Created in the constructor and package-private so the binders' unbind can clear them.
     */
    UserSession session;
    AppSettings settings;
    /**
     * Set by the swipe binders' bindSwipeView; its alpha shows swipe progress and is reset to 1 in
     * onResolved and onSwipeCancelState.
     */
    View mSwipeView;
    private ImageButton btnAcc,btnRjt;
    /**
     * The callback must be non-null before any click, directional swipe or head event, since those
     * paths call it without a check.
     */
    public TinderCard(Context context, Candidate profile,Point size,SwipeCallback callback) {
        mContext = context;
        mProfile = profile;
        session = new UserSession(this.mContext);
        settings = new AppSettings(mContext);
        mCardViewHolderSize = size;
        mCallback = callback;
        this.btnAcc = btnAcc;
        this.btnRjt = btnRjt;

    }

    /**
     * Runs after the views are bound, so every view field used here must already be set.
     * birthDate, gender, isVerified and distance must be non-null, and distance must parse as an
     * int or this throws NumberFormatException.
     */
    public void onResolved() {
        String gender = mProfile.gender;
        String bd = mProfile.birthDate;

        // Three or more parts give month and day from parts 1 and 2, e.g. "1995-03-25" gives month
        // "03" and day 25; the month stays a string for the comparisons below.
        String[] splitbd =bd.split("-");
        String zodiac;
        String month;
        int day;
        if (splitbd.length>2){
            // the year is only parsed, its value is not used
            Integer.parseInt(splitbd[0]);
            month = splitbd[1];
            day = Integer.parseInt(splitbd[2]);

        }
        else {
            // Fewer than three parts fall back to month "02" and day 20, but part 0 must still
            // parse as an int.
            Integer.parseInt(splitbd[0]);
            month = "02";
            day = 20;

        }

        // The placeholder shows while the photo loads; the request uses the application context,
        // not the activity.
        if (mProfile.gender.equalsIgnoreCase("perempuan")){
            Glide.with(mContext.getApplicationContext()).load(mProfile.photo)
                    .apply(new RequestOptions().placeholder(R.drawable.placegirl))
                    .into(profileImageView);

        }else {
            Glide.with(mContext.getApplicationContext()).load(mProfile.photo)
                    .apply(new RequestOptions().placeholder(R.drawable.palceboy))
                    .into(profileImageView);

        }


        // Square side length: the "hfinal" preference, or "layoutwith" when hfinal reads 0.
        int hw = settings.getIntPreference("hfinal") ==0? settings.getIntPreference("layoutwith"):settings.getIntPreference("hfinal");

        profileImageView.getLayoutParams().height = hw ;
        profileImageView.getLayoutParams().width = hw;




        nameAgeTxt.setText(mProfile.getName());

        // distance is in metres; above 1000, integer division truncates to km, so 1500 shows "1
        // km" while exactly 1000 stays "1000 m".
        int distance = Integer.parseInt(mProfile.distance);
        String unit = " m";

        if (distance > 1000){
            distance = (distance / 1000);
            unit = " km";

        }

        // Only the value "1", ignoring case, counts as verified; anything else gets the FREE
        // label.
        if (mProfile.isVerified.equalsIgnoreCase("1")){
            imgverif.setBackgroundResource(R.drawable.ic_verified);
            verifText.setText("VIP");
            verifText.setTextColor(mContext.getResources().getColor(R.color.green_500));


        }else {
            verifText.setText("FREE");
            verifText.setTextColor(mContext.getResources().getColor(R.color.orange_300));
            imgverif.setBackgroundResource(R.drawable.ic_unverified);
        }

        ageText.setText(mProfile.age);

        // A birthDate of four characters or fewer, such as "1995", shows no sign; a longer one
        // without two dashes, such as "1995-03", uses the 02/20 fallback and lands on Pisces.
        if (bd.length()>4){

            // Each month has one cutoff day: days below it give the earlier sign, others the
            // later, e.g. month "12" with day 21 gives Sagittarius and day 22 gives Capricorn.
            // Months must be two-digit strings to match.
            if (month.equals("12")) {

                if (day < 22) {
                    zodiac = "Sagittarius";
                    zodiacContainer.setBackgroundResource(R.drawable.sagitarius);

                } else {
                    zodiac = "Capricorn";
                    zodiacContainer.setBackgroundResource(R.drawable.capricorn);

                }

            }
            else if (month.equals("01")) {
                if (day < 20) {
                    zodiac = "Capricorn";
                    zodiacContainer.setBackgroundResource(R.drawable.capricorn);

                } else {
                    zodiac = "Aquarius";
                    zodiacContainer.setBackgroundResource(R.drawable.aquarius);

                }

            }
            else if (month.equals("02")) {
                if (day < 19) {
                    zodiac = "Aquarius";
                    zodiacContainer.setBackgroundResource(R.drawable.aquarius);

                } else {
                    zodiac = "Pisces";
                    zodiacContainer.setBackgroundResource(R.drawable.pisces);

                }

            }
            else if (month.equals("03")) {
                if (day < 21) {
                    zodiac = "Pisces";
                    zodiacContainer.setBackgroundResource(R.drawable.pisces);

                } else {
                    zodiac = "Aries";
                    zodiacContainer.setBackgroundResource(R.drawable.aries);

                }

            }
            else if (month.equals("04")) {
                if (day < 20) {
                    zodiac = "Aries";
                    zodiacContainer.setBackgroundResource(R.drawable.aries);

                } else {
                    zodiac = "Taurus";
                    zodiacContainer.setBackgroundResource(R.drawable.taurus);

                }

            }
            else if (month.equals("05")) {
                if (day < 21) {
                    zodiac = "Taurus";
                    zodiacContainer.setBackgroundResource(R.drawable.taurus);

                } else {
                    zodiac = "Gemini";
                    zodiacContainer.setBackgroundResource(R.drawable.gemini);

                }

            }
            else if (month.equals("06")) {
                if (day < 21) {
                    zodiac = "Gemini";
                    zodiacContainer.setBackgroundResource(R.drawable.gemini);

                } else {
                    zodiac = "Cancer";
                    zodiacContainer.setBackgroundResource(R.drawable.cancer);

                }

            }
            else if (month.equals("07")) {
                if (day < 23) {
                    zodiac = "Cancer";
                    zodiacContainer.setBackgroundResource(R.drawable.cancer);

                } else {
                    zodiac = "Leo";
                    zodiacContainer.setBackgroundResource(R.drawable.leo);

                }

            }
            else if (month.equals("08")) {
                if (day < 23) {
                    zodiac = "Leo";
                    zodiacContainer.setBackgroundResource(R.drawable.leo);

                } else {
                    zodiac = "Virgo";
                    zodiacContainer.setBackgroundResource(R.drawable.virgo);

                }

            }
            else if (month.equals("09")) {
                if (day < 23) {
                    zodiac = "Virgo";
                    zodiacContainer.setBackgroundResource(R.drawable.virgo);

                } else {
                    zodiac = "libra";
                    zodiacContainer.setBackgroundResource(R.drawable.libra);

                }

            }
            else if (month.equals("10")) {
                if (day < 23) {
                    zodiac = "Libra";
                    zodiacContainer.setBackgroundResource(R.drawable.libra);

                } else {
                    zodiac = "scorpio";
                    zodiacContainer.setBackgroundResource(R.drawable.scorpio);

                }

            }
            else if (month.equals("11")) {
                if (day < 22) {
                    zodiac = "scorpio";
                    zodiacContainer.setBackgroundResource(R.drawable.scorpio);

                } else {
                    zodiac = "sagittarius";
                    zodiacContainer.setBackgroundResource(R.drawable.sagitarius);

                }

            } else {
                // A month outside "01" to "12", such as "3" without its zero, shows no sign and
                // leaves the container background as it was.
                zodiac = "";
            }
        }else{
           zodiac="";
        }

        zodiacText.setText(zodiac);

        // A case-sensitive substring test, separate from the photo check above: any gender without
        // "Laki" gets the female styling.
        if (gender.contains("Laki")){
            genderContainer.setBackgroundResource(R.drawable.bg_male);
            genderIcon.setImageResource(R.drawable.male);

        }
        else {
            genderContainer.setBackgroundResource(R.drawable.bg_female);
            genderIcon.setImageResource(R.drawable.female);
        }
        // Produces the location followed by the truncated distance in parentheses, e.g. ", (850
        // m)" after the place.
        locationNameTxt.setText(mProfile.location +", ("+ distance+unit +")");
        // Restores full opacity in case an earlier drag faded this frame.
        mSwipeView.setAlpha(1);

    }

    /**
     * Writes "asalprofile" = "12" to the session before opening ProfileCheckinMain, then notifies
     * the callback; mContext must be an Activity context because the intent carries no
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void onClick() {

      session.setPreference("asalprofile","12");
        Intent i = new Intent(mContext,ProfileCheckinMain.class);
        mContext.startActivity(i);
        mCallback.onProfileOpened();
    }

    public void onSwipeTouch(float xStart, float yStart,
                             float xCurrent, float yCurrent) {

       // Straight-line drag length over the holder's diagonal: with a 300 by 400 holder the
       // diagonal is 500, so a 150-pixel drag gives alpha 0.7 and a 500-pixel drag gives 0.
       float distance = (float) Math.sqrt(Math.pow(xCurrent-xStart, 2) + Math.pow(yCurrent-yStart, 2));
       float totalLength = (float) Math.sqrt(Math.pow(mCardViewHolderSize.x, 2) + Math.pow(mCardViewHolderSize.y, 2));

       float alpha = 1 - (distance/totalLength);
        Log.d("DEBUG", "onSwipeTouch " +" xStart : " +xStart+" yStart : "+ yStart+ " xCurrent : " +xCurrent+" yCurrent : " +yCurrent + " distance : " +distance + " TotalLength : " + totalLength + " alpha : " + alpha );
        mSwipeView.setAlpha(alpha);
    }

    public void onSwipeCancelState() {
        mSwipeView.setAlpha(1);

    }

    public void onSwipingDirection(SwipeDirection direction) {
        Log.d("DEBUG", "SwipingDirection " + direction.name());
    }

    public void onSwipeInDirectional(SwipeDirection direction) {
        // Directions are compared by their int codes: TOP, the three RIGHT variants and the three
        // LEFT variants each map to one callback, and any other direction calls nothing.
        if (direction.getDirection() == SwipeDirection.TOP.getDirection()) {
            mCallback.onSwipeTop();
        } else if (direction.getDirection() == SwipeDirection.RIGHT.getDirection() ||
                direction.getDirection() == SwipeDirection.RIGHT_BOTTOM.getDirection() ||
                direction.getDirection() == SwipeDirection.RIGHT_TOP.getDirection()) {
            mCallback.onSwipeRight();
        } else if (direction.getDirection() == SwipeDirection.LEFT.getDirection() ||
                direction.getDirection() == SwipeDirection.LEFT_BOTTOM.getDirection() ||
                direction.getDirection() == SwipeDirection.LEFT_TOP.getDirection()) {
            mCallback.onSwipeLeft();
        }

    }

    public void onSwipeOutDirectional(SwipeDirection direction) {
        // Same mapping as onSwipeInDirectional, so the callback cannot tell a swipe in from a
        // swipe out.
        if (direction.getDirection() == SwipeDirection.TOP.getDirection()) {
            mCallback.onSwipeTop();
        } else if (direction.getDirection() == SwipeDirection.RIGHT.getDirection() ||
                direction.getDirection() == SwipeDirection.RIGHT_BOTTOM.getDirection() ||
                direction.getDirection() == SwipeDirection.RIGHT_TOP.getDirection()) {
            mCallback.onSwipeRight();
        } else if (direction.getDirection() == SwipeDirection.LEFT.getDirection() ||
                direction.getDirection() == SwipeDirection.LEFT_BOTTOM.getDirection() ||
                direction.getDirection() == SwipeDirection.LEFT_TOP.getDirection()) {
            mCallback.onSwipeLeft();
        }
    }

    public void onSwipeHead() {

        // The keys "indexku", "pid" and "pemail" are overwritten by each card that reaches the
        // head, so they hold the latest one.
        session.setPreferenceInt("indexku",mProfile.index);
        session.setPreference("pid",mProfile.id);
        session.setPreference("pemail",mProfile.email);
        // Tapping the photo opens the same profile screen as onClick but does not call
        // onProfileOpened; the listener is set again each time the card reaches the head.
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                session.setPreference("asalprofile","12");
                Intent i = new Intent(mContext,ProfileCheckinMain.class);
                mContext.startActivity(i);
            }
        });

        mCallback.onHeadReached();

    }

    /**
     * onSwipeTop, onSwipeRight and onSwipeLeft come from the directional handlers, onHeadReached
     * from onSwipeHead and onProfileOpened from onClick.
     */
    public interface SwipeCallback {

        public void onSwipeTop();

        public void onSwipeRight();

        public void onSwipeLeft();

        public void onHeadReached();

        public void onProfileOpened();

    }
}
