/*
 * Shows one chat conversation and keeps a local SQLite table, tabel_chat, in step with a server
 * over JSON POST requests. On creation it saves the result of getMaxChatId for the current "relid"
 * as "idchat" and starts LoadChatTask, which posts that value with session data, merges the
 * returned rows into tabel_chat, and rebuilds the list from the database. sendMessage masks listed
 * words and long digit runs, stores the text locally and in the "pmessage" and "prealmessage"
 * preferences, then starts SendChatTask, which posts those preferences and merges the reply the
 * same way. A bottom swipe, or a broadcast with action "unique_name" received while the screen is
 * resumed, reloads. The "edittext" and "id_unik" preferences carry edit state from sendMessage
 * into SendChatTask.
 */
package com.app.menikah.chat;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.ChatMessage;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.UserSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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

/**
 * Screen for a single conversation. It is its own listener for the keyboard send action and for
 * swipe refresh, and it owns the database handle and views that its inner tasks and adapter use.
 */
public class ChatCustomer extends AppCompatActivity implements TextView.OnEditorActionListener,
        SwipyRefreshLayout.OnRefreshListener {
    /**
     * Session store read for the ids, partner data and per-message values that sendMessage writes
     * and both tasks read back.
     */
    UserSession preferences;
    /**
     * Settings store that holds the "token" and the "idchat" value sent with each request.
     */
    AppSettings settings;
    DatabaseManager database;
    public final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public final int permissionRequestCode = 138;
    ImageView profilePhoto;
    SwipyRefreshLayout swipeRefresh;
    private ImageView sendButton; //Button to send message
    ImageButton backButton;
    RecyclerView recyclerView;
    private ChatAdapter adapter;
    private TextView partnerName;
    /**
     * Replaced with a new list in each task's onPostExecute and then handed to a new ChatAdapter,
     * so the adapter always holds the most recent list.
     */
    private List<ChatMessage> messages; //ArrayList to store chat messages
    EditText messageInput; //EditText to control message to be sent
    private RelativeLayout progressHolder;
    private Activity activity;
    private LinearLayoutManager layoutManager;
    private int messageType = 1;

    /**
     * Parses input with inputFormat in the default locale and re-renders it with outputFormat. For
     * example, with the formats the adapter passes, an input time of 14:05:00 comes out as 02:05
     * followed by the locale's PM marker, because hh is a 12-hour field and a adds the marker.
     */
    public static String formatDate(String input, String inputFormat, String outputFormat){
        DateFormat inputFormatter = new SimpleDateFormat(inputFormat, Locale.getDefault());
        DateFormat outputFormatter = new SimpleDateFormat(outputFormat, Locale.getDefault());

        Date date = null;
        try {
            date = inputFormatter.parse(input);
        } catch (ParseException e) {

        }
        // Starts from the raw input, so text that cannot be parsed is returned unchanged instead
        // of an empty or null value.
        String formattedDate = input;
        if (date!=null) {
            formattedDate = outputFormatter.format(date);
        }
        return formattedDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before setContentView, because the framework refuses
        // window features once content has been set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chatcustomer);

        // setStatusBarColor exists from API 21 and only takes effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent status flag is cleared,
        // which the next two lines do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        // Opened once here. sendMessage and both tasks' onPostExecute methods write through this
        // same handle.
        database = new DatabaseManager(this);
        database.open();
        preferences = new UserSession(this);
        settings = new AppSettings(this); //Setup settings
        swipeRefresh = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        swipeRefresh.setOnRefreshListener(this);
        // With the direction set to BOTTOM, only pulls from the bottom edge reach onRefresh with a
        // reload.
        swipeRefresh.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        sendButton = (ImageView) findViewById(R.id.send_message); //Initialize send button from layout file
        backButton = (ImageButton) findViewById(R.id.back_btn); //Initialize back button from layout file
        // Clearing "edittext" puts sendMessage in insert mode. Clearing "id_unik" makes the first
        // SendChatTask derive a fresh id_unik instead of reusing one left over from an earlier
        // screen.
        preferences.setPreference("edittext", "");
        preferences.setPreference("id_unik", "");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_chat); //Initialize recycler view
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        profilePhoto = (ImageView) findViewById(R.id.ppfoto1);

        // Loads the image from the "ppfoto1" preference, shows a half-size thumbnail first,
        // cross-fades to the full image, and crops it to a circle.
        Glide.with(this)
                .load(preferences.getPreference("ppfoto1"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(profilePhoto);


        recyclerView.setLayoutManager(layoutManager); //Set layout manager to recyclerview
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        partnerName = (TextView) findViewById(R.id.nama_penerima); //Text view for the recipient's name
        messageInput = (EditText) findViewById(R.id.edit_text_message); //Initialize edit_text_message
        messageInput.setOnEditorActionListener(this); //set action listener for message sending
        partnerName.setText(preferences.getPreference("nama_penerima")); //Set partner user name

        progressHolder = (RelativeLayout) findViewById(R.id.progressBarHolder);
        activity = this;
        // The overlay stays up until a task parses a non-null reply, and each task's onPostExecute
        // hides it again.
        if (progressHolder.getVisibility() == View.GONE){
            progressHolder.setVisibility(View.VISIBLE);
        }

        //set the sendMessage function to work when sendButton is pressed
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send message when this button is pressed
                sendMessage();
            }
        });
        // Starts a new MainActivity instead of finishing this one, matching onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Go back to the main screen when this button is pressed
                startActivity(new Intent(ChatCustomer.this, MainActivity.class));
            }
        });
        /**
         * Remember the latest local chat id, then load the chat
         * */
        settings.setPreference("idchat", ""+database.getMaxChatId(preferences.getPreference("relid")));

        // Whatever "idchat" was just saved is what this task's request sends as "id".
        new LoadChatTask("").execute();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, which would finish the activity, with launching
        // MainActivity.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Function to send message from user
     * to his chat partner
     * */
    public void sendMessage() {

        // Empty input is ignored, so pressing send with nothing typed changes neither the database
        // nor the preferences.
        String message = messageInput.getText().toString();
        if (message.length()>0) {
            String timestamp = AppUtils.getCurrentDateTime();
            // Upper-cases only the first character. For example, "hello there" becomes "Hello
            // there". This needs at least one character, which the length check guarantees.
            String text = message.substring(0, 1).toUpperCase() + message.substring(1);
            // words to mask
            final List<String> blockedWords = Arrays.asList(
                    "anjing","masa lalu","kontol","facebook","fb","efbe","bokep","porno","twiter","instagram","ig","facebook.com","fb.me","whatsapp","wa","whatsp","whatsaap","whatsaaps","whasap","nomor","telepon","pulsa","insta","inst4gr4m","f4c3b00k","wh4ts4pp","kontol","Memek","Ngentot","Ngewe","itil","Perek","Pecun","Bencong","Banci","Jablay","Maho","Buta","Budek","Bolot","Jelek","Kurap","Bantet","Cebol","tocil","ceking","gembrot","Bintit","toket","tai","Setan","Iblis","Keparat","Bejad","Gembel","Brengsek","Babi","Monyet","Kunyuk","Bajingan","Asu","Bangsat","Kampret","vagina","kimcil","wasap","wasap"
            );


            for (String word : blockedWords) {
                // Case-insensitive, bounded by \b, and allowing punctuation other than spaces and
                // hyphens next to the word. For example, "see fb!" becomes "see  *** !". The words
                // are inserted into the pattern unescaped, so the "." in "facebook.com" matches
                // any character.
                text = text.replaceAll("(?i)\\b[^\\w -]*" + word + "[^\\w -]*\\b", " *** ");
            }
            // mask digit sequences that look like phone numbers
            String masked = text.replaceAll("(?<![0-9])[0-9]{4,15}(?![0-9])", " *** ");

            // SendChatTask reads this preference back as the posted "message" and uses it in the
            // derived id_unik hash.
            preferences.setPreference("pmessage", masked);

            // Preview text for the notification. Text of 50 or more characters is cut to its first
            // 40 plus "...", so a 60-character message becomes 43 characters, while a 49-character
            // message is kept whole.
            if (masked.length()>=50){
                preferences.setPreference("prealmessage", masked.substring(0, 40) + "...");
            }else{
                preferences.setPreference("prealmessage", masked);
            }
            // An empty "edittext" means a new message: a local row is inserted with the own id as
            // sender and "penerima_id" as receiver before the send. Otherwise "edittext" is the
            // key passed to updateChatMessage to rewrite an existing row.
            if (preferences.getPreference("edittext").equalsIgnoreCase("")) {
                database.insertChat(masked, preferences.getRandomUserId(), preferences.getPreference("penerima_id"), timestamp, preferences.getPreference("relid"));
                new SendChatTask("").execute();
            }else{
                database.updateChatMessage(masked, preferences.getPreference("edittext"));
                // execute runs onPreExecute synchronously on this thread, so the task has already
                // read "id_unik" into its request before the next line clears it.
                new SendChatTask("").execute();
                preferences.setPreference("id_unik", "");
                preferences.getPreferenceInt("position");
                preferences.setPreference("edittext", "");
                preferences.setPreferenceInt("position", 0);
            }

            // Cleared only after the masked text has been saved into the preferences that the task
            // reads.
            messageInput.setText("");
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's send action sends. Returning true consumes that event, and any other
        // action falls through to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();

            handled = true;
        }
        return handled;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so a reload broadcast never
        // reaches a paused screen and the receiver is not left registered.
        registerReceiver(refreshReceiver,
                new IntentFilter("unique_name"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * Any broadcast that matches the "unique_name" filter triggers a full reload through
     * LoadChatTask.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new LoadChatTask("").execute();
        }
    };
    // Send JSON POST request
    public String postRequest(String body, String path) {
        OkHttpClient client = new OkHttpClient();

        String postUrl = preferences.getServerUrl() + path;
        MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");

        RequestBody requestBody = RequestBody.create(JSON, body);
        Request request = new Request.Builder()
                .url(postUrl)
                .post(requestBody)
                .build();
        String result = null;
        try {
            Response response = client.newCall(request).execute();
            // The body is returned for any HTTP status. Only an IOException produces null, which
            // both tasks treat as "no data".
            result = response.body().string();
        } catch (IOException e) {
            Log.e("CHAT", "error in getting response get request okhttp");
        }
        return result;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        Log.d("MainActivity", "Refresh triggered at "
                + (direction == SwipyRefreshLayoutDirection.TOP ? "top" : "bottom"));
        // Top pulls are only logged. Bottom pulls reload the conversation.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            new LoadChatTask("").execute();
        }
    }

    /**
     * Fetches the conversation. onPreExecute builds the request on the UI thread, doInBackground
     * posts it, and onPostExecute writes the returned rows into tabel_chat and redraws from the
     * database.
     */
    public class LoadChatTask extends AsyncTask<URL, String, String> {
        String tag, response;
        JSONObject jsonObject = null;
        String hapusberapa = "";
        String getMessage = "";
        String myid = "";
        int ownId, partnerId = 0;

        public LoadChatTask(String tag) {
            this.tag = tag;
        }

        @Override
        protected void onPreExecute() {
            swipeRefresh.setRefreshing(true);
            // Both ids must be numeric strings, or parseInt throws. "hapusberapa" is "1" when the
            // own id is lower and "2" otherwise, including when the ids are equal. For example,
            // own id 5 with partner id 9 gives "1".
            ownId = Integer.parseInt(preferences.getRandomUserId());
            partnerId = Integer.parseInt(preferences.getPreference("penerima_id"));
            if (ownId < partnerId) {
                hapusberapa = "1";
            } else {
                hapusberapa = "2";
            }
            if (progressHolder.getVisibility() == View.GONE){
                progressHolder.setVisibility(View.VISIBLE);
            }
            jsonObject = new JSONObject();
            try {
                jsonObject.put("relid", preferences.getPreference("relid"));
                jsonObject.put("token", settings.getStringPreference("token"));
                // Sends the value saved in onCreate from getMaxChatId for this "relid".
                jsonObject.put("id", settings.getStringPreference("idchat"));
                jsonObject.put("iduser", preferences.getRandomUserId());
                jsonObject.put("hapusberapa", hapusberapa);
                jsonObject.put("last_login", AppUtils.getCurrentDateTime());
                jsonObject.put("email", preferences.getEmail());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(URL... params) {
            // Runs on a worker thread, so the blocking OkHttp call does not stall the UI.
            response = postRequest(jsonObject.toString(), AppUtils.loadChatPath);

            return response;
        }

        protected void onPostExecute(String response) {

            swipeRefresh.setRefreshing(false);

            // On a null reply, only a toast appears: the progress overlay stays and the list is
            // left as it was.
            if (response == null) {
                Toast.makeText(ChatCustomer.this, "Data tidak ditemukan.", Toast.LENGTH_SHORT).show();
            }
            else {
                messages = new ArrayList<>();
                List<ChatMessage> receivedMessages = new ArrayList<ChatMessage>();
                JSONObject reply = null;
                try {
                    // A non-JSON reply, or a missing "status" or "res", throws JSONException,
                    // which the catch below handles. The list is still rebuilt from the database
                    // afterwards.
                    reply = new JSONObject(response);
                    if (progressHolder.getVisibility() == View.VISIBLE){
                        progressHolder.setVisibility(View.INVISIBLE);
                    }

                    if (reply.getString("status").equalsIgnoreCase("1")) {
                        receivedMessages.clear();
                        // "res" is read as a string and parsed again as a JSON array of row
                        // objects.
                        JSONArray jArray = new JSONArray(reply.getString("res"));
                        // Wraps every row in one transaction. If any field lookup throws before
                        // setTransactionSuccessful, endTransaction in the finally block rolls back
                        // the whole batch.
                        database.beginTransaction();
                        try {
                            // Both statements are compiled once and reused for each row, with
                            // their bindings cleared after every execution.
                            SQLiteStatement stmt = database.compileStatement("insert into tabel_chat (`message`, `pengirim_id`, `penerima_id`, `created_at`,`idchat`,`relid`,`id_unik`) values (?, ?, ?, ?,?,?,?);");
                            SQLiteStatement update = database.compileStatement("UPDATE tabel_chat SET `message` = ? where id_unik = ?;");
                            for (int i = 0; i < jArray.length(); i++) {
                                // A server row whose "id" has no local match is inserted, unless
                                // its message is the literal text "null" in any case. A row whose
                                // id already exists locally has its message rewritten, matched by
                                // id_unik rather than by id.
                                if (database.countChatById(jArray.getJSONObject(i).getString("id")) == 0
                                        && !jArray.getJSONObject(i).getString("message").equalsIgnoreCase("null")) {
                                    // Messages containing "+" are passed through
                                    // AppUtils.decodeText before storage. SendChatTask stores
                                    // server text as received.
                                    stmt.bindString(1, jArray.getJSONObject(i).getString("message").contains("+")
                                            ? AppUtils.decodeText(jArray.getJSONObject(i).getString("message"))
                                            : jArray.getJSONObject(i).getString("message"));
                                    stmt.bindString(2, jArray.getJSONObject(i).getString("pengirim_id"));
                                    stmt.bindString(3, jArray.getJSONObject(i).getString("penerima_id"));
                                    stmt.bindString(4, jArray.getJSONObject(i).getString("created_at"));
                                    stmt.bindString(5, jArray.getJSONObject(i).getString("id"));
                                    stmt.bindString(6, jArray.getJSONObject(i).getString("relid"));
                                    stmt.bindString(7, jArray.getJSONObject(i).getString("id_unik"));
                                    stmt.executeInsert();
                                    stmt.clearBindings();
                                }
                                else if (database.countChatById(jArray.getJSONObject(i).getString("id")) >= 1){
                                    update.bindString(1, jArray.getJSONObject(i).getString("message").contains("+")
                                            ? AppUtils.decodeText(jArray.getJSONObject(i).getString("message"))
                                            : jArray.getJSONObject(i).getString("message"));
                                    // The update key is the server's id_unik, so every local row
                                    // that shares it receives the new text.
                                    update.bindString(2, jArray.getJSONObject(i).getString("id_unik"));
                                    update.executeInsert();
                                    update.clearBindings();
                                }
                            }
                            stmt.close();
                            update.close();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Always runs after a non-null reply, whatever the status, so the screen reflects
                // the database even when the merge was skipped or rolled back.
                List<ChatMessage> storedMessages = database.getChatMessages(preferences.getPreference("relid"), 0, ChatCustomer.this);

                if (storedMessages != null) {
                    Log.e("chat", "User data is loaded! NULL");
                    messages.clear();
                    messages.addAll(storedMessages);
                    adapter = new ChatAdapter(ChatCustomer.this, messages);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // Jumps to the newest message only when more than two messages are shown.
                    if (adapter.getItemCount() > 2) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                    if (adapter.getItemCount() == 0) {
                        messages.clear();
                        messages.addAll(storedMessages);
                        adapter = new ChatAdapter(ChatCustomer.this, messages);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * Posts the message that sendMessage left in preferences, then merges the server's reply rows
     * into tabel_chat the same way LoadChatTask does, and redraws from the database.
     */
    public class SendChatTask extends AsyncTask<URL, String, String> {
        String tag, response;
        JSONObject jsonObject = null;
        String hapusberapa = "";
        String getMessage = "";
        String myid = "";
        int ownId, partnerId = 0;

        public SendChatTask(String tag) {
            this.tag = tag;
        }

        @Override
        protected void onPreExecute() {
            if (progressHolder.getVisibility() == View.GONE){
                progressHolder.setVisibility(View.VISIBLE);
            }
            // Same numeric-id rule and "hapusberapa" rule as LoadChatTask: "1" when the own id is
            // lower, otherwise "2".
            ownId = Integer.parseInt(preferences.getRandomUserId());
            partnerId = Integer.parseInt(preferences.getPreference("penerima_id"));
            if (ownId < partnerId) {
                hapusberapa = "1";
            } else {
                hapusberapa = "2";
            }
            jsonObject = new JSONObject();
            // Captured once, so the same timestamp goes into "created_at" and into the derived
            // id_unik hash.
            String createdAt = AppUtils.getCurrentDateTime();
            try {

                jsonObject.put("relid", preferences.getPreference("relid"));
                jsonObject.put("token", settings.getStringPreference("token"));
                jsonObject.put("pengirim_id", preferences.getRandomUserId());
                jsonObject.put("nama", preferences.getUsername());
                jsonObject.put("penerima_id", preferences.getPreference("penerima_id"));
                jsonObject.put("penerimaregid", preferences.getPreference("penerimaregid"));
                jsonObject.put("message", preferences.getPreference("pmessage"));
                jsonObject.put("messagenotif", preferences.getPreference("prealmessage"));
                jsonObject.put("id", settings.getStringPreference("idchat"));
                jsonObject.put("last_login", AppUtils.getCurrentDateTime());
                jsonObject.put("email", preferences.getEmail());
                jsonObject.put("iduser", preferences.getRandomUserId());
                jsonObject.put("hapusberapa", hapusberapa);
                jsonObject.put("created_at", createdAt);
                // A pending id_unik from the preferences is sent as it is, so the request refers
                // to an existing message instead of a new key.
                if (!preferences.getPreference("id_unik").equalsIgnoreCase("")) {
                    jsonObject.put("id_unik",preferences.getPreference("id_unik"));
                }
                else {
                    try {
                        // Without a pending id_unik, one is derived from relid, this request's
                        // timestamp and the "pmessage" preference. If hashing throws, the request
                        // goes out without id_unik.
                        jsonObject.put("id_unik", AppUtils.hashString(preferences.getPreference("relid") + createdAt + preferences.getPreference("pmessage")));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(URL... params) {
            // Worker-thread call. The reply is handed to onPostExecute on the UI thread.
            response = postRequest(jsonObject.toString(), AppUtils.sendChatPath);

            return response;
        }

        protected void onPostExecute(String response) {

            messages = new ArrayList<>();
            List<ChatMessage> receivedMessages = new ArrayList<ChatMessage>();

            JSONObject reply = null;
            // Cleared as soon as any reply arrives, including null, so the next send starts
            // without a pending id_unik.
            preferences.setPreference("id_unik", "");
            if (response == null) {
                Toast.makeText(ChatCustomer.this, "Data tidak ditemukan.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    reply = new JSONObject(response);
                    if (progressHolder.getVisibility() == View.VISIBLE){
                        progressHolder.setVisibility(View.INVISIBLE);
                    }
                    if (reply.getString("status").equalsIgnoreCase("1")) {
                        receivedMessages.clear();
                        JSONArray jArray = new JSONArray(reply.getString("res"));
                        database.beginTransaction();
                        try {
                            // The local copies made by sendMessage give way to the server's rows.
                            SQLiteStatement sent = database.compileStatement("DELETE FROM tabel_chat WHERE relid = ? AND idchat IS NULL;");
                            // Removes only rows of this "relid" whose idchat is null. Because it
                            // runs inside the same transaction, a failure later in the loop also
                            // restores these deleted rows.
                            sent.bindString(1, preferences.getPreference("relid"));
                            sent.executeUpdateDelete();
                            SQLiteStatement stmt = database.compileStatement("insert into tabel_chat (`message`, `pengirim_id`, `penerima_id`, `created_at`,`idchat`,`relid`,`id_unik`) values (?, ?, ?, ?,?,?,?);");
                            SQLiteStatement update = database.compileStatement("UPDATE tabel_chat SET `message` = ? where id_unik = ?;");
                            for (int i = 0; i < jArray.length(); i++) {
                                if (database.countChatById(jArray.getJSONObject(i).getString("id")) == 0
                                        && !jArray.getJSONObject(i).getString("message").equalsIgnoreCase("null")) {
                                    stmt.bindString(1, jArray.getJSONObject(i).getString("message"));
                                    stmt.bindString(2, jArray.getJSONObject(i).getString("pengirim_id"));
                                    stmt.bindString(3, jArray.getJSONObject(i).getString("penerima_id"));
                                    stmt.bindString(4, jArray.getJSONObject(i).getString("created_at"));
                                    stmt.bindString(5, jArray.getJSONObject(i).getString("id"));
                                    stmt.bindString(6, jArray.getJSONObject(i).getString("relid"));
                                    stmt.bindString(7, jArray.getJSONObject(i).getString("id_unik"));
                                    stmt.executeInsert();
                                    stmt.clearBindings();
                                }
                                else if (database.countChatById(jArray.getJSONObject(i).getString("id")) >= 1){
                                    update.bindString(1, jArray.getJSONObject(i).getString("message"));
                                    update.bindString(2, jArray.getJSONObject(i).getString("id_unik"));
                                    update.executeInsert();
                                    update.clearBindings();
                                }
                            }
                            sent.close();
                            stmt.close();
                            update.close();
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sits outside the null check, so unlike LoadChatTask the list is rebuilt from the
            // database even when the request failed.
            List<ChatMessage> storedMessages = database.getChatMessages(preferences.getPreference("relid"), 0, ChatCustomer.this);

            if (storedMessages != null) {
                messages.clear();
                messages.addAll(storedMessages);
                adapter = new ChatAdapter(ChatCustomer.this, messages);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (adapter.getItemCount() > 2) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                if (adapter.getItemCount() == 0) {
                    messages.clear();
                    messages.addAll(storedMessages);
                    adapter = new ChatAdapter(ChatCustomer.this, messages);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /* ChatAdapter for recyclerview */
    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

        /**
         * Holds the list it was given, not a copy, so it shows whichever list the last task
         * created.
         */
        private final List<ChatMessage> messages;
        private final Picasso picasso;

        public ChatAdapter(Context context,List<ChatMessage> messages){
            this.messages = messages;
            picasso = Picasso.with(context);
        }

        /**
         * View holder for a single chat item
         */
        public class ChatViewHolder extends RecyclerView.ViewHolder {
            final TextView messageText;
            final TextView timeText;
            /**
             * The cast holds because an item inflated against the RecyclerView parent gets
             * RecyclerView.LayoutParams, which extends MarginLayoutParams.
             */
            final int bottomMargin;
            final LinearLayout containerLayout;

            /**
             * Constructor for Chat view holder
             *
             * @param itemView - inflated chat item view
             */
            public ChatViewHolder(View itemView) {
                super(itemView);
                bottomMargin = ((ViewGroup.MarginLayoutParams) this.itemView.getLayoutParams()).bottomMargin;
                messageText = (TextView) this.itemView.findViewById(R.id.text_view_chat_message);
                timeText = (TextView) this.itemView.findViewById(R.id.text_time);
                containerLayout = (LinearLayout) this.itemView.findViewById(R.id.container_layout);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + messageText.getText() + "'";
            }

        }

        /**
         * Associate ChatViewHolder with recycler view
         *
         * @param parent   - recyclerview
         * @param viewType - chat view type
         * @return - holder
         */
        @Override
        public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ChatViewHolder viewHolder;

            /**
             * For my messages, load the item_chat_mine layout
             */
            if(viewType == 1) {
                // attachToRoot is false so that the RecyclerView attaches the view itself, while
                // the layout params still come from the parent.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_mine, parent, false);
                viewHolder = new ChatViewHolder(view);
            }
            /**
             * For other's messages, load the item_chat_other layout
             */
            else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_other, parent, false);
                viewHolder = new ChatViewHolder(view);
            }

            return viewHolder;
        }

        /**
         * Binds a chat message to the view holder
         *
         * @param holder   - chat view holder
         * @param position - position of the chat message
         */
        @Override
        public void onBindViewHolder(ChatViewHolder holder, int position) {
            //Get current chat message according to position
            final ChatMessage chatMessage = messages.get(position);
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                }
            });
            //Set message text and sent time
            switch (holder.getItemViewType()) {
                case 1:
                    holder.messageText.setText(chatMessage.message);
                    // Stored times are expected as "MM/dd/yyyy HH:mm:ss". A value in any other
                    // form is shown raw, because formatDate returns unparseable input unchanged.
                    holder.timeText.setText(formatDate(chatMessage.createdAt,"MM/dd/yyyy HH:mm:ss","dd MMMM yyyy hh:mm a"));
                    break;
                case 2:
                    holder.messageText.setText(chatMessage.message);
                    holder.timeText.setText(formatDate(chatMessage.createdAt,"MM/dd/yyyy HH:mm:ss","dd MMMM yyyy hh:mm a"));
                    break;
            }
        }

        /**
         * @param position Get item view type according to position
         * @return chat view type
         */
        @Override
        public int getItemViewType(int position) {
            //Get message according to position
            ChatMessage message = messages.get(position);
            //Need to classify my message and other's messages
            if (message.senderId.equalsIgnoreCase(preferences.getRandomUserId())) {
                // Type 1, a sender id equal to the own id ignoring case, selects item_chat_mine in
                // onCreateViewHolder. Type 2, any other sender, selects item_chat_other.
                return 1;
            } else {
                return 2;
            }
        }

        /**
         * @return returns size of recyclerview messages
         */
        @Override
        public int getItemCount() {
            // The size of the list passed to the constructor, which each task fills from
            // getChatMessages.
            return messages.size();
        }

    }

}
