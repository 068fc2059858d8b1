/*
 * Shows the user's bills in a swipe-to-refresh list, fetched by a JSON POST built from stored user
 * data, with an empty-state layout when nothing loads. A load runs as LoadBillsTask: onPreExecute
 * builds the request, doInBackground posts it through postJson, and onPostExecute parses the "res"
 * array into BillEntry rows, reverses them and installs a fresh BillAdapter. A load starts from
 * creation, a swipe, a broadcast received while resumed, or a "reloadtagihan" preference equal to
 * "4" on resume. Binding a paid row credits its coins to the stored balance once per bill id, and
 * tapping a row saves its fields as preferences before opening the invoice screen.
 */
package com.app.menikah.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.R;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;
import com.app.menikah.tabs.activity.InvoicePmebayaran;

import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagihanFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	public View rootView = null;
	Context context;

	/**
	 * Backing list of the current adapter; a new list is created on each successful response.
	 */
	private List<BillEntry> bills;

	/**
	 * Replaced by a new instance on every load that yields rows, rather than updated in place.
	 */
	private BillAdapter adapter;

	RecyclerView billList;
	SwipeRefreshLayout refreshLayout;
	LinearLayout emptyLayout;
	boolean destroyed;

	AppSettings session;
	UserSession prefs;

	/**
	 * Created in onCreateView but only registered between onResume and onPause, so reload
	 * broadcasts count only while the fragment is resumed.
	 */
	private BroadcastReceiver reloadReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tab_tagihan, container,
				false);

		context = getActivity();
		session = new AppSettings(getActivity());
		prefs = new UserSession(getActivity());

		billList = (RecyclerView) rootView.findViewById(R.id.RecyclerView01);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.kosongpesan);

		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.colorPrimary,
				android.R.color.holo_green_dark,
				android.R.color.holo_orange_dark,
				android.R.color.holo_blue_dark);
		// Hidden at start; onPostExecute shows it again whenever a load ends with no rows.
		if (emptyLayout.getVisibility() == View.VISIBLE) {
			emptyLayout.setVisibility(View.GONE);
		}
		// Each broadcast starts a full fresh load, independent of any load already running.
		reloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				new LoadBillsTask("").execute();
			}
		};

		loadBills();

		return rootView;
	}

	/**
	 * If the fragment is not yet attached, retries every 200 ms through a Handler on the calling
	 * thread until getActivity() is non-null and isAdded() is true.
	 */
	void loadBills() {
		if (getActivity() != null && isAdded()) {
			new LoadBillsTask("").execute();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					loadBills();
				}
			}, 200);
		}
	}

	@Override
	public void onRefresh() {
		new LoadBillsTask("").execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(reloadReceiver,
				new IntentFilter("unique_reload_tagihan"));
		// The flag is cleared before loading, so one setting of "4" causes exactly one extra
		// reload.
		if (prefs.getPreference("reloadtagihan").equalsIgnoreCase("4")) {
			prefs.setPreference("reloadtagihan", "");
			new LoadBillsTask("").execute();
		}

		destroyed = false;
	}

	/**
	 * Prefixes the relative path with the stored server URL, POSTs the string as a UTF-8 JSON body
	 * and returns the response text. The call blocks, so it must run off the main thread, as
	 * doInBackground does. On IOException the result stays null, which onPostExecute treats as a
	 * failed load.
	 */
	public String postJson(String mediaJson, String url) {
		String hasilJson = null;

		OkHttpClient client = new OkHttpClient();

		url = prefs.getServerUrl() + url;

		RequestBody body = RequestBody.create(
				MediaType.parse("application/json; charset=utf-8"), mediaJson);

		Request request = new Request.Builder().url(url).post(body).build();
		try {
			Response response = client.newCall(request).execute();
			hasilJson = response.body().string();
		} catch (IOException e) {
		}

		return hasilJson;
	}

	private void showRefreshing() {
		refreshLayout.setRefreshing(true);
	}

	private void hideRefreshing() {
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; each pause follows a resume, so register and
		// unregister calls balance.
		getActivity().unregisterReceiver(reloadReceiver);
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);

			refreshLayout.destroyDrawingCache();

			refreshLayout.clearAnimation();
		}
	}

	/**
	 * One element of the "res" array, with every value kept as the string returned by getString.
	 */
	class BillEntry {

		public String id;

		public String billId;
		public String price;
		public String coins;
		public String transactionType;
		public String createdAt;
		public String expiredAt;
		public String status;
		public String email;
		public String regId;
		public String transferType;

		/**
		 * transferType is the sixth parameter, after transactionType, unlike the field order;
		 * onPostExecute passes values in this parameter order.
		 */
		public BillEntry(String id, String billId, String price, String coins,
				String transactionType, String transferType, String createdAt,
				String expiredAt, String status, String email, String regId) {
			this.id = id;
			this.transferType = transferType;
			this.billId = billId;
			this.price = price;
			this.coins = coins;
			this.transactionType = transactionType;
			this.createdAt = createdAt;
			this.expiredAt = expiredAt;
			this.status = status;
			this.email = email;
			this.regId = regId;

		}

	}

	private class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> {

		public class BillViewHolder extends RecyclerView.ViewHolder {
			public TextView billIdText, paymentText, priceText, typeText,
					dateText, statusText;
			public LinearLayout parentLayout;

			public BillViewHolder(View itemView) {
				super(itemView);

				billIdText = (TextView) itemView.findViewById(R.id.id_tagihan);
				paymentText = (TextView) itemView.findViewById(R.id.pby);
				priceText = (TextView) itemView.findViewById(R.id.hargaText);
				typeText = (TextView) itemView.findViewById(R.id.tipeText);
				dateText = (TextView) itemView.findViewById(R.id.tanggalText);
				statusText = (TextView) itemView.findViewById(R.id.statusText);
				parentLayout = (LinearLayout) itemView
						.findViewById(R.id.lyt_parent);

			}
		}

		private final List<BillEntry> items;

		public BillAdapter(Context context, List<BillEntry> items) {
			this.items = items;
		}

		@Override
		public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_list_tagihan, parent, false);

			return new BillViewHolder(v);
		}

		@Override
		public void onBindViewHolder(BillViewHolder holder, int position) {
			final BillEntry entry = items.get(position);

			// Formats the price as Indonesian currency; a price that is not numeric throws
			// NumberFormatException while the row binds.
			NumberFormat formatter = NumberFormat
					.getCurrencyInstance(new Locale("in", "ID"));
			holder.priceText.setText(formatter.format(Double
					.parseDouble(entry.price)));

			// "koin" marks a coin purchase; any other type is labelled as a VIP upgrade with bonus
			// coins.
			if (entry.transactionType.equalsIgnoreCase("koin")) {
				holder.typeText.setText("Pembelian " + entry.coins + " koin");
			} else {
				holder.typeText.setText("Upgrade VIP + Bonus " + entry.coins
						+ " koin");
			}
			holder.dateText.setText(AppUtils.formatDate(entry.createdAt,
					"yyyy-MM-dd HH:mm:ss", "dd MMMM yyyy hh:mm a"));

			// If expiredAt does not match this pattern, expiredDate stays null and the row can
			// only show as successful or expired.
			String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

			Date expiredDate = null;
			try {
				expiredDate = simpleDateFormat.parse(entry.expiredAt);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// A paid bill is credited only once; its id is remembered as the marker.
			if (entry.status.equalsIgnoreCase("1")) {
				// An empty stored value under the bill id means not yet credited. Because this
				// runs at bind time, crediting happens when the row is first displayed, not when
				// it is fetched.
				if (session.getStringPreference(entry.billId).equalsIgnoreCase(
						"")) {
					session.setPreference(entry.billId, entry.billId);

					if (entry.transactionType.equalsIgnoreCase("koin")) {

						// Adds the coin count to the balance, e.g. a balance of 10 with coins "25"
						// becomes 35; a non-integer coin string throws NumberFormatException.
						session.setFloatBalance(session.getFloatBalance()
								+ Integer.parseInt(entry.coins));
						Intent intent = new Intent("updatesaldo");
						AppController.getContext().sendBroadcast(intent);

					} else {

						session.setFloatBalance(session.getFloatBalance()
								+ Integer.parseInt(entry.coins));

						// The non-coin case also marks the user verified and premium and raises
						// the swipe limit to 100000.
						prefs.setVerified("1");
						prefs.setPremium(true);

						session.setSwipeLimit(100000);
						Intent intent = new Intent("updatesaldo");
						AppController.getContext().sendBroadcast(intent);

					}
				}
			}

			holder.billIdText.setText(entry.billId);

			// Any type containing "transfer" shows "Transfer Bank"; an empty string or the literal
			// "null" shows "none"; otherwise the type is upper-cased, e.g. "ovo" becomes "OVO".
			if (entry.transferType.contains("transfer")) {
				holder.paymentText.setText("Transfer Bank");
			} else if (!entry.transferType.equalsIgnoreCase("")
					&& !entry.transferType.equalsIgnoreCase("null")) {
				holder.paymentText.setText(entry.transferType.toUpperCase());
			} else {
				holder.paymentText.setText("none");
			}

			// Only "ovo" gets its own background; every other type gets the gopay drawable.
			if (entry.transferType.equalsIgnoreCase("ovo")) {

				holder.paymentText.setBackgroundResource(R.drawable.bg_btn_ovo);
			} else if (entry.transferType.equalsIgnoreCase("gopay")) {

				holder.paymentText
						.setBackgroundResource(R.drawable.bg_btn_gopay);

			} else {

				holder.paymentText
						.setBackgroundResource(R.drawable.bg_btn_gopay);
			}

			// "0" counts as waiting only while the current time is before the parsed expiry; "1"
			// is success; anything else, including "0" past expiry or with an unparsed date, shows
			// as expired.
			if (entry.status.equalsIgnoreCase("0") && expiredDate != null
					&& System.currentTimeMillis() < expiredDate.getTime()) {
				holder.statusText.setText("MENUNGGU PEMBAYARAN");
				holder.statusText
						.setBackgroundResource(R.drawable.bg_pembayaran_menunggu);
			} else if (entry.status.equalsIgnoreCase("1")) {
				holder.statusText.setText("SUKSES");
				holder.statusText
						.setBackgroundResource(R.drawable.bg_pembayaran_sukses);
			} else {
				holder.statusText.setText("KADALUARSA");
				holder.statusText
						.setBackgroundResource(R.drawable.bg_pembayaran_batal);
			}

			// The tapped entry's fields are passed to the next screen through preferences, not
			// intent extras; every branch opens the same activity.
			holder.parentLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					prefs.setPreference("pid_tagihan", entry.billId);
					prefs.setPreference("pid_data_tagihan", entry.id);
					prefs.setPreference("ppaket", entry.transactionType);
					prefs.setPreference("pkoin", entry.coins);
					prefs.setPreference("pbatas", entry.expiredAt);
					prefs.setPreference("ptanggal", entry.createdAt);
					prefs.setPreference("pstatus", entry.status);
					prefs.setPreference("pharga", entry.price);
					prefs.setPreference("ptipe_transfer", entry.transferType);

					if (entry.transferType.equalsIgnoreCase("ovo")) {

						Intent invoiceIntent = new Intent(getActivity(),
								InvoicePmebayaran.class);
						startActivity(invoiceIntent);

					} else if (entry.transferType.equalsIgnoreCase("gopay")) {

						Intent invoiceIntent = new Intent(getActivity(),
								InvoicePmebayaran.class);
						startActivity(invoiceIntent);

					} else {

						Intent invoiceIntent = new Intent(getActivity(),
								InvoicePmebayaran.class);
						startActivity(invoiceIntent);

					}
				}
			});

		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	public class LoadBillsTask extends AsyncTask<URL, Boolean, String> {
		JSONObject requestJson = null;

		String response;
		String tag;

		public LoadBillsTask(String tag) {
			this.tag = tag;
		}

		@Override
		protected void onPreExecute() {
			// The spinner is shown only while the hosting activity exists and is not finishing.
			if (getActivity() != null && !getActivity().isFinishing()) {
				showRefreshing();
			}
			// Built on the main thread before doInBackground reads it; a JSONException here leaves
			// a partially filled object that is still sent.
			requestJson = new JSONObject();
			try {
				requestJson.put("id", prefs.getRandomUserId());
				requestJson.put("longitude", prefs.getUserLong());
				requestJson.put("latitude", prefs.getUserLat());
				requestJson.put("token",
						session.getStringPreference("token"));

				requestJson.put("last_login", AppUtils.getCurrentDateTime());
				requestJson.put("email", prefs.getEmail());

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(URL... urls) {
			// Runs on a worker thread; the result is handed to onPostExecute on the main thread.
			response = postJson(requestJson.toString(),
					AppUtils.TAGIHAN_PATH);
			return response;
		}

		@Override
		protected void onPostExecute(String json) {
			List<BillEntry> items = new ArrayList<BillEntry>();

			// A null body or one of 50 characters or fewer is treated as no data, e.g. a
			// 40-character body shows the empty state. The toast appears only for null, which is
			// what postJson returns when the request failed.
			if (json == null || json.length() <= 50) {
				if (emptyLayout.getVisibility() == View.GONE) {
					emptyLayout.setVisibility(View.VISIBLE);
					billList.setVisibility(View.GONE);
					Log.e("LOG", "null");
				}
				if (getActivity() != null && !getActivity().isFinishing()) {
					hideRefreshing();
					if (json == null) Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
				}

			} else {

				bills = new ArrayList<BillEntry>();

				JSONObject result;
				try {
					result = new JSONObject(json);
					// Any status other than "1" skips parsing, leaving items empty so the check at
					// the end shows the empty layout.
					if (result.getString("status").equalsIgnoreCase("1")) {
						Log.e("Status", "oke1");

						items.clear();
						String res = result.getString("res");
						JSONArray jArray = new JSONArray(res);

						// A missing key in any element throws JSONException, which skips the
						// adapter update below; rows parsed before it stay in items.
						for (int i = 0; i < jArray.length(); i++) {

							BillEntry entry = new BillEntry(jArray
									.getJSONObject(i).getString("id"), jArray
									.getJSONObject(i).getString("id_tagihan"),
									jArray.getJSONObject(i).getString("harga"),
									jArray.getJSONObject(i).getString("koin"),
									jArray.getJSONObject(i).getString(
											"tipe_transaksi"), jArray
											.getJSONObject(i).getString(
													"tipe_transfer"), jArray
											.getJSONObject(i).getString(
													"created_at"), jArray
											.getJSONObject(i).getString(
													"expired_at"), jArray
											.getJSONObject(i)
											.getString("status"), jArray
											.getJSONObject(i)
											.getString("email"), jArray
											.getJSONObject(i)
											.getString("regid"));
							items.add(entry);

						}

						if (items.size() > 0) {
							Log.e("Status", "SIZE > 0" + items.size());

							billList.removeAllViews();

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}

							bills.clear();
							// Reversed so the last element of the server array is shown first.
							Collections.reverse(items);
							bills.addAll(items);
							// The new adapter shares the bills list, so later changes to bills
							// reach it.
							adapter = new BillAdapter(getActivity(), bills);
							billList.setAdapter(adapter);
							adapter.notifyDataSetChanged();

							if (getActivity() != null
									&& !getActivity().isFinishing()) {
								hideRefreshing();
							}

							if (emptyLayout.getVisibility() == View.VISIBLE) {
								emptyLayout.setVisibility(View.GONE);
								billList.setVisibility(View.VISIBLE);
							}

							Log.e("Status", "SIZE > 0" + bills.size());

						} else {
							Log.e("Status", "SIZE >" + items.size());
							if (emptyLayout.getVisibility() == View.GONE) {
								emptyLayout.setVisibility(View.VISIBLE);
								billList.setVisibility(View.GONE);
							}
							if (getActivity() != null
									&& !getActivity().isFinishing()) {
								hideRefreshing();
							}

						}

					}
				} catch (JSONException e) {
					Log.e("ERROR", e.getMessage().toString());
					e.printStackTrace();
				}
				// Runs after both parsing and a JSONException, so the spinner is always cleared
				// once a non-empty response arrives.
				if (getActivity() != null && !getActivity().isFinishing()) {
					hideRefreshing();
				}
				// Shows the empty state when nothing was parsed, including the non-"1" status
				// path.
				if (items.size() == 0) {
					if (emptyLayout.getVisibility() == View.GONE) {
						emptyLayout.setVisibility(View.VISIBLE);
						billList.setVisibility(View.GONE);
					}
				}
			}

		}
	}

}
