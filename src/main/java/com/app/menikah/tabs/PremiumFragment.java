/*
 * Shows the premium tab. It lists purchasable price entries fetched from the server and offers
 * upgrading to VIP with coins or opening the benefits page. Three AsyncTasks share one flow:
 * onPreExecute builds a JSON body on the UI thread from UserSession and AppSettings values,
 * doInBackground sends it through postJson, and the post-execute handler treats a reply whose
 * "status" equals "1" as success. Tapping a price row opens a bottom sheet of payment buttons,
 * each of which starts CreateBillTask. The coin upgrade runs UpgradeVipTask, which updates the
 * local balance and premium flags. The views, prefs and settings set in onCreateView must exist
 * before any task runs.
 */
package com.app.menikah.tabs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.R;
import com.app.menikah.ShowUrlActivity;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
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

public class PremiumFragment extends Fragment {

  Context activity;
  /**
   * Created in onCreateView only while the activity is alive. showProgress and hideProgress assume
   * it exists, so their callers check the activity first.
   */
  private ProgressDialog progressDialog;
  AppSettings settings;
  private AVLoadingIndicatorView loadingIndicator;
  UserSession prefs;
  public View rootView = null;

  LinearLayout layoutUpgrade;
  LinearLayout layoutVipMember;
  LinearLayout layoutUpgradeBayar;
  LinearLayout loadingLayout;
  TextView upgradeText;
  TextView upgradeBayarText;
  /**
   * Shared Indonesian currency format, used both by the adapter rows and by the payment sheet
   * amount.
   */
  Locale locale = new Locale("in", "ID");
  NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
  boolean destroyed;

  RecyclerView recyclerView;
  /**
   * Backing list handed by reference to PriceAdapter. It is replaced with a new list on every load
   * whose reply is not null.
   */
  private List<PriceItem> prices;
  private PriceAdapter adapter;

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      if (isResumed()) {
        new PriceListTask("").execute();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.tab_premium, container, false);

    activity = getActivity();
    settings = new AppSettings(getActivity());
    prefs = new UserSession(getActivity());

