/*
 * Shows a mutual-match screen for the current user and a target whose name, photo and chat
 * identifiers were stored in UserSession preferences under the "...target" keys before this
 * activity started. onCreate sets the layout, then initViews fills the caption and both circular
 * avatars from those preferences and wires the two buttons. Tapping the message area copies the
 * target values into the keys the chat screen reads and opens ChatCustomer. The cross button goes
 * back.
 */
package com.app.menikah.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.menikah.R;
import com.app.menikah.chat.ChatCustomer;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class MatchFragment extends AppCompatActivity {

    ImageView userOnePic;
    ImageView userTwoPic;
    ImageButton crossButton;
    public View rootView = null;
    LinearLayout sendMessageLayout;
    UserSession prefs;
    AppSettings settings;
    boolean created = false;
    TextView matchText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_match);
        initViews();
        created = true;
    }

    private void initViews() {
        // Both helpers are created before the views are bound because the caption set a few lines
        // below already reads the target name from prefs.
        prefs = new UserSession(this);
        settings = new AppSettings(this);

        userOnePic = (ImageView) findViewById(R.id.user1_pic);
        userTwoPic = (ImageView) findViewById(R.id.user2_pic);
        crossButton = (ImageButton) findViewById(R.id.cross_btn);
        sendMessageLayout = (LinearLayout) findViewById(R.id.send_message_layout);
        matchText = (TextView)findViewById(R.id.match_txt);

        // Each avatar below first loads a half-size thumbnail and is cropped to a circle, and it
        // falls back to ic_user while loading and on failure. The user's own photo comes from
        // getProfilePhoto1 and the other photo from "fototarget".
        matchText.setText("Kalian saling suka, "+prefs.getPreference("namatarget")+" juga suka denganmu!");

        // loading profile image
        Glide.with(this).load(prefs.getProfilePhoto1())
                .thumbnail(0.5f)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(userOnePic);

        // loading profile image
        Glide.with(this).load(prefs.getPreference("fototarget"))
                .thumbnail(0.5f)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(userTwoPic);

        // The match is handed to the chat screen through shared preferences rather than intent
        // extras. Each target value is copied into a recipient key (nama_penerima, penerimaregid,
        // penerima_id, ppfoto1, relid), so these writes must stay ahead of startActivity.
        sendMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.setPreference("nama_penerima",prefs.getPreference("namatarget"));
                // nama_plat is overwritten with an empty string, which clears any earlier value
                // stored under that key.
                prefs.setPreference("nama_plat", "");
                prefs.setPreference("penerimaregid",prefs.getPreference("regidtarget"));
                prefs.setPreference("penerima_id",prefs.getPreference("pidtarget"));
                prefs.setPreference("ppfoto1",prefs.getPreference("fototarget"));
                prefs.setPreference("relid",prefs.getPreference("relidtarget"));
                Intent chatPage = new Intent(MatchFragment.this, ChatCustomer.class);
                startActivity(chatPage);
                // The in/out animations take effect only because this call comes right after
                // startActivity.
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });
        crossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cross button goes through onBackPressed, which here only runs the default
                // behaviour, so this activity finishes and the previous screen shows again.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (created){}
    }
}
