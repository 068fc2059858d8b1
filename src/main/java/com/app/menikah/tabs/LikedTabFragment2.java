/*
 * Shows the people who have liked the current user, fetched from the server and listed in a
 * RecyclerView with premium-dependent presentation. A load runs when the fragment becomes visible
 * while resumed, 400 ms after the view is created if it is already visible, and on a pull from the
 * top when the network is up. LikedFetchTask shows the loading state on the UI thread, sends
 * session fields as a JSON POST through postRequest on a background thread, then parses the "res"
 * array into Candidate objects and hands them to a new LikedAdapter. Premium users can open each
 * profile; others see blurred text and an upgrade dialog.
 */
package com.app.menikah.tabs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.Candidate;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are filled in onCreateView, so any fetch must start only after the view exists,
 * because the task touches these views directly.
 */
public class LikedTabFragment2 extends Fragment implements SwipyRefreshLayout.OnRefreshListener
{

    public View rootView = null;

    UserSession userPrefs;
    AppSettings appSettings;
    Context context;

    Locale localeID = new Locale("in", "ID");
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(localeID);
    private LikedAdapter adapter;
    private List<Candidate> items;
    boolean destroyed;
    int pageIndex = 0;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    private AVLoadingIndicatorView avi;
    LinearLayout loadingbar, listsuka;
    SwipyRefreshLayout swipyRefreshLayout;
    RecyclerView recyclerView;

