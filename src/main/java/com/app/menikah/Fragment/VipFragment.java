/*
 * An activity that shows three tabs backed by ThreeTabPagerAdapter in a ViewPager, keeping tab
 * selection and page position in sync in both directions and opening on the second tab. While
 * resumed it listens for "unique_reload", which jumps to the third tab, writes a session
 * preference and sends "unique_reload_tagihan" onward. Both the on-screen back button and the
 * system back key start MainActivity.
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
import com.app.menikah.tabs.pager.ThreeTabPagerAdapter;

public class VipFragment extends AppCompatActivity {
    ImageButton backButton;
    AppSettings prefs;
    TabLayout tabLayout;
    UserSession session;
    public View rootView = null;
    boolean isCreated = false;
    /**
     * Created in setupTabs, registered in onResume and unregistered in onPause, so it acts only
     * while the activity is resumed.
     */
    private BroadcastReceiver reloadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_vip);

        // setupTabs must run first because it looks up backButton, which setupBackButton then
        // uses.
        setupTabs();
        setupBackButton();
        isCreated = true;

    }

    private void setupTabs() {

        backButton = findViewById(R.id.back_btn);
        prefs = new AppSettings(this);


        // assign the tabLayout
        session = new UserSession(this);
        tabLayout = findViewById(R.id.tab_layout);

        // add tab items
        tabLayout.addTab(tabLayout.newTab().setText("Free Koin"));
        tabLayout.addTab(tabLayout.newTab().setText("Pembelian"));
        tabLayout.addTab(tabLayout.newTab().setText("Tagihan"));



        // tab gravity
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // switches to the third tab and asks it to reload
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Index 2 is the third tab, and selecting it fires the tab listener, which moves
                // the pager. "reloadtagihan" is written before the onward broadcast is sent.
                tabLayout.getTabAt(2).select();
                session.setPreference("reloadtagihan", "4");
                AppController.getContext().sendBroadcast(new Intent("unique_reload_tagihan"));

            }
        };


        // assign the viewPager
        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        // create an instance of the ViewPageAdapter that will hold one fragment per tab
        final ThreeTabPagerAdapter adapter = new ThreeTabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        // set the adapter to the pager
        viewPager.setAdapter(adapter);

        // ViewPagerOnChangeListener
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Tab taps move the pager; together with the page listener above, this keeps the two in
        // sync.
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

        // A banner ad is shown only when the "iklan" preference is "1", the user is not premium,
        // and the "sudahdiklik" count is below 2.
        if(prefs.getStringPreference("iklan").equalsIgnoreCase("1")) {

            if (!session.isPremium() && prefs.getIntPreference("sudahdiklik")<2)
                AppUtils.showBannerAd((LinearLayout) findViewById(R.id.adscontainer), this);

        }

        // Runs after both listeners exist, so selecting index 1 also moves the pager to the second
        // page.
        tabLayout.getTabAt(1).select();

    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipFragment.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }



    @Override
    public void onResume() {
        super.onResume();
        if(isCreated){

        }
        registerReceiver(reloadReceiver, new IntentFilter("unique_reload"));

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(reloadReceiver);
    }
    /**
     * Does not call super, so the system back key does not finish this activity; it starts
     * MainActivity, as the back button does.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(VipFragment.this, MainActivity.class);
        startActivity(intent);
    }






}
