/*
 * Robolectric tests of sending a first message from a person's profile. signIn fills the shared
 * fields: me, the session from ProfileFragmentTest; prefs, the coin balances; and other, the
 * person to write to. swipeCard then makes that person the top card, as the swipe tab would. send
 * builds ProfileCheckinMain, waits for its send button, opens the message screen, taps send and
 * waits for a toast. The "asalprofile" value decides the path: "12" goes through the paid
 * InstantFragment, while "11" with a VIP session goes through InstantFragmentSuka, which charges
 * nothing. messages reads what the backend stored.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.app.menikah.AppTest;
import com.app.menikah.Main.ProfileCheckinMain;
import com.app.menikah.R;
import com.app.menikah.chat.ChatCustomer;
import com.app.menikah.helper.AppController;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.Candidate;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class InstantFragmentTest {
    UserSession me;
    AppSettings prefs;
    JSONObject other;

    /** Signs in with 25 coins (a message costs 10) and registers the person to write to. */
    void signIn(String email) throws Exception {
        me = ProfileFragmentTest.signIn(email, new JSONObject().put("nama", "Ahmad"));
        prefs = new AppSettings(AppTest.connect());
        prefs.setKoinBalance(10);
        // The float balance is the one the tests check: 25 falls to 15 after one paid message.
        prefs.setFloatBalance(25);
        other = ProfileFragmentTest.register("b" + email, new JSONObject().put("nama", "Laila"));
    }

    /** The top swipe card as TinderFragment and TinderCard leave it: the candidate list, its index and the profile keys. */
    void swipeCard(String id) throws Exception {
        JSONObject o = other;
        // AppController.userList is static, so a fresh one-item list is put in place, and
        // "indexku" 0 points at that item.
        AppController.userList = new ArrayList<>();
        AppController.userList.add(new Candidate(id, o.getString("email"), o.getString("nama"), o.getString("distance_in_km"),
                o.getString("umur"), o.getString("tanggallahir"), o.getString("jeniskelamin"), o.getString("foto1"),
                o.getString("last_login"), o.getString("pekerjaan"), o.getString("is_verified"), "", "", o.getString("regid"), 0));
        me.setPreferenceInt("indexku", 0);
        // "pid" is what the profile and message screens read; swipeCard("999999") passes an id not
        // registered on the backend.
        me.setPreference("pid", id);
        me.setPreference("pemail", o.getString("email"));
    }

    /** Opens the person's profile, taps "send message" there, then "send" on the message screen. */
    static <T extends Activity> T send(Class<T> type) {
        ProfileCheckinMain p = Robolectric.buildActivity(ProfileCheckinMain.class).setup().get();
        AppTest.until(() -> p.findViewById(R.id.send_message).getVisibility() == View.VISIBLE);
        p.findViewById(R.id.send_message).performClick();
        T im = AppTest.next(p, type);
        im.findViewById(R.id.send_message_layout).performClick();
        // This waits for any toast, so callers check its text themselves.
        AppTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return im;
    }

    static JSONArray messages() throws Exception {
        return AppTest.backend.state().getJSONArray("messages");
    }

    @Test
    public void firstMessageFromASwipeCardCostsCoinsAndOpensTheChat() throws Exception {
        signIn("i10d8@contoh.id");
        swipeCard(other.getString("iduser"));
        me.setPreference("asalprofile", "12");
        InstantFragment im = send(InstantFragment.class);
        assertEquals("Koin berkurang 10", ShadowToast.getTextOfLatestToast());
        // Paying takes 10 from the float balance: 25 minus 10 is 15.
        assertEquals(15, prefs.getFloatBalance());
        assertEquals(1, new DatabaseManager(im).countMatched(other.getString("email")));
        // The newest backend message is filed under the relation id the app stored in the session.
        assertEquals(me.getPreference("relid"), messages().getJSONObject(messages().length() - 1).getString("relid"));
        ChatCustomer chat = AppTest.next(im, ChatCustomer.class);
        // The chat screen that opens next shows the "Hallo" greeting.
        AppTest.until(() -> AppTest.texts(chat.getWindow().getDecorView()).contains("Hallo"));
    }

    @Test
    public void aRefusedFirstMessageCostsNothing() throws Exception {
        signIn("i10d8b@contoh.id");
        swipeCard("999999");
        InstantFragment im = Robolectric.buildActivity(InstantFragment.class).setup().get();
        int before = messages().length();
        im.findViewById(R.id.send_message_layout).performClick();
        // The send is refused because id 999999 is not registered, and the test waits for the
        // failure toast.
        AppTest.until(() -> "Permintaan gagal, silahkan coba lagi beberapa saat".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, prefs.getFloatBalance());
        // Nothing is charged, no message is stored and no screen is started.
        assertEquals(before, messages().length());
        assertNull(shadowOf(im).getNextStartedActivity());
    }

    @Test
    public void aVipMessagesWhoLikedThemForFree() throws Exception {
        signIn("i10d8c@contoh.id");
        me.setPreference("pid", other.getString("iduser"));
        me.setPreference("asalprofile", "11");
        // Both values are "11", and with them the profile opens InstantFragmentSuka instead of the
        // paid screen.
        me.setPreference("isvip", "11");
        InstantFragmentSuka im = send(InstantFragmentSuka.class);
        assertTrue(AppTest.texts(im.getWindow().getDecorView()).contains("Karena kakak member premium"));
        assertEquals("Pesan terkirim ", ShadowToast.getTextOfLatestToast());
        // The VIP path keeps the balance at 25, still records the match locally and goes on to the
        // chat.
        assertEquals(25, prefs.getFloatBalance());
        assertEquals(1, new DatabaseManager(im).countMatched(other.getString("email")));
        assertEquals(ChatCustomer.class.getName(), shadowOf(im).getNextStartedActivity().getComponent().getClassName());
    }
}
