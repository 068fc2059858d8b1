/*
 * Loads the page named by the "url" extra into a JavaScript-enabled WebView, titled from the
 * "KEY_HEADER" extra when that is non-empty. Where leaving goes depends on one-shot session flags.
 * "origset" returns to MainActivity, and "originpremium" opens VipFragment. Otherwise, or with no
 * network, SplashActivity is started. The flag that is used is cleared before navigating, so it
 * affects only one exit.
 */
package com.app.menikah;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.StringUtils;
import com.app.menikah.helper.UserSession;

public class ShowUrlActivity extends AppCompatActivity {


    public static final String TAG = ShowUrlActivity.class.getSimpleName();
    private WebView webView;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private String url;
    private String header;
    UserSession prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showurl);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        prefs=new UserSession(this);
         Intent intent=getIntent();
        // With no intent, or a missing extra, url and header stay null; a null header leaves the
        // default title.
        if(intent!=null){
            url= intent.getStringExtra("url");
            header=intent.getStringExtra("KEY_HEADER");
        }
        if(!StringUtils.isNullOrEmpty(header)){
            setTitle(header);
            toolbar.setTitle(header);
        }
        setSupportActionBar(toolbar);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);

        webView=(WebView)findViewById(R.id.webview);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        // The progress bar shown above stays visible until the client's onPageFinished hides it.
        webView.loadUrl(url);
        clearRootBackground();
    }




    public void clearRootBackground(){
        RelativeLayout layout_root=(RelativeLayout)findViewById(R.id.layout_root);
        layout_root.setBackgroundColor(Color.TRANSPARENT);


    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the WebView once the window detaches, releasing its resources.
        if (webView != null) webView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                navigateUp();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void navigateUp() {

        if(AppUtils.isNetworkAvailable(this,false)) {

            // The flags are checked in order. If both are "1", only "origset" is cleared and used,
            // and "originpremium" stays set for a later exit.
            if(prefs.getPreference("origset").equalsIgnoreCase("1")){
                prefs.setPreference("origset","");
                Intent intent = new Intent(ShowUrlActivity.this, MainActivity.class);
                ShowUrlActivity.this.startActivity(intent);
                ShowUrlActivity.this.finish();
            } else if(prefs.getPreference("originpremium").equalsIgnoreCase("1")) {
                prefs.setPreference("originpremium","");
                Intent intent = new Intent(ShowUrlActivity.this, VipFragment.class);
                ShowUrlActivity.this.startActivity(intent);
                ShowUrlActivity.this.finish();
            }else{
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }

        } else {
            // Without a network, neither flag is checked or cleared.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same route as the toolbar home button.
        navigateUp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed: page history goes first, then navigateUp, so
        // onBackPressed is not reached for this key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if(webView.canGoBack()==true)
                webView.goBack();
            else
                navigateUp();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
