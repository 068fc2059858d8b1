/*
 * Delivers pushes through OneSignal.deliver and checks the three ways the app reacts to them. A
 * received push with data of type "koin" is kept and shown as an AlertDialog when MainActivity
 * next starts. An opened push with no data makes an open ChatCustomer reload its conversation from
 * the server. A received push of type "info" is posted to the NotificationManager with a set
 * colour. Every test shares the context from AppTest.connect() and sends its requests to the same
 * server through AppTest.
 */
package com.app.menikah.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.chat.ChatCustomer;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Pushes delivered through the push stand-in to the handlers the application gave it at start. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    /**
     * Built once per test instance and passed to the session, settings and OneSignal.deliver
     * calls, so all of them work on the same application state.
     */
    private final Context context = AppTest.connect();

    @Test
    public void receivedPushIsShownAsDialogOnTheNextStart() throws Exception {
        AppTest.signIn("push@contoh.id", "Ahmad");
        // This integer preference holds a value before MainActivity starts; the other test here
        // that starts MainActivity sets it the same way.
        new AppSettings(context).setPreferenceInt("tinggilayar", 1600);
        // The last argument false marks the push as received but not opened; the chat test passes
        // true for an opened push.
        OneSignal.deliver(context, "Bonus", "Bonus 25 koin", new JSONObject().put("type", "koin"), false);

        // The activity starts only after delivery, so the dialog checked next can come only from a
        // push already delivered.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Bonus", Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("Bonus 25 koin", Shadows.shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void openedPushReloadsTheOpenConversation() throws Exception {
        JSONObject me = AppTest.signIn("chat@contoh.id", "Ahmad");
        // The relation id the server gives this first message is written into the session below,
        // so ChatCustomer opens exactly that conversation.
        String relid = AppTest.post("/instant_message", new JSONObject().put("email", "chat@contoh.id")
                .put("id_user1", me.getString("id")).put("id_user2", "101").put("pesan", "Halo")).getString("relid");
        UserSession session = new UserSession(context);
        session.setPreference("nama_penerima", "Siti Aminah");
        session.setPreference("penerima_id", "101");
        session.setPreference("relid", relid);
        ChatCustomer chat = Robolectric.buildActivity(ChatCustomer.class).setup().get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recycler_view_chat);
        // Waits for the first load, so the later reply is the only new row the push can bring in.
        AppTest.until(() -> AppTest.texts(list).contains("Halo"));

        // The reply is stored on the server from the other side of the relation; nothing on screen
        // changes until the opened push on the next line arrives.
        AppTest.post("/chat_send", new JSONObject().put("email", "siti@contoh.id").put("relid", relid)
                .put("message", "Wa'alaikumsalam").put("id", ""));
        OneSignal.deliver(context, "Siti Aminah", "Wa'alaikumsalam", null, true);
        AppTest.until(() -> AppTest.texts(list).contains("Wa'alaikumsalam"));
    }

    @Test
    public void extenderServiceShowsThePushInItsColour() throws Exception {
        OneSignal.deliver(context, "Info", "Tagihan anda sudah dibayar", new JSONObject().put("type", "info"), false);

        List<Notification> shown = Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        // The notification's colour field must equal this ARGB value, which shows the extender
        // service set it from the push data.
        assertEquals(0xFF00FF00, shown.get(0).color);
        assertEquals("Info", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tagihan anda sudah dibayar", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
