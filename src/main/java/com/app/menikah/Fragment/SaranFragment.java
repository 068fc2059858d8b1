/*
 * Lets the user send feedback by email. After the layout is set, initViews binds the close button
 * and the send area, and setListeners wires them. The send action builds a mailto intent with a
 * fixed subject and a body holding the user's name, email and random user ID from UserSession, and
 * offers it through a chooser. If no app can handle it, a toast is shown instead.
 */
package com.app.menikah.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

public class SaranFragment extends AppCompatActivity {

    ImageButton backButton;
    UserSession prefs;
    AppSettings settings;
    public LinearLayout sendEmailLayout;
    public View rootView = null;
    boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_with_icon);
        setContentView(R.layout.fragment_saran);
        initViews();
        setListeners();
        created = true;
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity without calling super or finish, so this screen stays below it in
        // the task.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void initViews() {
        settings = new AppSettings(this);
        prefs = new UserSession(this);

        backButton = (ImageButton)findViewById(R.id.cross_btn);
        sendEmailLayout = (LinearLayout)findViewById(R.id.send_message_layout);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        sendEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mailto URI has an empty address, so the recipient is left to the user in the
                // chosen mail app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Kritik dan Saran");
                // The body is built at tap time from the current session values, and string
                // concatenation turns any null value into the text "null".
                emailIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Assalamualaikum, perkenalkan nama saya " + prefs.getUsername() + "\nEmail " + prefs.getEmail() + "\nID user "+ prefs.getRandomUserId() +
                                "\n");
                // createChooser lists the apps that accept ACTION_SENDTO. The exception below is
                // caught when nothing can handle the intent, so the tap shows a toast instead of
                // crashing.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SaranFragment.this,
                            "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created){}
    }
}
