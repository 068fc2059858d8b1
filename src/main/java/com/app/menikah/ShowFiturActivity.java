/*
 * Shows the bundled premium info page from the app's assets in a JavaScript-enabled WebView,
 * titled "Terimakasih", with a continue button and a don't-show-again check box. Continuing opens
 * LoginForm and closes this screen, first storing "oke" under "pertama" if the box is ticked. The
 * back key steps through WebView history. When there is none left, it finishes this screen if a
 * network is available, or goes to SplashActivity if not.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.StringUtils;

public class ShowFiturActivity extends AppCompatActivity {
    public static final String TAG = ShowFiturActivity.class.getSimpleName();
    private WebView webView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private String url;
    private String title;
    LinearLayout continueButton, dontShowLayout;
    CheckBox dontShowCheckBox;
    AppSettings prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showurl);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        prefs = new AppSettings(this);
        // The URL and title are fixed here rather than taken from an intent, unlike ShowOvo and
        // ShowUrlActivity, which share the same layout.
        url= "file:///android_asset/www/premiuminfo.html";
        title="Terimakasih";
        if(!StringUtils.isNullOrEmpty(title)){
            setTitle(title);
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        continueButton = (LinearLayout) findViewById(R.id.btnLanjut);
        dontShowLayout = (LinearLayout) findViewById(R.id.btnJangan);
        dontShowCheckBox = (CheckBox) findViewById(R.id.cbJangan);
        // Of the three screens using activity_showurl, only this one makes the continue and
        // don't-show rows visible.
        continueButton.setVisibility(View.VISIBLE);
        dontShowLayout.setVisibility(View.VISIBLE);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written only when the box is ticked; an unticked box leaves
                // any earlier "pertama" value as it was.
                if(dontShowCheckBox.isChecked()){
                    prefs.setPreference("pertama","oke");
                }
                Intent intent = new Intent(ShowFiturActivity.this, LoginForm.class);
                ShowFiturActivity.this.startActivity(intent);
                ShowFiturActivity.this.finish();

            }
        });

        // The progress bar shows from the start and stays until onPageFinished hides it once the
        // page has loaded.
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

        // With a network, finish returns to whatever screen is below this one. Without a network,
        // SplashActivity is started before finishing.
        if(AppUtils.isNetworkAvailable(this,false)) {

            finish();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed in every case. It walks back through page history first and
        // calls navigateUp only when there is none, so onBackPressed is not reached for this key.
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