    upgradeText = (TextView) rootView.findViewById(R.id.upgrade);
    upgradeBayarText = (TextView) rootView.findViewById(R.id.txtUpgradebayar);
    loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingbar);
    layoutUpgrade = (LinearLayout)rootView.findViewById(R.id.lupgrade);
    layoutVipMember = (LinearLayout)rootView.findViewById(R.id.lvipmember);
    layoutUpgradeBayar = (LinearLayout)rootView.findViewById(R.id.lupgradebayar);
    // The loading animation style comes from the host activity's "indicator" intent extra.
    String indicator = getActivity().getIntent().getStringExtra("indicator");
    loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
    loadingIndicator.setIndicator(indicator);

    // The coin price shown here is the same AppSettings value that the click handler below
    // compares against the balance.
    upgradeText.setText("Upgrade VIP Member dengan "+settings.getPremiumPrice()+" Koin");
    upgradeBayarText.setText("Upgrade VIP Member dengan Bayar");

    // Premium users lose both upgrade rows. The benefits row stays, and since this check runs only
    // here, a fresh upgrade hides the rows only when the view is recreated.
    if (prefs.isPremium()){
      layoutUpgrade.setVisibility(View.GONE);
      layoutUpgradeBayar.setVisibility(View.GONE);
    }

    // RecyclerView
    recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView01);
    recyclerView.setNestedScrollingEnabled(false);
    // The activity guard means progressDialog stays null when the view is built for a finishing
    // activity.
    if (getActivity() != null && !getActivity().isFinishing()) {
      progressDialog = new ProgressDialog(activity);
      progressDialog.setCancelable(true);
    }


    layoutUpgrade.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // For example, a balance of 150 against a price of 100 opens the confirm dialog, while a
        // balance of 80 shows the insufficient-balance toast. Nothing is deducted here;
        // UpgradeVipTask subtracts the price only after the server reports success.
        if (settings.getFloatBalance() >= settings.getPremiumPrice()){
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setCancelable(true);
          builder.setTitle("Upgrade");
          builder.setMessage("Upgrade VIP Member? \n\n pastikan kakak sudah baca tentang keuntungan VIP Member");
          builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              new UpgradeVipTask("").execute();
            }
          });
          builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });
          builder.show();
        }else{
          Toast.makeText(getActivity(), "Saldo tidak mencukupi", Toast.LENGTH_SHORT).show();
        }

      }
    });

    layoutUpgradeBayar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The price comes from the "hargavipmember" int preference. This dialog only informs the
        // user and sends no request.
        Locale locale = new Locale("in", "ID");
        NumberFormat rupiahFormat = NumberFormat.getCurrencyInstance(locale);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage("Upgrade VIP Member dengan metode pembayaran masih dalam pengembangan, silahkan hubungi kami melalui menu kritik dan saran jika ingin upgrade dengan fitur ini.\n\n"+
          "Harga : "+rupiahFormat.format((double) settings.getIntPreference("hargavipmember")));
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        builder.show();
      }
    });

    layoutVipMember.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(getActivity(), ShowUrlActivity.class);
        // The "originpremium" preference is written before the page activity starts, which
        // receives the page address and header title as extras.
        prefs.setPreference("originpremium","1");
        intent.putExtra("url", "file:///android_asset/www/premium.html");
        intent.putExtra("KEY_HEADER", "Keuntungan VIP Member");
        startActivity(intent);
      }
    });



    // The first load runs 400 ms after creation, and only when the tab is already visible;
    // otherwise setUserVisibleHint starts it later.
    if (getUserVisibleHint())
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          new PriceListTask("").execute();
        }
      }, 400L);

    return rootView;
  }

  /**
   * Fetches the price list. The loading views are shown in onPreExecute and hidden by showPrices,
   * and their visibility doubles as the success flag tested at the end of showPrices.
   */
  public class PriceListTask extends AsyncTask<URL, Integer, String> {

    JSONObject requestBody = null;
    String filter;
    String response;

    public PriceListTask(String filter) {
      this.filter = filter;
    }

    @Override
    protected void onPreExecute() {

      if (getActivity() != null && !getActivity().isFinishing()) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.VISIBLE);
      }

      // The body carries user id, location, search radius, session token, current time and email.
      // A JSONException is only printed, so the request still goes out with the fields added
      // before it.
      requestBody = new JSONObject();
      try {
        requestBody.put("id", prefs.getRandomUserId());
        requestBody.put("longitude", prefs.getUserLong());
        requestBody.put("latitude", prefs.getUserLat());
        requestBody.put("dist", settings.getSearchRadius());
        requestBody.put("token", settings.getStringPreference("token"));
        requestBody.put("last_login", AppUtils.getCurrentDateTime());
        requestBody.put("email", prefs.getEmail());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    protected String doInBackground(URL... urls) {

      // JSON BODY
      response = postJson(requestBody.toString(), AppUtils.PRICE_LIST_URL);

      return response;
    }

    @Override
    protected void onPostExecute(String result) {

      showPrices(result);
    }

    protected void showPrices(String result) {

      List<PriceItem> itemList = new ArrayList<>();
      // A null result means postJson caught an IOException, so there is nothing to parse.
      if(result == null) {

        if (getActivity() != null && !getActivity().isFinishing()) {
          Toast.makeText(getActivity(),
            "Data tidak ditemukan, coba beberapa saat  lagi",
            Toast.LENGTH_SHORT).show();
          loadingLayout.setVisibility(View.GONE);
          loadingIndicator.setVisibility(View.GONE);
        }
      }else{

        // Replaced before parsing, and the adapter built below keeps this same list object.
        prices = new ArrayList<>();
        // Parsing the fetched Json String to JSON Object
        JSONObject json;
        try {
          json = new JSONObject(result);
          String status = json.getString("status");

          // Only status "1" fills the list; any other status leaves the list untouched and is
          // reported below.
          if(status.equalsIgnoreCase("1")) {

            itemList.clear();
            String res = json.getString("res");

            // The "res" field is itself a JSON string holding an array. Every entry must carry all
            // seven keys, otherwise getString throws, the catch leaves the loader visible, and the
            // final check shows the toast.
            JSONArray array = new JSONArray(res);
            for (int i = 0; i < array.length(); i++) {
              JSONObject hsl = array.getJSONObject(i);
              // adding the price entry to the list
              itemList.add(new PriceItem(hsl.getString("id"), hsl
                .getString("harga"), hsl.getString("koin"),hsl.getString("tipe"),
                hsl.getString("stok"),hsl.getString("pembayaran"),
                hsl.getString("keterangan")));
            }

            if (itemList.size() > 0) {

              // The next three steps clear the old state before the new list is installed.
              recyclerView.removeAllViews();
              // check if the instance of the adapter is existing.
              if (adapter != null)
                adapter.notifyDataSetChanged();
              // clear the prices list to prevent duplicate items from
              // previous request.
              prices.clear();
              // reverse the order of the items
              Collections.reverse(itemList);
              prices.addAll(itemList);
              // set the adapter to the recycler view
              adapter = new PriceAdapter(getActivity(), prices);
              recyclerView.setAdapter(adapter);
              // notify the adapter.
              adapter.notifyDataSetChanged();
              if (getActivity() != null && !getActivity().isFinishing()) {
                loadingLayout.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
              }
            } else if (getActivity() != null && !getActivity().isFinishing()) {
              loadingLayout.setVisibility(View.GONE);
              loadingIndicator.setVisibility(View.GONE);
            }
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }

        // Still loading here means the reply was refused or unreadable.
        if (loadingLayout.getVisibility() == View.VISIBLE && getActivity() != null && !getActivity().isFinishing()) {
          Toast.makeText(getActivity(),
            "Data tidak ditemukan, coba beberapa saat  lagi",
            Toast.LENGTH_SHORT).show();
          loadingLayout.setVisibility(View.GONE);
          loadingIndicator.setVisibility(View.GONE);
        }


      }

    }
  }

  /**
   * Binds PriceItem rows from the list it is given. Because it holds that list by reference,
   * changes to prices appear after notifyDataSetChanged.
   */
  private class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {

    private final List<PriceItem> items;

    public PriceAdapter(final Context ctx, List<PriceItem> items) {
      this.items = items;

    }

    @Override
    public PriceViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
      final View view = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_list_harga, parent, false);
      return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PriceViewHolder holder, final int position) {
      final PriceItem item = items.get(position);
      // The price must parse as a double; it is shown through the fragment's shared currency
      // format.
      holder.priceText.setText(currencyFormat.format(Double.parseDouble(item.price)));
      holder.coinText.setText(item.coins+" koin");
      holder.typeText.setText(item.description);
      holder.paymentText.setText(item.payment);
      holder.stockText.setText("sisa "+item.stock+" Unit");

      holder.parentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A user whose random id equals "734" skips the stock check. For every other user, a
          // stock of "0" shows the out-of-stock toast and a stock of "3" opens the sheet. The
          // stock must be an integer string for parseInt.
          if(prefs.getRandomUserId().equalsIgnoreCase("734")){
            // Type "koin" in any case is a coin purchase. Every other type is treated as a VIP
            // upgrade, and its coins are shown as a bonus.
            if(item.type.equalsIgnoreCase("koin")){
              showPaymentDialog("Beli Koin", "kakak akan membeli sejumlah\n"+item.coins+" Koin", item.price,
                item.type,item.id,item.price,item.coins,item.payment);
            }else{
              showPaymentDialog("Upgrade VIP", "Kakak akan upgrade VIP member\nBonus Koin : "+item.coins+" Koin \n\n" +
                "pastikan kakak sudah baca tentang keuntungan VIP Member", item.price,
                item.type,item.id,item.price,item.coins,item.payment);
            }
          }else{
            if(Integer.parseInt(item.stock)>0){
              if(item.type.equalsIgnoreCase("koin")){
                showPaymentDialog("Beli Koin", "kakak akan membeli sejumlah\n"+item.coins+" Koin", item.price,
                  item.type,item.id,item.price,item.coins,item.payment);
              }else{
                showPaymentDialog("Upgrade VIP", "Kakak akan upgrade VIP member\nBonus Koin : "+item.coins+" Koin \n\n" +
                  "pastikan kakak sudah baca tentang keuntungan VIP Member", item.price,
                  item.type,item.id,item.price,item.coins,item.payment);
              }
            }else{
              Toast.makeText(getActivity(), "Stok habis", Toast.LENGTH_SHORT).show();
            }
          }

        }
      });

    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

      public TextView paymentText;
      public TextView priceText;
      public TextView coinText;
      public TextView typeText;
      public TextView stockText;
      public LinearLayout parentLayout;

      public PriceViewHolder(View view) {
        super(view);
        // Create views objects for each view.
        paymentText = (TextView) itemView.findViewById(R.id.pembayaran);
        priceText = (TextView) itemView.findViewById(R.id.hargaText);
        coinText = (TextView) itemView.findViewById(R.id.koinText);
        typeText = (TextView)itemView.findViewById(R.id.tipeText);
        stockText = (TextView)itemView.findViewById(R.id.stokText);
        parentLayout = (LinearLayout) itemView
          .findViewById(R.id.lyt_parent);
      }

    }
  }

  @Override
  public void onResume() {
    super.onResume();

    destroyed = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  public String postJson(String data, String action) {
    // Blocking POST of data as UTF-8 JSON to the UserSession server base with action appended.
    // Call it only off the main thread, as each task's doInBackground does. It returns the body
    // text whatever the HTTP status, and returns null on IOException, which every caller treats as
    // no response.
    String url = prefs.getServerUrl()+action;

    OkHttpClient client = new OkHttpClient();
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody body = RequestBody.create(JSON, data);
    Request request = new Request.Builder().url(url).post(body).build();
    String response = null;

    try {
      Response server_response = client.newCall(request).execute();
      response = server_response.body().string();
    } catch (IOException e) {
    }
    return response;
  }

  /**
   * Asks the server to create a bill for one product with one payment method, showing
   * progressDialog while the request runs.
   */
  public class CreateBillTask extends AsyncTask<URL, Integer, String> {

    JSONObject requestBody = null;
    String response;
    String type;
    String productId;
    String price;
    String coins;
    String payMethod;

    public CreateBillTask(String type, String productId, String price,
                          String coins, String payMethod) {
      this.payMethod = payMethod;
      this.type = type;
      this.productId = productId;
      this.price = price;
      this.coins = coins;
    }

    @Override
    protected void onPreExecute() {

      // The message is set and the dialog shown only while the activity is alive, the same guard
      // that handleResponse uses before hiding it.
      if (getActivity() != null && !getActivity().isFinishing()) {
        progressDialog.setMessage("Sedang membuat tagihan kakak... ");
        showProgress();
      }

      requestBody = new JSONObject();
      try {
        requestBody.put("email", prefs.getEmail());
        requestBody.put("produk_id", productId);
        requestBody.put("regid", prefs.getRegId());
        requestBody.put("harga", price);
        requestBody.put("koin", coins);
        requestBody.put("tipe_transaksi", type);
        requestBody.put("pby", payMethod);
        requestBody.put("token", settings.getStringPreference("token"));
        requestBody.put("last_login", AppUtils.getCurrentDateTime());
        requestBody.put("created_at", AppUtils.getCurrentDateTime());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    protected String doInBackground(URL... urls) {
      // JSON BODY
      response = postJson(requestBody.toString(),AppUtils.CREATE_BILL_URL);

      return response;
    }

    @Override
    protected void onPostExecute(String result) {

      handleResponse(result);
    }

    protected void handleResponse(String result) {

      // Progress is hidden before parsing, so a null or malformed response still clears the
      // dialog; a toast says the bill failed.
      if (getActivity() != null && !getActivity().isFinishing()) {
        hideProgress();
      }

      // no response from the server
      if (result == null) {
        // Uses the context captured in onCreateView rather than getActivity.
        Toast.makeText(activity, "Tagihan gagal dibuat", Toast.LENGTH_SHORT).show();
        return;
      }

      // Parsing the fetched Json String to JSON Object
      JSONObject json;
      try {
        json = new JSONObject(result);
        String status = json.getString("status");

        if (status.equalsIgnoreCase("1")) {

          // On success, stores "reloadtagihan" as "4". Tapping Ok broadcasts "unique_reload"
          // through the application context for any receiver registered for that action.
          prefs.setPreference("reloadtagihan","4");
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setCancelable(true);
          builder.setTitle("Berhasil");
          builder.setMessage("Tagihan berhasil dibuat, silahkan reload dan bayar di tab tagihan");
          builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent("unique_reload");
              AppController.getContext().sendBroadcast(intent);
            }
          });
          builder.show();

        } else{
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setCancelable(true);
          builder.setTitle("Gagal");
          builder.setMessage("Tagihan gagal dibuat");
          builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });
          builder.show();
        }

      } catch (JSONException e) {
        Toast.makeText(activity, "Tagihan gagal dibuat", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Requests a VIP upgrade paid with coins. The constructor argument is read in onPreExecute,
   * where "1" adds 500 to the local balance before the request. doInBackground then overwrites the
   * same field with the server reply.
   */
  public class UpgradeVipTask extends AsyncTask<URL, Integer, String> {

    JSONObject requestBody = null;
    String response;

    public UpgradeVipTask(String response) {
      this.response = response;
    }

    @Override
    protected void onPreExecute() {

      if (response.equalsIgnoreCase("1")) {
        // adding coins locally
        settings.setFloatBalance(settings.getFloatBalance() + 500);
      }

      requestBody = new JSONObject();
      try {
        requestBody.put("email", prefs.getEmail());
        requestBody.put("token", settings.getStringPreference("token"));
        requestBody.put("last_login", AppUtils.getCurrentDateTime());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    @Override
    protected String doInBackground(URL... urls) {
      // JSON BODY
      response = postJson(requestBody.toString(),AppUtils.UPGRADE_VIP_URL);

      return response;
    }

    @Override
    protected void onPostExecute(String result) {

      handleResponse(result);
    }

    /**
     * Unlike CreateBillTask, this handler shows no progress dialog, so there is nothing to hide
     * first.
     */
    protected void handleResponse(String result) {
      // no response from the server
      if (result == null) {
        Toast.makeText(activity, "Upgrade VIP gagal", Toast.LENGTH_SHORT).show();
        return;
      }
      // Parsing the fetched Json String to JSON Object
      JSONObject json;
      try {
        json = new JSONObject(result);
        String status = json.getString("status");

        if (status.equalsIgnoreCase("1")) {
          // For example, a balance of 150 and a premium price of 100 leave 50. Success also marks
          // the user verified and premium, raises the swipe limit to 100000, and broadcasts
          // "updatesaldo" for any receiver of that action.
          settings.setFloatBalance(settings.getFloatBalance()-settings.getPremiumPrice());
          prefs.setVerified("1");
          prefs.setPremium(true);
          settings.setSwipeLimit(100000);
          Intent intent = new Intent("updatesaldo");
          AppController.getContext().sendBroadcast(intent);

          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setCancelable(true);
          builder.setTitle("Berhasil");
          builder.setMessage("Upgrade VIP Berhasil");
          builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });
          builder.show();

        } else{
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setCancelable(true);
          builder.setTitle("Gagal");
          builder.setMessage("Upgrade VIP gagal");
          builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });
          builder.show();
        }

      } catch (JSONException e) {
        Toast.makeText(activity, "Upgrade VIP gagal", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * One row of the server's price list, with every field kept as the raw JSON string. Price and
   * stock are parsed only when a row is shown or tapped.
   */
  class PriceItem {
    public String id;
    public String price;
    public String  coins;
    public String type;
    public String stock;
    public String payment;
    public String  description;

    public PriceItem(String id, String price,
                     String coins, String type, String stock,
                     String payment, String description) {
      super();
      this.payment = payment;
      this.description = description;
      this.id = id;
      this.price = price;
      this.coins = coins;
      this.type = type;
      this.stock = stock;

    }
  }

  /**
   * getPackageInfo throws NameNotFoundException when the package is absent, which is the only path
   * that returns false.
   */
  private boolean isAppInstalled(String packageName,PackageManager packageManager) {
    boolean installed = false;
    try {
      packageManager.getPackageInfo(packageName, 0);
      installed = true;
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }

    return installed;
  }

  /**
   * harga is the displayed amount and must parse as a double. type, productId, price and coin pass
   * unchanged to CreateBillTask, and payMethod is searched by substring to decide which buttons
   * appear.
   */
  private void showPaymentDialog(String modetitle, String mode, final String harga,
                                 final String type, final String productId, final String price,
                                 final String coin, final String payMethod) {
    final View view = getLayoutInflater().inflate(R.layout.dialog_inappurchase, null);

    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());

    TextView modetitleText = (TextView) view.findViewById(R.id.judul);
    TextView modeText = (TextView) view.findViewById(R.id.konten);
    TextView hargaText = (TextView) view.findViewById(R.id.jumlahpembayaran);

    LinearLayout bayargopay = (LinearLayout) view.findViewById(R.id.send_gopay);
    LinearLayout bayarovo = (LinearLayout) view.findViewById(R.id.send_ovo);
    LinearLayout bayarbank = (LinearLayout) view.findViewById(R.id.bayarbank);

    // For example, a payMethod of just "transfer" keeps bayarbank, makes bayarovo INVISIBLE so it
    // still takes space, and removes bayargopay with GONE.
    if(!payMethod.contains("transfer")){
      bayarbank.setVisibility(View.GONE);
    }

    if(!payMethod.contains("ovo")){
      bayarovo.setVisibility(View.INVISIBLE);
    }

    // bayargopay is removed when its keyword is missing, and also when the second keyword tested
    // here is present.
    if(!payMethod.contains("gopay") || payMethod.contains("dana")){
      bayargopay.setVisibility(View.GONE);
    }

    bayargopay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Each button dismisses the sheet first. Every branch of this handler creates a bill; the
        // installed-package checks only choose the method string and whether a toast appears.
        if(dialog.isShowing()) dialog.dismiss();
        PackageManager packageManager = getActivity().getPackageManager();
        boolean hasgojek = isAppInstalled("com.gojek.app", packageManager);

        if(hasgojek){
          new CreateBillTask(type, productId, price, coin, "gopay")
            .execute();
        }else{
          if(payMethod.contains("dana") && isAppInstalled("id.dana", packageManager)){
            new CreateBillTask(type, productId, price, coin, "dana")
              .execute();
          }else{
            Toast.makeText(getActivity(), "Sepertinya kakak tidak memiliki aplikasi GOPAY, " +
              " kakak bisa topup langsung ke nomor ditagihan", Toast.LENGTH_SHORT).show();
            new CreateBillTask(type, productId, price, coin, "gopay")
              .execute();
          }
        }

      }
    });

    bayarbank.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(dialog.isShowing()) dialog.dismiss();
        new CreateBillTask(type, productId, price, coin, "transfer")
          .execute();
      }
    });

    bayarovo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(dialog.isShowing()) dialog.dismiss();
        PackageManager packageManager = getActivity().getPackageManager();
        // A bill with the same method string is created whether or not the package is installed;
        // the check only adds the toast.
        boolean hasovo = isAppInstalled("ovo.id", packageManager);
        if(hasovo){
          new CreateBillTask(type, productId, price, coin, "ovo").execute();
        }else{
          Toast.makeText(getActivity(), "Sepertinya kakak tidak memiliki aplikasi OVO, " +
            "kakak bisa topup langsung ke nomor ditagihan", Toast.LENGTH_SHORT).show();
          new CreateBillTask(type, productId, price, coin, "ovo").execute();
        }
      }
    });
    // Mode title
    modetitleText.setText(modetitle);
    // Mode description
    modeText.setText(mode);

    // Shown last, after the listeners are set, with the same currency format as the list rows.
    hargaText.setText(currencyFormat.format(Double.parseDouble(harga)));

    dialog.setContentView(view);
    dialog.show();
  }

  /**
   * Shows the progress dialog.
   */
  private void showProgress() {

    // The isShowing guard keeps repeated calls from showing it twice; it needs the progressDialog
    // built in onCreateView.
    if (!progressDialog.isShowing())
      progressDialog.show();
  }

  /**
   * Hides the progress dialog.
   */
  private void hideProgress() {

    // Dismisses only when showing, so calling it again after the dialog is gone does nothing.
    if (progressDialog.isShowing())
      progressDialog.dismiss();
  }
}
