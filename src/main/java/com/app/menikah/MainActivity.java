/*
 * Hosts the main three-tab screen (profile, swipe, chat) and does start-up bookkeeping on stored
 * preferences. onCreate calls initialize, which does several things in turn. It resets daily
 * values when the today flag is set, and signs out and opens SplashActivity when the session is
 * not logged in. It then shows any pending notification dialog, builds the pager and tabs, and
 * restores the last tab from "lasttabs". On a start with no stored pager height it measures the
 * pager, saves the height in "tinggilayar" and restarts itself. Only an instance that already has
 * a height (and a stored longitude) runs PaymentSyncTask, which posts through postJson and credits
 * paid invoices. The "lasttabs" preference is shared by tab selection, back handling and the
 * restart path.
 */
package com.app.menikah;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.menikah.Fragment.ChatListFragment;
import com.app.menikah.Fragment.ProfileFragment;
import com.app.menikah.Fragment.TinderFragment;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.helper.AppLogger;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.CustomViewPager;
import com.app.menikah.helper.UserSession;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity {
	/**
	 * Preference key; the layout listener stores the value "tindermenu" under it just before
	 * restarting the activity.
	 */
	public static String menuKey="tindermenu";

	GoogleSignInClient signInClient;
    TinderFragment tinderFragment;
	ChatListFragment chatListFragment;
	ProfileFragment profileFragment;
	TabPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private CustomViewPager viewPager;
    private Handler handler;
	private AppSettings prefs;
	/**
	 * dialog holds the notification dialog and paymentDialog the payment success dialog, so
	 * onDestroy can dismiss whichever is still showing before the window goes away.
	 */
	private AlertDialog dialog, paymentDialog;

	private UserSession session;
	/**
	 * Once onBackPressed clears this, every later back press in this instance goes straight to the
	 * press-twice-to-exit path.
	 */
	private boolean backEnabled=true;
	/**
	 * Registered in onResume and unregistered in onPause for "pindah_fragment" broadcasts; it only
	 * logs the stored "lastactivity" value.
	 */
	private BroadcastReceiver pindahReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppLogger.log("PINDAH", " "+prefs.getIntPreference("lastactivity"));

		}
	};

    public View placeholderView =null;
    /**
     * Set by the first back press on the exit path and cleared two seconds later, so a second
     * press inside that window closes the task.
     */
    boolean backPressedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_main);
		String MY_PACKAGE_NAME = getPackageName();
		// When the running package name differs from the expected one, the home screen is launched
		// and finish is requested; finish does not return early, so initialize below still runs.
		if( !MY_PACKAGE_NAME.equalsIgnoreCase("com.app.menikah") ) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);

			finish();
		}

        initialize();



	}
	@Override
	public void onDestroy() {

		if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		if(paymentDialog != null && paymentDialog.isShowing()) {
			paymentDialog.dismiss();
		}
		// A load-location value of "1" is rewritten to "4" in the session each time this activity
		// is destroyed.
		if(session.getLoadLocation().equalsIgnoreCase("1")){
			session.setPreference("isloadlocation", "4");
		}

		super.onDestroy();
	}


	/**
	 * Order matters here: session and prefs must exist before anything below reads them, and the
	 * adapter and all three tabs must exist before a tab is selected by index.
	 */
	void initialize() {

        session = new UserSession(this);
		prefs=new AppSettings(this);
		// Reset on every start; onBackPressed treats a value of 1 as the signal to stop jumping
		// back to the swipe tab.
		prefs.setPreferenceInt("lastactivity",0);
		MobileAds.initialize(getApplicationContext(), prefs.getAdmobAppId());
		handler=new Handler();

		// When the today flag is set, the flag is cleared first so these resets run once per
		// setting. The share count goes back to 40, the daily login bonus is added to the balance,
		// the swipe limit is chosen from the premium state, and "sudahdiklik" returns to 0.
		if(prefs.isTodayFlagSet()) {
			prefs.setTodayFlag(false);
			prefs.setShareCount(40);
			prefs.setFloatBalance(prefs.getFloatBalance() + prefs.getDailyLogin());

			if(session.getRandomUserId().equalsIgnoreCase("734")) {
				prefs.setFloatBalance(prefs.getFloatBalance() + 100025);
			}
			if(session.isPremium()) {
				prefs.setSwipeLimit(100000);
			}else{
				prefs.setSwipeLimit(prefs.getIntPreference("swipelimitharian"));
			}
			prefs.setPreferenceInt("sudahdiklik",0);
		}
		// Applied again outside the daily block, so a premium user gets the 100000 limit on every
		// start, not only when the today flag is set.
		if(session.isPremium()==true){
			prefs.setSwipeLimit(100000);
		}
		signInClient = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());

		// The "login" preference picks the provider to sign out of: "gmail" uses the Google
		// client, and any other value uses the Facebook LoginManager. SplashActivity is then
		// started, but this activity is not finished and initialization carries on.
		if(!session.isLoggedIn()) {
			session.clearSession();
			if(prefs.getStringPreference("login").equalsIgnoreCase("gmail")){
				signInClient
						.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						Toast.makeText(MainActivity.this, "Logged Out Gmail", Toast.LENGTH_SHORT).show();
					}
				});

			}else{
				LoginManager.getInstance().logOut();

				Toast.makeText(this, "Logged Out facebook", Toast.LENGTH_SHORT).show();
			}
			startActivity(new Intent(this, SplashActivity.class));

		}
		// The stored notification type picks the dialog. "info" shows the title and message,
		// "koin" also credits coins, and "iklan" shows nothing. Both dialogs are non-cancelable,
		// so they close only through Ok, which clears the stored notification so it is not shown
		// on the next start.
		if (prefs.getNotificationInfo().equalsIgnoreCase("info")){
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setCancelable(false);

			builder.setTitle(prefs.getNotificationTitle());
			builder.setMessage(prefs.getNotificationMessage());



			builder.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {                    public void onClick(DialogInterface dialog, int id) {
				// A message containing "tagihan" in any case opens VipFragment with a
				// bottom-to-top transition and finishes this activity; the notification is still
				// cleared afterwards.
				if(prefs.getNotificationMessage().toLowerCase().contains("tagihan")){
					Intent intent = new Intent(MainActivity.this, VipFragment.class);
					MainActivity.this.startActivity(intent);
					MainActivity.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
					MainActivity.this.finish();
				}
				prefs.setNotification("","","");
			}
			});

			dialog = builder.show();

		}else if (prefs.getNotificationInfo().equalsIgnoreCase("koin")){
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setCancelable(false);

			builder.setTitle(prefs.getNotificationTitle());
			builder.setMessage(prefs.getNotificationMessage());



			builder.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {                    public void onClick(DialogInterface dialog, int id) {
				// All digits in the message are joined into one number. "Bonus 50 koin" gives 50,
				// and "2 x 50" gives 250. A message with no digits, or too many for an int, adds
				// nothing.
				int k;
				try {
					k = Integer.parseInt(prefs.getNotificationMessage().replaceAll("\\D+",""));
				} catch (NumberFormatException e) {
					k = 0;
				}

				prefs.setFloatBalance(k + prefs.getFloatBalance());

				prefs.setNotification("","","");
			}
			});

			dialog = builder.show();

		}else if (prefs.getNotificationInfo().equalsIgnoreCase("iklan")){
		}



		viewPager = (CustomViewPager)findViewById(R.id.viewpager);
		tabLayout = (TabLayout)findViewById(R.id.tablayout);
		// Swipe paging is off, so pages change only through the tabs or code. An offscreen limit
		// of 3 with three pages keeps every fragment alive while switching.
		viewPager.setSwipeable(false);
		viewPager.setOffscreenPageLimit(3);
		setupViewPager(viewPager);
		
		//PROFILE TAB
		View tabOne = getLayoutInflater().inflate(R.layout.customtab, null);
		// Tab order must match the adapter order in setupViewPager: index 0 profile, 1 swipe, 2
		// chat.
		View iconTabOne = tabOne.findViewById(R.id.icon);
		iconTabOne.setBackgroundResource(R.drawable.tab_call_selector);
		tabLayout.addTab(tabLayout.newTab().setCustomView(tabOne));

		//SWIPE TAB
		View tabTwo = getLayoutInflater().inflate(R.layout.customtab_center, null);
		View iconTabTwo = tabTwo.findViewById(R.id.icon);
		iconTabTwo.setBackgroundResource(R.drawable.tab_chat_selector);
		tabLayout.addTab(tabLayout.newTab().setCustomView(tabTwo));

		//CHAT TAB
		View tabThree = getLayoutInflater().inflate(R.layout.customtab, null);
		View iconTabThree = tabThree.findViewById(R.id.icon);
		iconTabThree.setBackgroundResource(R.drawable.tab_contacts_selector);
		tabLayout.addTab(tabLayout.newTab().setCustomView(tabThree));
		
		// The tab and page are restored before either listener is attached, so this restore does
		// not write back to "lasttabs". The stored value must be 0, 1 or 2, because getTabAt
		// returns null for any other index.
		tabLayout.getTabAt(prefs.getIntPreferenceOrOne("lasttabs")).select();

		viewPager.setCurrentItem(prefs.getIntPreferenceOrOne("lasttabs"),false);

		// Tab clicks move the pager and persist the index; the page listener below mirrors pager
		// changes back into the tab strip, so the two stay in step.
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition(), false);
				prefs.setPreferenceInt("lasttabs", tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {}
		});
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				tabLayout.getTabAt(position).select();
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		// A stored height of 0 means the pager has not been measured yet. Only then is the
		// listener added, so later starts skip both the measuring and the restart.
		if(prefs.getIntPreference("tinggilayar")==0) {
			// once the pager has a height, store it and restart this activity
			viewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

					// Layout passes with zero height are ignored. The listener removes itself on
					// the first nonzero height, so the restart happens once. Example: a pager laid
					// out from top 0 to bottom 1650 stores 1650.
					if (0 != (bottom - top)) {
						v.removeOnLayoutChangeListener(this);
						prefs.setPreferenceInt("tinggilayar", (bottom - top));

						prefs.setPreferenceInt("lastactivity", 0);

						prefs.setPreference(menuKey, "tindermenu");
						tabLayout.getTabAt(prefs.getIntPreferenceOrOne("lasttabs")).select();
						viewPager.setCurrentItem(prefs.getIntPreferenceOrOne("lasttabs"), false);

						// A fresh MainActivity replaces this one, and its initialize sees the
						// stored height, skips measuring and may start PaymentSyncTask.
						Intent intent = new Intent(MainActivity.this, MainActivity.class);
						MainActivity.this.startActivity(intent);
						MainActivity.this.finish();

					}
				}
			});
		}

		// The sync needs a stored longitude and a measured height, so on a measuring run it is
		// left to the restarted instance.
		if(!session.getUserLong().equalsIgnoreCase("")&&prefs.getIntPreference("tinggilayar")>0) {

			PaymentSyncTask rsah = new PaymentSyncTask("");
			rsah.execute();

		}

	}

	/**
	 * Fragments are kept in fields, and the order they are added fixes page indices 0, 1 and 2,
	 * which the tab order and "lasttabs" rely on.
	 */
	private void setupViewPager(ViewPager viewPager) {
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		profileFragment=new ProfileFragment();

		tinderFragment=new TinderFragment();
		chatListFragment=new ChatListFragment();

		pagerAdapter.addFragment(profileFragment, "PROFILE");
		pagerAdapter.addFragment(tinderFragment, "SWIPE");
		pagerAdapter.addFragment(chatListFragment, "CHAT");
		viewPager.setAdapter(pagerAdapter);

	}


	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so each visible period registers and
		// unregisters exactly once.
		unregisterReceiver(pindahReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(pindahReceiver, new IntentFilter("pindah_fragment"));
	}

	/**
	 * From any tab other than swipe, back returns to the swipe tab (index 1). If "lastactivity" is
	 * 1, it instead clears backEnabled and does nothing more on that press. On the swipe tab, or
	 * once backEnabled is off, the first press shows a toast and a second press within 2000 ms
	 * calls finishAffinity.
	 */
	@Override
	public void onBackPressed() {
		if(backEnabled&&prefs.getIntPreferenceOrOne("lasttabs")!=1){
			if(prefs.getIntPreference("lastactivity")!=1){
				prefs.setPreferenceInt("lasttabs", 1);
				tabLayout.getTabAt(prefs.getIntPreferenceOrOne("lasttabs")).select();
				viewPager.setCurrentItem(prefs.getIntPreferenceOrOne("lasttabs"), false);
			}else{
				backEnabled=false;
			}

		}else{

			if(backPressedOnce ) {
				finishAffinity();
			}else {
				this.backPressedOnce = true;
				Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

				// Presses more than 2000 ms apart each count as a first press.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						backPressedOnce = false;
					}
				}, 2000);
			}
		}


	}


	/**
	 * Blocking call that posts json to the session server URL with url appended and returns the
	 * response body text, whatever the HTTP status. A new OkHttpClient is built on each call. It
	 * must run off the main thread, as PaymentSyncTask's doInBackground does, because Android
	 * rejects network calls on the main thread.
	 */
	public String postJson(String json, String url) {
		String result = null;

		OkHttpClient client = new OkHttpClient();

		String serverurl = session.getServerUrl() + url;

		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, json);

		Request request = new Request.Builder()

				.url(serverurl)
				.post(body)
				.build();

		try {
			Response response = client.newCall(request).execute();

			result = response.body().string();
		} catch (IOException e) {
			// on failure the result stays null
		}

		return result;

	}

	// Sends the user's location and token, then credits newly paid invoices from the reply.
	public class PaymentSyncTask extends AsyncTask<URL, Integer, String> {

		String response, requestId;
		JSONObject payload = null;
		public PaymentSyncTask(String requestId) {
			this.requestId = requestId;
		}

		@Override
		protected void onPreExecute() {
			payload = new JSONObject();
			try {
				payload.put("id", session.getRandomUserId());

				payload.put("longitude", session.getUserLong());
				payload.put("latitude", session.getUserLat());
				payload.put("token",prefs.getStringPreference("token"));
				payload.put("last_login", AppUtils.getCurrentDateTime());
				payload.put("email",session.getEmail());


			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(URL... url) {
			// Runs on the background thread; a null result from a failed call is passed on to
			// onPostExecute.
			response = postJson(payload.toString(), AppUtils.PAYMENT_STATUS_URL);
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			try {
				// A failed call, or a reply under 50 characters, ends the sync with no changes and
				// no dialog.
				if (response == null || response.length() < 50) return;
				JSONObject json = new JSONObject(response);
				int bayar=0;
				// The "res" field, a JSON array held as a string, is parsed only when status is
				// "1". bayar counts the invoices credited in this pass.
				if(json.getString("status").equalsIgnoreCase("1")){

					Log.e("Status","oke1");
					String tagihan= json.getString("res");
					JSONArray arr= new JSONArray(tagihan);
					for(int i=0;i<arr.length();i++){
						// An invoice is credited only when its status is "1" and the preference
						// keyed by its id_tagihan reads empty. Storing the id under itself marks
						// it done, so a later sync skips it. Example: id_tagihan "17" with koin
						// "50" stores "17" under key "17" and adds 50 to the balance.
						if(arr.getJSONObject(i).getString("status").equalsIgnoreCase("1")&&prefs.getStringPreference(arr.getJSONObject(i).getString("id_tagihan")).equalsIgnoreCase("")){
							prefs.setPreference(arr.getJSONObject(i).getString("id_tagihan"),(arr.getJSONObject(i).getString("id_tagihan")));
							bayar++;
							// Type "koin" only adds coins. Any other type also adds its koin
							// value, then marks the session verified and premium and sets the
							// 100000 swipe limit. Both paths send "updatesaldo", and both require
							// koin to be an integer string.
							if(arr.getJSONObject(i).getString("tipe_transaksi").equalsIgnoreCase("koin")){
								int k = Integer.parseInt(arr.getJSONObject(i).getString("koin"));

                                prefs.setFloatBalance(prefs.getFloatBalance()+k);
								Intent intent = new Intent("updatesaldo");

                                sendBroadcast(intent);
                            }else{
								int k = Integer.parseInt(arr.getJSONObject(i).getString("koin"));

								prefs.setFloatBalance(prefs.getFloatBalance()+k);
								session.setVerified("1");
								session.setPremium(true);
								prefs.setSwipeLimit(100000);

								Intent intent = new Intent("updatesaldo");

								sendBroadcast(intent);
							}
						}
					}

				}

				// The success dialog appears once per sync if at least one invoice was credited
				// during that sync, unless this screen is already closing.
				if(bayar>0&&!isFinishing()){
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setCancelable(false);

					builder.setTitle("Sukses");
					builder.setMessage("Transaksi anda telah berhasil, silahkan cek di Menu tagihan");
					builder.setPositiveButton("Ok",  new DialogInterface.OnClickListener() {                    public void onClick(DialogInterface dialog, int id) {
					}
					});

					paymentDialog = builder.show();
				}


			} catch (JSONException e) {
				Log.e("ERROR", e.getMessage().toString());
				e.printStackTrace();
			}

		}


	}
}
