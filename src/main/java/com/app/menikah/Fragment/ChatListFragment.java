/*
 * Loads the signed-in user's conversations from a server endpoint and shows them in two views: a
 * vertical chat list for rows that have a message, and a horizontal strip for rows that do not.
 * LoadChatsTask builds a JSON body from session and preference values on the UI thread and posts
 * it from a worker thread through postToChatList. Back on the UI thread it splits the reply rows,
 * inserts or updates each one in the local tabel_jodoh table, and binds fresh adapters. A load
 * starts when the view is created while visible, when the page becomes visible while resumed, and
 * on swipe-to-refresh. Row taps hand receiver details to the profile and chat screens through
 * session preferences, and the chat row's block button starts ChatActionTask, which posts a block
 * or delete request and rebinds the chat list from the reply.
 */
package com.app.menikah.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.chat.ChatCustomer;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.app.menikah.helper.ChatEntry;
import com.app.menikah.helper.DatabaseManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chauthai.overscroll.RecyclerViewBouncy;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in initViews as the swipe container's refresh listener, so a pull-down gesture calls
 * onRefresh.
 */
public class ChatListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    UserSession session;
    /**
     * Opened in initViews each time the view is created and used on the UI thread, both for
     * per-row tabel_jodoh writes in LoadChatsTask and for deleteChatByRelid from the chat row
     * menu.
     */
    DatabaseManager db;
    RecyclerView chatList;
    /**
     * Horizontal strip of entries whose message is empty; its GridLayoutManager has a span count
     * of 1 and is set horizontal in initViews.
     */
    RecyclerViewBouncy matchList;
     TextView noMatchText;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Backing list handed by reference to chatAdapter. Each non-null reply replaces it with a new
     * list, so an adapter built earlier keeps showing its own old list until a new adapter is set.
     */
    private List<ChatEntry> chatItems;
    /**
     * Backing list handed by reference to matchAdapter; it is only assigned when a load returns a
     * non-null reply.
     */
    private List<ChatEntry> matchItems;
    /**
     * Replaced by a new instance on every rebind. ChatActionTask notifies it before replacing it,
     * which works because that task only starts from a chat row, and chat rows exist only after an
     * adapter was set.
     */
    private ChatListAdapter chatAdapter;
    private MatchListAdapter matchAdapter;

    LinearLayout contentContainer;
    LinearLayout loadingBar;
    LinearLayout emptyMessage;
    /**
     * Set in onCreateView; initViews and the banner-ad lookup at the end of
     * LoadChatsTask.handleResult find their views through it.
     */
    public View rootView = null;
    AppSettings prefs;

    private AVLoadingIndicatorView loadingIndicator;
    private Context context;
    /**
     * Used only by ChatActionTask through showProgress and hideProgress; LoadChatsTask uses the
     * loading bar instead.
     */
    private ProgressDialog progressDialog;
    private ChatListFragment.Callback callback;
    public interface Callback {
    }

    /**
     * Public no-argument constructor, which Android's fragment framework requires in order to
     * recreate the fragment.
     */
    public ChatListFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every qualifying call starts another LoadChatsTask, so switching back and forth between
        // pages reloads the list each time.
        if (isVisibleToUser && isResumed()) {
            new LoadChatsTask("").execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        initViews();
        setupOptional();
        // The Handler binds to the calling main thread, so the delayed Runnable and the task it
        // starts are created on the UI thread, as AsyncTask.execute requires.
        final Handler handler = new Handler();
        if (getUserVisibleHint()) {

            // Posting the load instead of starting it directly lets onCreateView return the view
            // first; the task then starts 200 ms later.
            handler.postDelayed(new Runnable() {
                public void run() {
                    new LoadChatsTask("").execute();
                }
            }, 200);
        }
        return rootView;
    }
    private void setupOptional() {
    }
    /**
     * Must run before any task or adapter does its work, since they all read session, prefs, db,
     * context and the view fields assigned here.
     */
    private void initViews() {
        context = getActivity();
        chatList = (RecyclerView) rootView.findViewById(R.id.inboxlist);
        matchList = (RecyclerViewBouncy) rootView.findViewById(R.id.match_list);
        // Stops the chat list from taking part in nested scrolling with its scrolling parent.
        chatList.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        // horizontal orientation
        layoutManager.setOrientation(0);
        matchList.setLayoutManager(layoutManager);

        noMatchText = (TextView) rootView.findViewById(R.id.no_match_txt);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.rc_conatainer);
        loadingBar = (LinearLayout) rootView.findViewById(R.id.loadingbar);
        emptyMessage = (LinearLayout) rootView.findViewById(R.id.kosongpesan);
        // The indicator style name comes from the host activity's launch intent under the extra
        // "indicator".
        final String indicator = getActivity().getIntent().getStringExtra("indicator");
        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        loadingIndicator.setIndicator(indicator);
        prefs = new AppSettings(getActivity());
        session = new UserSession(getActivity());

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // The database is opened on every view creation.
        db = new DatabaseManager(context);
        db.open();

        // The progress dialog is created only while the host activity is present and not
        // finishing; ChatActionTask checks the same condition before showing it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
        }

        // The empty-message view starts hidden. Several later branches hide chatList only while
        // this view is GONE, so its state decides whether an empty result hides the list.
        if (emptyMessage.getVisibility() == View.VISIBLE) {
            emptyMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Posts a JSON body to the server URL plus the given path and returns the response body as
     * text. It runs on a worker thread through ChatActionTask.doInBackground and uses a client
     * with OkHttp's default timeouts.
     */
    public String postToEndpoint(String json, String path) {
        String response = null;
        OkHttpClient client = new OkHttpClient();
        String endpointUrl = session.getServerUrl() + path;
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON,
                json
        );

        Request request = new Request.Builder()
                .url(endpointUrl)
                .post(body)
                .build();

        try {
            // execute() blocks until the reply arrives and string() reads the whole body. HTTP
            // error statuses do not throw, so their body is returned like any other reply; only an
            // IOException leaves the result null.
            response = client.newCall(request).execute().body().string();

        } catch (IOException exception) {
        }

        return response;
    }

    /**
     * Same synchronous post as postToEndpoint, but always to CHAT_LIST_PATH, and with 15-second
     * connect, write and read timeouts. A timeout surfaces as an IOException and gives null.
     */
    public String postToChatList(String json) {
        String response = null;
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();

        String endpointUrl =  session.getServerUrl() + AppUtils.CHAT_LIST_PATH;
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON,
                json
        );

        Request request = new Request.Builder()
                .url(endpointUrl)
                .post(body)
                .build();

        try {
            // A null return here reaches LoadChatsTask.handleResult as the failure case, which
            // shows placeholder rows and a toast.
            response = client.newCall(request).execute().body().string();

        } catch (IOException exception) {
        }

        return response;
    }

    @Override
    public void onRefresh() {
        new LoadChatsTask("").execute();
    }

    /**
     * Shows the modal progress dialog and the swipe spinner together; only ChatActionTask calls
     * it, after setting the dialog message.
     */
    private void showProgress() {
        if (!progressDialog.isShowing())
            progressDialog.show();
        swipeRefresh.setRefreshing(true);
    }

    /**
     * Each part changes only if it is still showing, so the repeated calls in
     * ChatActionTask.handleResult for a single result do no harm.
     */
    private void hideProgress() {

        if (progressDialog.isShowing())
            progressDialog.dismiss();
        swipeRefresh.setRefreshing(false);

    }
    /**
     * Swaps the content container for the loading bar; showContent reverses every one of these
     * four changes.
     */
    void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        loadingIndicator.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(true);
    }

    void showContent() {
        loadingBar.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    /**
     * The URL varargs of execute are passed through to sendRequest but never read; the endpoint
     * comes from the session's server URL. onPreExecute prepares the body, doInBackground posts
     * it, and onPostExecute handles the reply, so requestJson is written on the UI thread before
     * the worker thread reads it.
     */
    public class LoadChatsTask extends AsyncTask<URL, Void, String> {

        /**
         * Holds the raw reply text, or null after a failed request.
         */
        String response;
        JSONObject requestJson = null;
        String label = "";

        public LoadChatsTask(String label) {
            this.label = label;
        }

        /**
         * Runs on the AsyncTask worker thread, so the blocking network call inside sendRequest
         * stays off the UI thread.
         */
        @Override
        protected String doInBackground(URL... urls) {
            return sendRequest(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            // The loading view is shown only while the host activity is alive, but the request
            // body is built in every case.
            if (getActivity() != null && !getActivity().isFinishing()) {
                showLoading();
            }

            // All request values are read from session and preferences here on the UI thread; the
            // worker thread only serialises the finished object.
            requestJson = new JSONObject();
            try {
                requestJson.put("id", session.getRandomUserId());
                requestJson.put("longitude", session.getUserLong());
                requestJson.put("latitude", session.getUserLat());
                requestJson.put("dist", prefs.getSearchRadius());
                requestJson.put("token", prefs.getStringPreference("token"));
                // last_login carries the device's current date and time at the moment of the
                // request.
                requestJson.put("last_login", AppUtils.getCurrentDateTime());
                requestJson.put("email", session.getEmail());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * Runs on the worker thread and returns null when postToChatList could not get a reply.
         */
        protected String sendRequest(URL... urls) {
            response = postToChatList(requestJson.toString());
            return response;
        }

        /**
         * Three outcomes: a null result shows placeholder rows and a toast; status "1" syncs
         * tabel_jodoh and rebinds both lists; any other status or a parse error leaves the
         * adapters bound to their previous lists. Each ends with the content shown.
         */
        protected void handleResult(String result) {
            // Both lists are fresh on every call, so rows from earlier loads never carry over.
            List<ChatEntry> listContent = new ArrayList<>();
            List<ChatEntry> listMatch = new ArrayList<>();

            // A null result means postToChatList failed or threw IOException. Only placeholder rows
            // are shown, the match strip keeps its previous adapter, and a toast reports the
            // failure.
            if (result == null) {
                // Placeholder entries pass "0" in the slot where server rows pass penerima_id, and
                // pass an empty photo argument. The chat row handlers treat a receiverId of "0" as
                // not a conversation, so tapping such a row opens a dialog instead of a chat.
                listContent.add(new ChatEntry("Chat gratis", "ketika kakak sudah saling suka (saling centang), calon kakak akan muncul disini dan bisa chat dengan gratis", "", "Laki-laki", "0","20","0","","1","0","0","0"));
                // The ad-removal row needs all four conditions. For example, impresi 12, not
                // premium, dialogiklan "1" and sudahdiklik 1 adds it, while sudahdiklik 2 or
                // impresi 9 leaves it out.
                if (prefs.getIntPreference("impresi") >= 10 && !session.isPremium() && prefs.getStringPreference("dialogiklan").equalsIgnoreCase("1") && prefs.getIntPreference("sudahdiklik") < 2) {
                    listContent.add(new ChatEntry("Hapus Iklan", "Klik iklan yg full selayar 1x dan tunggu beberapa detik agar iklan menampilkan kontennya, setelah itu kakak tidak akan melihat iklan lagi di aplikasi hari ini", "", "Laki-laki", "0","20","0","","1","0","0","0"));
                }

                if (listContent.size()>0)  {
                    if (chatItems == null) {
                        chatItems = new ArrayList<>();
                    }
                    // The old views are removed and the shared list is cleared in place before it
                    // is refilled and handed to the new adapter.
                    chatList.removeAllViews();
                    chatItems.clear();
                    // Reversing puts the last-added entry first, so with the ad row present the
                    // list shows the ad row above the free-chat placeholder.
                    Collections.reverse(listContent);
                    chatItems.addAll(listContent);
                    //adapter dipasang atau data dipasang
                    chatAdapter = new ChatListAdapter(getActivity(), chatItems);
                    //adapter dipasang atau data dipasang
                    chatList.setAdapter(chatAdapter);
                    chatList.setVisibility(View.VISIBLE);
                    // setAdapter already triggers a full layout; this extra notify is redundant
                    // but has no visible effect.
                    chatAdapter.notifyDataSetChanged();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showContent();
                    }

                } else {
                    if (emptyMessage.getVisibility() == View.GONE) {
                    }

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        showContent();
                    }
                }



                if (getActivity() != null) {
                    // The toast needs only a non-null activity, while the showContent calls also
                    // require that the activity is not finishing.
                    Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat  lagi", Toast.LENGTH_SHORT).show();

                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showContent();
                }
            } else {
                // chatItems and matchItems now point at fresh lists that the current adapters do
                // not hold.
                chatItems = new ArrayList<>();
                matchItems = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "status" is missing, which skips
                    // straight to the catch below.
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        listContent.clear();
                        listMatch.clear();
                        // res is read as text and parsed again, which works whether the server
                        // sends res as a JSON array or as a string holding one.
                        JSONArray rows = new JSONArray(jsonObject.getString("res"));
                        for (int p = 0; p < rows.length(); p++) {
                            // Entries without a message go to the match strip, the rest to the chat list
                            if (rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("") ||
                                    rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("null")) {
                                // A JSON null reads back as the text "null", so empty and null
                                // messages both land in the strip. Within this branch the
                                // conditional message always yields the prompt text.
                                listMatch.add(new ChatEntry(
                                        AppUtils.decodeText(rows.getJSONObject(p).getString("nama")),
                                        ((rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("")||
                                                rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("null")) ?
                                                "Klik untuk memulai chat" :
                                                AppUtils.decodeText(rows.getJSONObject(p).getString("pesan"))),
                                        rows.getJSONObject(p).getString("foto1"),
                                        rows.getJSONObject(p).getString("jeniskelamin"),
                                        rows.getJSONObject(p).getString("tanggallahir"),
                                        rows.getJSONObject(p).getString("umur"),
                                        "0",
                                        rows.getJSONObject(p).getString("last_login"),
                                        rows.getJSONObject(p).getString("is_verified"),
                                        rows.getJSONObject(p).getString("relid"),
                                        rows.getJSONObject(p).getString("penerimaregid"),
                                        rows.getJSONObject(p).getString("penerima_id")
                                ));
                            } else {
                                // Within this branch the message is known to be non-empty, so the
                                // conditional always yields the decoded message. A row missing any
                                // of the fields read here throws, which ends the loop and skips
                                // the rebind.
                                listContent.add(new ChatEntry(
                                        AppUtils.decodeText(rows.getJSONObject(p).getString("nama")),
                                        ((rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("")||
                                                rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("null")) ?
                                                "Klik untuk memulai chat" :
                                                AppUtils.decodeText(rows.getJSONObject(p).getString("pesan"))),
                                        rows.getJSONObject(p).getString("foto1"),
                                        rows.getJSONObject(p).getString("jeniskelamin"),
                                        rows.getJSONObject(p).getString("tanggallahir"),
                                        rows.getJSONObject(p).getString("umur"),
                                        "0",
                                        rows.getJSONObject(p).getString("last_login"),
                                        rows.getJSONObject(p).getString("is_verified"),
                                        rows.getJSONObject(p).getString("relid"),
                                        rows.getJSONObject(p).getString("penerimaregid"),
                                        rows.getJSONObject(p).getString("penerima_id")
                                ));
                            }

                            // The date is recomputed for every row; tanggal is the day of the
                            // month, from 1 to 31. For example, on the 7th it is "7".
                            final Date date = new Date();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            String tanggal = String.valueOf(cal.get(Calendar.DATE));
                            //PROSES memasukan data dari server ke database sqlite
                            db.beginTransaction();
                            try {
                                // 38 columns and 38 placeholders, bound by position below. Both
                                // statements are compiled again for every row.
                                SQLiteStatement st = db.compileStatement("insert into tabel_jodoh (`u_name`, `u_jarak`, `u_umur`, `u_email`,`u_tanggallahir`,`u_bio`,`u_jeniskelamin`,`u_foto1`,`u_foto2`,`u_foto3`,`u_foto4`,`u_foto5`,`u_foto6`,`u_last_login`,`u_alamat`,`u_kota`,`u_pekerjaan`,`u_pendidikan`,`u_agama`,`u_suku`,`u_status`,`u_anak`,`u_hobi`,`u_merokok`,`u_bertato`,`u_tinggi`,`u_berat`,`u_tipebadan`,`u_anakke`,`u_darisaudara`,`u_kesiapan`,`u_target`,`u_kriteria`,`u_hallain`,`u_is_verified`,`u_id`,`is_swiped`,`waktu`) values (?, ?, ?, ?,?,?,?,?,?,?,?, ?, ?, ?,?,?,?,?,?,?,?, ?, ?, ?,?,?,?,?,?,?,?, ?, ?, ?,?,?,?,?);");
                                SQLiteStatement update = db.compileStatement("UPDATE tabel_jodoh SET `is_swiped` = ? where u_email = ?;");

                                // The row's email is the dedupe key. An unknown email inserts a
                                // new row, and a known one only updates is_swiped.
                                if (db.countJodohByEmail(rows.getJSONObject(p).getString("email")) == 0) {
                                    // Only name, age, email, birth date, gender, first photo, last
                                    // login, occupation, verification flag and id come from the
                                    // server row. u_jarak gets "0", is_swiped gets "3", waktu gets
                                    // the day of the month, and every other column gets an empty
                                    // string.
                                    st.bindString(1, AppUtils.decodeText(rows.getJSONObject(p).getString("nama")));
                                    st.bindString(2, "0");
                                    st.bindString(3, rows.getJSONObject(p).getString("umur"));
                                    // email and pekerjaan are read only for this table and not for
                                    // the ChatEntry lists, so a row without them still throws and
                                    // stops the whole loop.
                                    st.bindString(4, rows.getJSONObject(p).getString("email"));
                                    st.bindString(5, rows.getJSONObject(p).getString("tanggallahir"));
                                    st.bindString(6, "");
                                    st.bindString(7, rows.getJSONObject(p).getString("jeniskelamin"));
                                    st.bindString(8, rows.getJSONObject(p).getString("foto1"));
                                    st.bindString(9, "");
                                    st.bindString(10, "");
                                    st.bindString(11, "");
                                    st.bindString(12, "");
                                    st.bindString(13, "");
                                    st.bindString(14, rows.getJSONObject(p).getString("last_login"));
                                    st.bindString(15, "");
                                    st.bindString(16, "");
                                    st.bindString(17, rows.getJSONObject(p).getString("pekerjaan"));
                                    st.bindString(18, "");
                                    st.bindString(19, "");
                                    st.bindString(20, "");
                                    st.bindString(21, "");
                                    st.bindString(22, "");
                                    st.bindString(23, "");
                                    st.bindString(24, "");
                                    st.bindString(25, "");
                                    st.bindString(26, "");
                                    st.bindString(27, "");
                                    st.bindString(28, "");
                                    st.bindString(29, "");
                                    st.bindString(30, "");
                                    st.bindString(31, "");
                                    st.bindString(32, "");
                                    st.bindString(33, "");
                                    st.bindString(34, "");
                                    st.bindString(35, rows.getJSONObject(p).getString("is_verified"));
                                    st.bindString(36, rows.getJSONObject(p).getString("penerima_id"));
                                    st.bindString(37, "3");
                                    st.bindString(38, tanggal);
                                    st.executeInsert();
                                    st.clearBindings();
                                } else {
                                    update.bindString(1, "3");
                                    update.bindString(2, rows.getJSONObject(p).getString("email"));
                                    // executeInsert still runs the UPDATE; the row id it returns
                                    // is ignored.
                                    update.executeInsert();
                                    update.clearBindings();
                                }
                                // If a bind or execute throws before this point,
                                // setTransactionSuccessful is never reached, and endTransaction in
                                // the finally block rolls the row back.
                                st.close();
                                update.close();
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                        }
                        // The ad row is appended after the server rows, so the reverse below shows
                        // it first.
                        if (prefs.getIntPreference("impresi") >= 10 && !session.isPremium() && prefs.getStringPreference("dialogiklan").equalsIgnoreCase("1") && prefs.getIntPreference("sudahdiklik") < 2) {
                            listContent.add(new ChatEntry("Hapus Iklan", "Klik iklan yg full selayar 1x dan tunggu beberapa detik agar iklan menampilkan kontennya, setelah itu kakak tidak akan melihat iklan lagi di aplikasi hari ini", "", "Laki-laki", "0","20","0","","1","0","0","0"));
                        }

                        // The free-chat placeholder is added only when there is neither a
                        // conversation row nor an ad row.
                        if (listContent.size()==0)  {
                            listContent.add(new ChatEntry("Chat gratis", "ketika kakak sudah saling suka (saling centang), calon kakak akan muncul disini dan bisa chat dengan gratis", "", "Laki-laki", "0","20","0","","1","0","0","0"));
                        }

                        // A non-empty strip is refilled and bound to a new adapter, and the
                        // no-match text is hidden.
                        if (listMatch.size()>0)  {
                            matchList.removeAllViews();
                            if (matchAdapter != null) {
                                matchAdapter.notifyDataSetChanged();
                            }

                            matchItems.clear();
                            matchItems.addAll(listMatch);
                            //adapter dipasang atau data dipasang
                            matchAdapter = new MatchListAdapter(getActivity(), matchItems);
                            //adapter dipasang atau data dipasang
                            matchList.setAdapter(matchAdapter);
                            matchAdapter.notifyDataSetChanged();

                            noMatchText.setVisibility(View.GONE);
                        } else {
                            // matchItems is still the fresh empty list from above, so the strip is
                            // emptied and the no-match text is shown.
                            matchAdapter = new MatchListAdapter(getActivity(), matchItems);
                            //adapter dipasang atau data dipasang
                            matchList.setAdapter(matchAdapter);
                            matchAdapter.notifyDataSetChanged();
                            noMatchText.setVisibility(View.VISIBLE);
                        }

                        if (listContent.size()>0)  {
                            chatList.removeAllViews();

                            if (chatAdapter != null) {
                                chatAdapter.notifyDataSetChanged();
                            }

                            chatItems.clear();
                            // Reversing shows the newest-added entry first. For example, server
                            // rows A and B plus the ad row display as ad row, B, A.
                            Collections.reverse(listContent);
                            chatItems.addAll(listContent);
                            //adapter dipasang atau data dipasang
                            chatAdapter = new ChatListAdapter(getActivity(), chatItems);
                            //adapter dipasang atau data dipasang
                            chatList.setAdapter(chatAdapter);
                            chatList.setVisibility(View.VISIBLE);
                            chatAdapter.notifyDataSetChanged();
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showContent();
                            }
                        } else {
                            if (emptyMessage.getVisibility() == View.GONE) {
                                chatList.setVisibility(View.GONE);
                            }

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showContent();
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // listContent is empty here only when the status was not "1" or parsing failed
                // before any chat row was added. Since initViews left emptyMessage GONE, the chat
                // list is then hidden.
                if (listContent.size()==0) {
                    //atau menghilangin rv
                    if (emptyMessage.getVisibility() == View.GONE) {
                        chatList.setVisibility(View.GONE);

                    }
                }
                // Any other status or a parse error also ends the loading.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showContent();
                }
            }

            // The banner is requested after every result, failures included, provided ads are
            // enabled, the user is not premium and sudahdiklik is below 2.
            if (prefs.getStringPreference("iklan").equalsIgnoreCase("1")) {
                if (!session.isPremium() && prefs.getIntPreference("sudahdiklik") < 2) {
                    //iklan
                    LinearLayout adContainer = (LinearLayout) rootView.findViewById(R.id.adscontainer);
                    AppUtils.showBannerAd(adContainer, getActivity());
                    //iklan
                }
            }

        }

    }

    /**
     * Holds its list by reference, so clearing or refilling chatItems changes what an attached
     * adapter shows. Glide calls use the fragment's context field, not the constructor argument.
     */
    private class ChatListAdapter extends RecyclerView.Adapter {

        private final List<ChatEntry> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChatHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createChatHolder is the only holder factory and there is a
            // single view type.
            bindChatHolder((ChatViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ChatListAdapter(Context context, List<ChatEntry> chatItems) {
            items = chatItems;
        }

        public ChatViewHolder createChatHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_chat, parent, false);
            return new ChatViewHolder(v);
        }

        /**
         * Sets the labels and avatar and attaches three click listeners. New listeners capture the
         * current entry on every bind, so a recycled holder never acts on a stale row.
         */
        public void bindChatHolder(ChatViewHolder holder, final int position) {

            final ChatEntry entry = items.get(position);

            // An empty last-login value is shown as Online; any other value is formatted by
            // AppUtils.formatLastActive after the word Aktif.
            if (entry.lastLogin.equalsIgnoreCase("")) {
                holder.activeLabel.setText("Online");
            } else {
                holder.activeLabel.setText("Aktif " + AppUtils.formatLastActive(entry.lastLogin));
            }

            // Only the exact value "1", ignoring case, counts as verified; any other value gets
            // the FREE label and the unverified icon.
            if (entry.isVerified.equalsIgnoreCase("1")) {
                holder.verifiedIcon.setBackgroundResource(R.drawable.ic_verified);
                holder.verifiedLabel.setText("VIP");
                holder.verifiedLabel.setTextColor(getResources().getColor(R.color.green_500));
            } else {
                holder.verifiedLabel.setText("FREE");
                holder.verifiedLabel.setTextColor(getResources().getColor(R.color.orange_300));
                holder.verifiedIcon.setBackgroundResource(R.drawable.ic_unverified);
            }

            holder.senderName.setText(entry.name);
            holder.messagePreview.setText(entry.message);
            // With an empty photo no Glide request is made for this bind.
            if (!entry.photo.equalsIgnoreCase("")) {
                // "perempuan", in any case, selects the girl placeholder; every other gender value
                // uses the boy placeholder. Both use the same error image.
                if ((entry.gender.equalsIgnoreCase("perempuan"))) {
                    Glide.with(context)
                            .load(entry.photo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(0.5f)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .placeholder(R.drawable.placegirl)
                                    .error(R.drawable.ic_user)
                            )
                            .into(holder.avatarImage);
                } else {
                    Glide.with(context)
                            .load(entry.photo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .thumbnail(0.5f)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                    .placeholder(R.drawable.palceboy)
                                    .error(R.drawable.ic_user)
                            )
                            .into(holder.avatarImage);
                }
            }

            holder.avatarImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    {
                        // Placeholder rows carry receiverId "0", so tapping their avatar does
                        // nothing.
                        if (!entry.receiverId.equalsIgnoreCase("0")) {
                            // The profile screen gets the receiver through session preferences,
                            // not through intent extras, so the values must be written before
                            // startActivity.
                            session.setPreference("pid", entry.receiverId);
                            session.setPreference("asalprofile", "12");

                            startActivity(new Intent(getActivity(), ProfileCheckinMain.class));
                        }
                    }
                }
            });

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The six session keys are written before the chat screen starts. Finishing
                    // the host activity afterwards closes this list, unlike Kirim pesan in the
                    // match strip.
                    if (!entry.receiverId.equalsIgnoreCase("0")) {
                        session.setPreference("nama_penerima", entry.name);
                        session.setPreference("nama_plat", entry.message);
                        session.setPreference("penerimaregid", entry.receiverRegId);
                        session.setPreference("penerima_id", entry.receiverId);
                        session.setPreference("ppfoto1", entry.photo);
                        session.setPreference("relid", entry.relId);
                        startActivity(new Intent(getActivity(), ChatCustomer.class));
                        getActivity().finish();
                    } else {
                        // Placeholder rows show their own title and text in a dialog, and both
                        // buttons only close it.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setCancelable(true);
                        dialog.setTitle(entry.name);
                        dialog.setMessage(entry.message);
                        dialog.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                }).setNegativeButton("batal", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }
                        });

                        AlertDialog alert = dialog.create();
                        alert.show();
                    }
                }
            });

            holder.blockButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The options menu is offered only for real conversations; on placeholder rows
                    // the block button does nothing.
                    if (!entry.receiverId.equalsIgnoreCase("0")) {
                        final String[] options = new String[]{"Blokir", "Hapus pesan", "Batal"};

                        AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
                        optionsDialog.setTitle("Options");
                        optionsDialog
                                .setItems(options, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Index 0 is block and index 1 is delete; Batal at index 2
                                        // matches no case and just closes the menu.
                                        switch (which) {
                                            case 0:
                                                // Blocking needs a balance of at least 2 coins. For
                                                // example, 1.5 opens the not-enough-coins dialog and
                                                // 2 continues to confirmation. The coins are
                                                // deducted later in ChatActionTask.handleResult.
                                                if (prefs.getFloatBalance() >= 2) {
                                                    // Block user
                                                    if (prefs.getStringPreference("blokiraja").equalsIgnoreCase("")) {
                                                        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                                                        confirmDialog.setCancelable(true);
                                                        confirmDialog.setTitle("Blokir");
                                                        confirmDialog.setMessage("Kami menghargai privasi pengguna, maka dari itu kami menyediakan fitur blokir. \n\nApakah kakak yakin akan memblokir " + entry.name + " ? \n\nperhatian tidak ada menu untuk mengembalikan blokir"  + "\n\n" + getResources().getString(R.string.fiturdes2));
                                                        confirmDialog.setPositiveButton("Ok",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        new ChatActionTask(entry.relId, "", "blokir").execute();
                                                                    }
                                                                }).setNegativeButton("Jangan tampilkan lagi", new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(final DialogInterface dialog, final int which) {
                                                                // This button only stores the preference and does
                                                                // not block; the user has to open the menu again to
                                                                // block.
                                                                prefs.setPreference("blokiraja", "ok");

                                                            }
                                                        });

                                                        AlertDialog alert = confirmDialog.create();
                                                        alert.show();
                                                    } else {
                                                        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                                                        confirmDialog.setCancelable(true);
                                                        confirmDialog.setTitle("Block?");
                                                        confirmDialog.setMessage("Apakah kakak yakin akan memblokir " + entry.name + " ? \n\nperhatian tidak ada menu untuk mengembalikan blokir");
                                                        confirmDialog.setPositiveButton("Blokir",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        new ChatActionTask(entry.relId, "", "blokir").execute();
                                                                    }
                                                                }).setNegativeButton("Batal", new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(final DialogInterface dialog, final int which) {


                                                            }
                                                        });

                                                        AlertDialog alert = confirmDialog.create();
                                                        alert.show();
                                                    }

                                                } else {
                                                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                                                    confirmDialog.setCancelable(true);
                                                    confirmDialog.setTitle(getResources().getString(R.string.saldotitle));
                                                    // The Ok button here only closes the dialog.
                                                    confirmDialog.setMessage("perlu 2 koin untuk memblokir "+ entry.name +" ? \n\n" + getResources().getString(R.string.saldodes));
                                                    confirmDialog.setPositiveButton("Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                }
                                                            });

                                                    AlertDialog alert = confirmDialog.create();
                                                    alert.show();
                                                }

                                                break;
                                            case 1:
                                                // Delete conversation
                                                if (session.isPremium()) {
                                                    db.deleteChatByRelid(entry.relId);

                                                    // ChatActionTask compares the receiver id with the
                                                    // own id.
                                                    new ChatActionTask(entry.relId, entry.receiverId, "hapus").execute();
                                                } else {
                                                    // For non-premium users this dialog only informs;
                                                    // nothing is deleted.
                                                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                                                    confirmDialog.setCancelable(true);
                                                    confirmDialog.setTitle(getResources().getString(R.string.premiumtitle));
                                                    confirmDialog.setMessage("Hapus pesan " + entry.name + " ? \n\n" + getResources().getString(R.string.premiumdes));
                                                    confirmDialog.setPositiveButton("Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                }
                                                            });

                                                    AlertDialog alert = confirmDialog.create();
                                                    alert.show();
                                                }

                                                break;
                                        }
                                    }


                                });
                        optionsDialog.show();
                    }
                }
            });
        }

        /**
         * Looks up every row view once per inflated layout so that binding does not repeat
         * findViewById.
         */
        public class ChatViewHolder extends RecyclerView.ViewHolder {

            public TextView senderName;
            public TextView messagePreview;
            public TextView activeLabel;
            public TextView verifiedLabel;
            public ImageView verifiedIcon;
            public ImageView avatarImage;
            public LinearLayout rowLayout;
            public TextView distanceLabel;
            public LinearLayout blockButton;

            public ChatViewHolder(View itemView) {
                super(itemView);

                senderName = (TextView) itemView.findViewById(R.id.pengirim);
                messagePreview = (TextView) itemView.findViewById(R.id.content);
                avatarImage = (ImageView) itemView.findViewById(R.id.img_profile);
                rowLayout = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
                activeLabel = (TextView) itemView.findViewById(R.id.activeTextView);
                verifiedLabel = (TextView) itemView.findViewById(R.id.verifiedid);
                verifiedIcon = (ImageView) itemView.findViewById(R.id.imgverif);
                distanceLabel = (TextView) itemView.findViewById(R.id.distanceTextView);
                blockButton = (LinearLayout) itemView.findViewById(R.id.btnBlock);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + senderName.getText() + "'";
            }
        }
    }

    /**
     * Also holds its list by reference. Every entry in the strip comes from a server row, so
     * unlike the chat list it has no placeholder entries.
     */
    private class MatchListAdapter extends RecyclerView.Adapter {

        private final List<ChatEntry> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createMatchHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindMatchHolder((MatchViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public MatchListAdapter(Context context, List<ChatEntry> matchItems) {
            items = matchItems;
        }

        public MatchViewHolder createMatchHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matchs_layout, parent, false);
            return new MatchViewHolder(v);
        }

        public void bindMatchHolder(MatchViewHolder holder, final int position) {
            // Unlike the chat list, the photo is loaded even when it is empty, and Glide then
            // shows the error image.
            final ChatEntry entry = items.get(position);

            holder.usernameText.setText(entry.name);

            // The placeholder choice follows the same gender check as the chat rows.
            if ((entry.gender.equalsIgnoreCase("perempuan"))) {
                Glide.with(context)
                        .load(entry.photo)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(0.5f)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                .placeholder(R.drawable.placegirl)
                                .error(R.drawable.ic_user)
                        )
                        .into(holder.avatarImage);
            } else {
                Glide.with(context)
                        .load(entry.photo)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .thumbnail(0.5f)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                .placeholder(R.drawable.palceboy)
                                .error(R.drawable.ic_user)
                        )
                        .into(holder.avatarImage);
            }

            // The avatar and the row open the same three-option menu, so both click handlers must
            // be changed together.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String[] options = new String[]{"Lihat Profil", "Kirim pesan", "Batal"};

                    AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
                    optionsDialog.setTitle("Options");
                    optionsDialog
                            .setItems(options, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // Viewing a profile is skipped for a receiverId of
                                            // "0", but the Kirim pesan option has no such check.
                                            if (!entry.receiverId.equalsIgnoreCase("0")) {
                                                session.setPreference("pid", entry.receiverId);
                                                session.setPreference("asalprofile", "12");
                                                startActivity(new Intent(getActivity(), ProfileCheckinMain.class));
                                            }

                                            break;
                                        case 1:
                                            // Writes the same six session keys as a chat row tap
                                            // but keeps the host activity open.
                                            session.setPreference("nama_penerima", entry.name);
                                            session.setPreference("nama_plat", entry.message);
                                            session.setPreference("penerimaregid", entry.receiverRegId);
                                            session.setPreference("penerima_id", entry.receiverId);
                                            session.setPreference("ppfoto1", entry.photo);
                                            session.setPreference("relid", entry.relId);
                                            startActivity(new Intent(getActivity(), ChatCustomer.class));
                                            break;
                                    }
                                }


                            });
                    optionsDialog.show();
                }
            });

            // Duplicate of the avatar handler above; Batal at index 2 matches no case and just
            // closes the menu.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String[] options = new String[]{"Lihat Profil", "Kirim pesan", "Batal"};

                    AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
                    optionsDialog.setTitle("Options");
                    optionsDialog
                            .setItems(options, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            if (!entry.receiverId.equalsIgnoreCase("0")) {
                                                session.setPreference("pid", entry.receiverId);
                                                session.setPreference("asalprofile", "12");
                                                startActivity(new Intent(getActivity(), ProfileCheckinMain.class));
                                            }

                                            break;
                                        case 1:
                                            session.setPreference("nama_penerima", entry.name);
                                            session.setPreference("nama_plat", entry.message);
                                            session.setPreference("penerimaregid", entry.receiverRegId);
                                            session.setPreference("penerima_id", entry.receiverId);
                                            session.setPreference("ppfoto1", entry.photo);
                                            session.setPreference("relid", entry.relId);
                                            startActivity(new Intent(getActivity(), ChatCustomer.class));
                                            break;
                                    }
                                }


                            });
                    optionsDialog.show();
                }
            });
        }

        public class MatchViewHolder extends RecyclerView.ViewHolder {

            public TextView usernameText;
            public ImageView avatarImage;
            public LinearLayout rowLayout;

            public MatchViewHolder(View itemView) {
                super(itemView);

                usernameText = (TextView) itemView.findViewById(R.id.username);
                avatarImage = (ImageView) itemView.findViewById(R.id.user_image);
                rowLayout = (LinearLayout) itemView.findViewById(R.id.lyt_parent);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + usernameText.getText() + "'";
            }
        }
    }

    /**
     * A "hapus" action posts to DELETE_CHAT_PATH, and any other action posts to BLOCK_USER_PATH.
     * Non-delete actions then deduct coins, and a status "1" reply replaces the chat list; the
     * match strip and tabel_jodoh are left as they are.
     */
    public class ChatActionTask extends AsyncTask<URL, Void, String> {

        String response;
        /**
         * Stays empty for block requests, so the server receives empty "hapus" and "hapusberapa"
         * values for them.
         */
        String hapusberapa = "";
        JSONObject requestJson = null;
        String deleterId = "";
        String emptyValue = "";
        String relId;
        String action;
        String receiverId;

        /**
         * receiverId is read only for "hapus"; block calls pass "".
         */
        public ChatActionTask(String relId, String receiverId, String action) {
            this.relId = relId;
            this.action = action;
            this.receiverId = receiverId;
        }

        @Override
        protected String doInBackground(URL... urls) {
            return sendRequest(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            if (action.equalsIgnoreCase("hapus")) {
                // For "hapus" both the session user id and the receiver id must parse as int, or
                // NumberFormatException is thrown on the UI thread before any request is sent.
                // deleterId is always the own id; only hapusberapa says which side of the pair it
                // is. Example: own id 12 and receiver 40 give hapus "12", hapusberapa "1"; own id
                // 40 and receiver 12 give hapus "40", hapusberapa "2". Equal ids also give "2".
                int ownId = Integer.parseInt(session.getRandomUserId());
                int otherId = Integer.parseInt(receiverId);
                if (ownId < otherId) {
                    deleterId = String.valueOf(ownId);
                    hapusberapa = "1";
                } else {
                    hapusberapa = "2";
                    deleterId = String.valueOf(ownId);
                }
            }

            // The progress dialog and swipe spinner show only while the host activity is alive;
            // hideProgress clears them in handleResult.
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.setMessage("Loading... ");
                showProgress();
            }

            // Uses the same base fields as the chat list request, plus relid, hapus and
            // hapusberapa.
            requestJson = new JSONObject();
            try {

                requestJson.put("id", session.getRandomUserId());
                requestJson.put("longitude", session.getUserLong());
                requestJson.put("latitude", session.getUserLat());
                requestJson.put("dist", prefs.getSearchRadius());
                requestJson.put("token", prefs.getStringPreference("token"));
                requestJson.put("relid", relId);
                requestJson.put("hapus", deleterId);
                requestJson.put("hapusberapa", hapusberapa);
                requestJson.put("last_login", AppUtils.getCurrentDateTime());
                requestJson.put("email", session.getEmail());
                // put replaces an existing key, so the body has a single last_login holding this
                // second timestamp.
                requestJson.put("last_login", AppUtils.getCurrentDateTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * Runs on the worker thread and picks the endpoint from the action, comparing
         * case-insensitively.
         */
        protected String sendRequest(URL... urls) {
            if (action.equalsIgnoreCase("hapus")) {
                response = postToEndpoint(requestJson.toString(), AppUtils.DELETE_CHAT_PATH);
            } else {
                response = postToEndpoint(requestJson.toString(), AppUtils.BLOCK_USER_PATH);
            }

            return response;
        }

        protected void handleResult(String result) {
            List<ChatEntry> listContent = new ArrayList<>();

            // The deduction happens before the reply is examined, so it applies to a failed or
            // null block request too. For example, if getCheapKoinBalance returns 2, a balance of
            // 5 becomes 3.
            if (!action.equalsIgnoreCase("hapus")) {
                prefs.setFloatBalance(prefs.getFloatBalance() - prefs.getCheapKoinBalance());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Koin berkurang " + prefs.getCheapKoinBalance(), Toast.LENGTH_SHORT).show();
                }
            }

            // After a failure the list is not touched here, but the check at the end still hides
            // it.
            if (result == null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideProgress();
                    Toast.makeText(getActivity(), "Data tidak ditemukan, coba beberapa saat lagi", Toast.LENGTH_SHORT).show();
                }
            } else {
                // chatItems now points at a fresh list, while the current adapter keeps the old
                // one until the rebind below.
                chatItems = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("1")) {

                        listContent.clear();
                        // Unlike LoadChatsTask, every row goes to the chat list: empty messages
                        // get the prompt text, nothing is written to tabel_jodoh, and no
                        // placeholder or ad row is added.
                        JSONArray rows = new JSONArray(jsonObject.getString("res"));
                        for (int p = 0; p < rows.length(); p++) {
                            listContent.add(new ChatEntry(
                                    AppUtils.decodeText(rows.getJSONObject(p).getString("nama")),
                                    ((rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("")||
                                            rows.getJSONObject(p).getString("pesan").equalsIgnoreCase("null")) ?
                                            "Klik untuk memulai chat" :
                                            AppUtils.decodeText(rows.getJSONObject(p).getString("pesan"))),
                                    rows.getJSONObject(p).getString("foto1"),
                                    rows.getJSONObject(p).getString("jeniskelamin"),
                                    rows.getJSONObject(p).getString("tanggallahir"),
                                    rows.getJSONObject(p).getString("umur"),
                                    "0",
                                    rows.getJSONObject(p).getString("last_login"),
                                    rows.getJSONObject(p).getString("is_verified"),
                                    rows.getJSONObject(p).getString("relid"),
                                    rows.getJSONObject(p).getString("penerimaregid"),
                                    rows.getJSONObject(p).getString("penerima_id")

                            ));
                        }

                        if (listContent != null)  {
                            chatList.removeAllViews();
                            // Notifies the adapter that is about to be replaced, which still holds
                            // the previous list.
                            chatAdapter.notifyDataSetChanged();
                            chatItems.clear();
                            // Reversing shows the last reply row first; for example, rows A, B, C
                            // display as C, B, A.
                            Collections.reverse(listContent);
                            chatItems.addAll(listContent);
                            //adapter dipasang atau data dipasang
                            chatAdapter = new ChatListAdapter(getActivity(), chatItems);
                            //adapter dipasang atau data dipasang
                            chatList.setAdapter(chatAdapter);
                            chatList.setVisibility(View.VISIBLE);
                            chatAdapter.notifyDataSetChanged();
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                hideProgress();
                            }

                        } else {
                            if (emptyMessage.getVisibility() == View.GONE) {
                                chatList.setVisibility(View.GONE);
                            }

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                hideProgress();
                            }
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Any other status or a parse error also ends the progress.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideProgress();
                }
            }

            // This also runs after a null result, because listContent is still empty then, so a
            // failed request hides the chat list while emptyMessage is GONE.
            if (listContent.size()==0) {
                //atau menghilangin rv
                if (emptyMessage.getVisibility() == View.GONE) {
                    chatList.setVisibility(View.GONE);
                }
            }

        }
    }
}
