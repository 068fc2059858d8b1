/*
 * Hosts a two-tab pager of liked lists. Tab headers are added to a TabLayout, a TwoTabPagerAdapter
 * sized from the tab count supplies the pages, and two listeners keep the selected tab and the
 * current page in step both ways. A broadcast receiver is registered only between onResume and
 * onPause; when it fires, it switches to the second tab and sends a follow-up reload broadcast.
 * The back button and system back both start MainActivity, but only system back also finishes this
 * activity.
 */
package com.app.menikah.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;
import com.app.menikah.tabs.pager.TwoTabPagerAdapter;

@SuppressWarnings("deprecation")
public class MenyukaiFragment extends AppCompatActivity {
    UserSession prefs;
    AppSettings settings;
    TabLayout tabLayout;

    ImageButton backButton;
    private BroadcastReceiver reloadReceiver;
    public View rootView = null;
    boolean created = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_suka);
        setupViews();
        setupBackButton();
        created = true;
    }

    private void setupViews() {
        backButton = (ImageButton) findViewById(R.id.back_btn);
        settings = new AppSettings(this);
        prefs = new UserSession(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The adapter below is sized from getTabCount, so both tabs must be added before it is
        // created.
        tabLayout.addTab(tabLayout.newTab().setText("Di Sukai"));
        tabLayout.addTab(tabLayout.newTab().setText("Menyukai"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The receiver is created here but registered only in onResume and removed in onPause, so
        // it reacts only while this screen is in the foreground. On "unique_reload" it selects tab
        // 1, stores "4" under reloadtagihan and sends "unique_reload_tagihan" through the
        // AppController instance.
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tabLayout.getTabAt(1).select();
                prefs.setPreference("reloadtagihan", "4");
                AppController.getInstance().sendBroadcast(new Intent("unique_reload_tagihan"));
            }
        };
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        final TwoTabPagerAdapter adapter = new TwoTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // This listener moves the tab strip when the pages are swiped, and the tab listener below
        // moves the pager on taps; removing either breaks the two-way sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The banner is shown only when all three checks pass: "iklan" equals "1" ignoring case,
        // the session is not premium, and the "sudahdiklik" counter is below 2 (for example 0 or
        // 1).
        if (settings.getStringPreference("iklan").equalsIgnoreCase("1")) {
            if (!prefs.isPremium()) {
                if (settings.getIntPreference("sudahdiklik") < 2) {
                    AppUtils.showBannerAd((LinearLayout) findViewById(R.id.adscontainer), this);
                }
            }
        }

        // Selects the first tab after the listeners are attached, so the strip starts on tab 0.
        tabLayout.getTabAt(0).select();
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without finishing this activity, unlike onBackPressed below.
                Intent intent = new Intent(MenyukaiFragment.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) {
        }
        // Registering here pairs with unregisterReceiver in onPause. Unregistering a receiver that
        // was never registered throws IllegalArgumentException, so the two calls must stay
        // balanced.
        registerReceiver(reloadReceiver, new IntentFilter("unique_reload"));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(reloadReceiver);
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action: it opens MainActivity and finishes this activity, so
        // the activity leaves the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