    /**
     * Runs when a pager changes which tab is visible. The isResumed check means this path only
     * reloads once the fragment is past onResume, when onCreateView has already assigned the views
     * the task uses; the first load before that point goes through the delayed post in
     * onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && this.isResumed())
        {
            new LikedFetchTask(0).execute();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        destroyed = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // The views below are kept in fields because LikedFetchTask toggles them on every load:
        // loadingbar and avi during loading, listsuka once a result or error is shown.
        rootView = inflater.inflate(R.layout.tab_menyukai, container, false);
        this.context = getActivity();
        appSettings = new AppSettings(getActivity());
        userPrefs = new UserSession(getActivity());

        loadingbar = (LinearLayout) rootView.findViewById(R.id.loadingbar);
        listsuka = (LinearLayout) rootView.findViewById(R.id.container_rv);

        // The indicator name comes from the hosting activity's launch intent and is passed through
        // to the loading animation unchanged.
        String indikator = getActivity().getIntent().getStringExtra("indicator");

        avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        avi.setIndicator(indikator);



        swipyRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);
        // Both pull directions are enabled, but onRefresh only reloads for TOP; a pull from the
        // bottom just stops the spinner.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.RecyclerView01);
        // Nested scrolling is turned off so the list does not pass its scroll on to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (getActivity() != null && !getActivity().isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //load data
        if(getUserVisibleHint())
        {
            // The Handler is created on the UI thread here, so the task is started from the main
            // thread after a 400 ms delay, as AsyncTask.execute requires.
            new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        {
                            new LikedFetchTask(0).execute();
                        }

                    }
                }, 400);

        }

        return rootView;
    }

    /**
     * Guards a user-triggered reload: with no network, AppUtils.isNetworkAvailable returns false
     * and the spinner that the pull started is stopped, otherwise it would stay showing until the
     * next load.
     */
    private void refreshIfOnline() {
        if(AppUtils.isNetworkAvailable(getActivity(), true))
        {
            new LikedFetchTask(0).execute();
        }
        else
        {
            swipyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Carries one load from start to finish: onPreExecute and onPostExecute run on the UI thread,
     * doInBackground on a worker thread. The response string is passed from doInBackground to
     * onPostExecute, and likes collects the parsed rows for this run only.
     */
    public class LikedFetchTask extends AsyncTask<URL, Integer, String> {

        String responseBody;
        List<Candidate> likes = new ArrayList<Candidate>();
        JSONObject postObj = null;
        int page;

        public LikedFetchTask(int page) {
            this.page = page;
        }
        @Override
        protected void onPreExecute() {

            // The body is built from the session and settings on the UI thread before the
            // background step. If a put throws, the stack trace is printed and the fields added so
            // far are still sent.
            postObj = new JSONObject();
            try {
                postObj.put("id", userPrefs.getRandomUserId());
                postObj.put("longitude", userPrefs.getUserLong());
                postObj.put("latitude", userPrefs.getUserLat());
                postObj.put("dist", appSettings.getSearchRadius());
                postObj.put("token", appSettings.getStringPreference("token"));
                postObj.put("last_login", AppUtils.getCurrentDateTime());
                postObj.put("email", userPrefs.getEmail());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                loadingbar.setVisibility(View.VISIBLE);
                avi.setVisibility(View.VISIBLE);
                // Refreshing is turned on here as well, so the pull spinner appears even when the
                // load was started by visibility rather than by a pull.
                swipyRefreshLayout.setRefreshing(true);
                listsuka.setVisibility(View.GONE);
            }
            // A new list replaces the fragment's items on each run; onPostExecute fills this list
            // and gives it to the adapter it creates.
            items = new ArrayList<>();
        }
        @Override
        protected String doInBackground(URL... params) {

            // Blocks this worker thread for up to the OkHttp timeouts set in postRequest; a null
            // result means the request failed with an IOException.
            responseBody = postRequest(postObj.toString());
            return responseBody;
        }
        @Override
        protected void onPostExecute(final String jsonMsg) {

            Log.e("OKE", " res : "+ jsonMsg);
            if (jsonMsg == null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
                    loadingbar.setVisibility(View.GONE);
                    avi.setVisibility(View.GONE);
                    swipyRefreshLayout.setRefreshing(false);
                    listsuka.setVisibility(View.VISIBLE);
                }
            }else {
            if(jsonMsg.length()<25)
            {
                if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), "Data tidak ditemukan, kakak belum disukai seseorang", Toast.LENGTH_SHORT).show();
                loadingbar.setVisibility(View.GONE);
                avi.setVisibility(View.GONE);
                swipyRefreshLayout.setRefreshing(false);
                listsuka.setVisibility(View.VISIBLE);
                }
            }
            else {
                try {
                    JSONObject jObject = new JSONObject(jsonMsg);
                    String status = jObject.getString("status");

                    // Only status "1" fills the list. Any other status skips this block and leaves
                    // loadingbar visible, which the check after the try block then handles.
                    if (status.equalsIgnoreCase("1")) {
                        likes.clear();
                        JSONArray array = new JSONArray(jObject.getString("res"));


                        // Every listed key must be present in every element: getString throws
                        // JSONException on a missing key, which ends the loop and skips the
                        // display step, so the fallback check after the catch shows the retry
                        // toast.
                        for (int j = 0; j < array.length(); j++) {
                            String _userid, email, nama, jarak, umur, tgl_lahir, jk, photo, last_login, pekerjaan, is_verified, match, sudahlikeambal, regid;

                            _userid = array.getJSONObject(j).getString("penerima_id");
                            email = array.getJSONObject(j).getString("email");
                            nama = AppUtils.formatName(array.getJSONObject(j).getString("nama"));
                            jarak = array.getJSONObject(j).getString("jarak");
                            umur = array.getJSONObject(j).getString("umur");
                            tgl_lahir = array.getJSONObject(j).getString("tanggallahir");
                            jk = array.getJSONObject(j).getString("jeniskelamin");
                            photo = array.getJSONObject(j).getString("foto1");
                            last_login = array.getJSONObject(j).getString("last_login");
                            pekerjaan = array.getJSONObject(j).getString("pekerjaan");
                            is_verified = array.getJSONObject(j).getString("is_verified");
                            match = "";
                            sudahlikeambal = "";
                            regid = array.getJSONObject(j).getString("penerimaregid");

                            // match and sudahlikeambal are always empty here, and j is the
                            // element's position in the server array, recorded before the list is
                            // reversed.
                            Candidate suka = new Candidate(_userid, email, nama, jarak, umur, tgl_lahir, jk, photo, last_login, pekerjaan, is_verified, match, sudahlikeambal, regid, j);
                            likes.add(suka);
                        }

                        if (likes.size() > 0) {
                            // The old adapter is notified before items is cleared, and then a new
                            // adapter is built around the refilled list rather than reusing the
                            // previous one.
                            recyclerView.removeAllViews();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            items.clear();
                            // Reversing shows the server's last element first: a reply of A, B, C
                            // is displayed as C, B, A.
                            Collections.reverse(likes);
                            items.addAll(likes);
                            adapter = new LikedAdapter(getActivity(), items);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                loadingbar.setVisibility(View.GONE);
                                avi.setVisibility(View.GONE);
                                swipyRefreshLayout.setRefreshing(false);
                                listsuka.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Status "1" with an empty "res" array lands here and shows the same
                            // no-likes message as a short reply.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Toast.makeText(getActivity(), "Data tidak ditemukan, kakak belum disukai seseorang", Toast.LENGTH_SHORT).show();
                                loadingbar.setVisibility(View.GONE);
                                avi.setVisibility(View.GONE);
                                swipyRefreshLayout.setRefreshing(false);
                                listsuka.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Still loading here means the reply was refused or unreadable.
                if (loadingbar.getVisibility() == View.VISIBLE && getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
                    loadingbar.setVisibility(View.GONE);
                    avi.setVisibility(View.GONE);
                    swipyRefreshLayout.setRefreshing(false);
                    listsuka.setVisibility(View.VISIBLE);
                }


            }
             }
        }
    }

    /**
     * Performs a blocking HTTP POST, so it must run off the main thread; Android rejects network
     * calls on the UI thread. Connect, write and read each time out after 15 seconds. The whole
     * body is read into a string whatever the HTTP status code, so an error page reaches the
     * caller as text. Any IOException, including a timeout, returns null.
     */
    public String postRequest (String msg) {

        String server_response = null;
        int REQUEST_TIMEOUT = 15;
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The endpoint is the stored server base URL with AppUtils.likedByPath appended, so the
        // stored URL must end where that path can be attached.
        String server_url = "" + userPrefs.getServerUrl() + AppUtils.likedByPath;

        MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, msg);
        Request request = new Request.Builder()
                .url(server_url)
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();
            server_response = response.body().string();
        } catch (IOException e) {
        }
        return server_response;

    }

    /**
     * Wraps the list handed to it at construction; a later load builds a new adapter instead of
     * changing this one.
     */
    private class LikedAdapter extends RecyclerView.Adapter<LikedAdapter.LikedViewHolder> {
        private final List<Candidate> items;

        public LikedAdapter(Context context, List<Candidate> items) {
            this.items = items;
        }

        @Override
        public LikedViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_suka, parent, false);
            return new LikedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LikedViewHolder holder, final int position) {
            // Each bind sets every text and the click listeners again, because RecyclerView reuses
            // holders across positions.
            final Candidate candidate = items.get(position);

            int distance;
            String unit;
            // The distance field must be a whole number of metres; Integer.parseInt throws on
            // anything else. Kilometres use integer division: "1500" gives 1500/1000 = 1, shown as
            // "1 km,", while "1000" fails the greater-than test and shows as "1000 m,".
            int metres = Integer.parseInt(candidate.distance);
            if (metres > 1000)
            {
                distance = metres/1000;
                unit = " km";
            }
            else
            {
                distance = metres;
                unit = " m";
            }
            holder.distanceLabel.setText(distance + unit + ",");

            // An empty last-login string is shown as Online; any other value is formatted by
            // AppUtils.formatLastActive after the word Aktif.
            if (candidate.lastLogin.equalsIgnoreCase(""))
            {
                holder.activeStatus.setText("Online");
            }
            else
            {
                holder.activeStatus.setText("Aktif " + AppUtils.formatLastActive(candidate.lastLogin));
            }

            // Only the exact value "1", in any letter case, counts as verified and gets the VIP
            // label in green; every other value is shown as FREE in orange with the unverified
            // icon.
            if (candidate.isVerified.equalsIgnoreCase("1")) {
                holder.verifiedIcon.setBackgroundResource(R.drawable.ic_verified);
                holder.membershipLabel.setText("VIP");
                holder.membershipLabel.setTextColor(getResources().getColor(R.color.green_500));
            }
            else
            {
                holder.membershipLabel.setText("FREE");
                holder.membershipLabel.setTextColor(getResources().getColor(R.color.orange_300));
                holder.verifiedIcon.setBackgroundResource(R.drawable.ic_unverified);
            }

            holder.senderName.setText(candidate.getName());

            // Premium status decides the whole row: premium users get working clicks and a
            // gender-based placeholder, everyone else gets blurred text and an upgrade dialog on
            // click.
            if (userPrefs.isPremium())
            {
                holder.profileImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // An id of "0" ignores the click. Otherwise the chosen id and two flags
                        // are saved to preferences before ProfileCheckinMain starts, so that
                        // screen can read which profile to open.
                        if(!candidate.id.equalsIgnoreCase("0")) {
                            userPrefs.setPreference("pid", candidate.id);
                            userPrefs.setPreference("asalprofile", "11");
                            userPrefs.setPreference("isvip", "11");

                            Intent intent = new Intent(getActivity(), ProfileCheckinMain.class);
                            startActivity(intent);
                        }
                    }

                });

                holder.parentLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if(!candidate.id.equalsIgnoreCase("0")) {
                            userPrefs.setPreference("pid", candidate.id);
                            userPrefs.setPreference("asalprofile", "11");
                            userPrefs.setPreference("isvip", "11");

                            Intent intent = new Intent(getActivity(), ProfileCheckinMain.class);
                            startActivity(intent);
                        }
                    }

                });

                // An empty photo URL skips loading altogether, so the image view keeps whatever it
                // already shows. A gender of "perempuan" picks the girl placeholder and any other
                // value the boy one; both fall back to ic_user on error.
                if(!candidate.photo.equalsIgnoreCase(""))
                {
                    if(candidate.gender.equalsIgnoreCase("perempuan"))
                    {
                        Glide.with(getActivity()).load(candidate.photo).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.5f).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.placegirl).error(R.drawable.ic_user)).into(holder.profileImage);
                    }
                    else
                    {
                        Glide.with(getActivity()).load(candidate.photo).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.5f).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.palceboy).error(R.drawable.ic_user)).into(holder.profileImage);
                    }

                }

            }
            else
            {
                // For non-premium users the cover view is made visible, and the photo is loaded
                // even when its URL is empty, with ic_user as both placeholder and error image.
                holder.coverImage.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(candidate.photo).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.5f).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.ic_user).error(R.drawable.ic_user)).into(holder.profileImage);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Software layer so the blur mask filter is drawn
                    holder.senderName.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    holder.activeStatus.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    holder.distanceLabel.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // The blur radius scales with the name's text size: a 42 px name gives a radius of
                // 14 px. The same filter is shared by all three labels.
                float radius = holder.senderName.getTextSize() / 3;
                BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);

                holder.senderName.getPaint().setMaskFilter(filter);
                holder.activeStatus.getPaint().setMaskFilter(filter);
                holder.distanceLabel.getPaint().setMaskFilter(filter);

                // Tapping the photo or the row opens the same upgrade prompt. Upgrade starts
                // VipFragment as an activity with a slide-up transition and finishes the hosting
                // activity; Batal only dismisses the dialog.
                holder.profileImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setMessage("Tampilkan orang yang menyukai kakak, dang bisa langsung bisa kirim pesan \n\n" + getResources().getString(R.string.premiumdes));

                        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(getActivity(), VipFragment.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                                // Finishing the hosting activity also ends this fragment, so the
                                // list is not shown again when the user comes back from the
                                // upgrade screen.
                                getActivity().finish();

                            }
                        }).setNegativeButton("Batal", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        });

                        builder.show();
                    }
                });

                holder.parentLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(true);
                        builder.setMessage("Tampilkan orang yang menyukai kakak, dang bisa langsung bisa kirim pesan \n\n" + getResources().getString(R.string.premiumdes));

                        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(getActivity(), VipFragment.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                                getActivity().finish();

                            }
                        }).setNegativeButton("Batal", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        });

                        builder.show();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The field initializers run after super(itemView) returns, so itemView is already set
         * when each findViewById runs. Each lookup is done once per holder, not on every bind.
         */
        public class LikedViewHolder extends RecyclerView.ViewHolder {

            TextView membershipLabel = (TextView) itemView.findViewById(R.id.verifiedid);
            ImageView verifiedIcon = (ImageView) itemView.findViewById(R.id.imgverif);
            TextView activeStatus = (TextView) itemView.findViewById(R.id.activeTextView);
            TextView distanceLabel = (TextView) itemView.findViewById(R.id.distanceTextView);
            public TextView senderName = (TextView) itemView.findViewById(R.id.pengirim);
            public ImageView profileImage = (ImageView) itemView.findViewById(R.id.img_profile);
            ImageView coverImage = (ImageView) itemView.findViewById(R.id.img_cover);
            public LinearLayout parentLayout = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            public LinearLayout blockButton = (LinearLayout) itemView.findViewById(R.id.btnBlock);

            public LikedViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public String toString() {
                // Adds the sender name to the default text so a holder can be told apart in logs.
                return super.toString() + " '" + senderName.getText() + "'";
            }

        }

    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("MainActivity", "Refresh triggered at " + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            refreshIfOnline();
        } else {
            swipyRefreshLayout.setRefreshing(false);
        }

    }
}
