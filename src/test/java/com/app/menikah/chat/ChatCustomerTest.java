/*
 * Exercises the chat screen against the test backend. Conversations are seeded through
 * ChatListFragmentTest's helpers and opened from the main screen's tabs. They are read back both
 * from the screen, as one "me:" or "them:" line per bubble, and from the messages the backend
 * stores. The cases cover loading and reloading, masking numbers in sent text, two users writing
 * from separate local databases, a send with no reachable server, and two quick sends.
 */
package com.app.menikah.chat;

import static com.app.menikah.Fragment.ChatListFragmentTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.DatabaseManager;
import com.app.menikah.helper.UserSession;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatCustomerTest {

    /** The conversation with this person, opened from the chat tab as the user would. */
    static ChatCustomer open(MainActivity main, String name) {
        in(tab(main, R.id.inboxlist), name, R.id.lyt_parent).performClick();
        ChatCustomer chat = AppTest.next(main, ChatCustomer.class);
        // Waits for the progress holder to stop being visible, so bubbles reads the loaded
        // conversation and not an empty list.
        AppTest.until(() -> chat.findViewById(R.id.progressBarHolder).getVisibility() != View.VISIBLE);
        return chat;
    }

    /** Each message on screen as "me: text | time" or "them: text | time". */
    static List<String> bubbles(ChatCustomer chat) {
        List<String> out = new ArrayList<>();
        for (View box : all(chat.findViewById(R.id.recycler_view_chat), R.id.container_layout, new ArrayList<>())) {
            // Gravity.END includes the relative-direction bit, so only END marks a bubble as mine
            // and a plain RIGHT does not: RIGHT & END gives 0x05, not END.
            boolean mine = (((LinearLayout) box.getParent()).getGravity() & Gravity.END) == Gravity.END;
            out.add((mine ? "me: " : "them: ") + text(box, R.id.text_view_chat_message) + " | " + text(box, R.id.text_time));
        }
        return out;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(ChatCustomer chat, String text) {
        ((EditText) chat.findViewById(R.id.edit_text_message)).setText(text);
        chat.findViewById(R.id.send_message).performClick();
    }

    /** The texts the backend holds for this relation, in order. */
    static List<String> stored(String relid) throws Exception {
        List<String> out = new ArrayList<>();
        // Keeps the backend's array order and skips entries of other relations.
        JSONArray all = AppTest.backend.state().getJSONArray("messages");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("relid").equals(relid)) out.add(all.getJSONObject(i).getString("message"));
        }
        return out;
    }

    /**
     * Matches the time part that bubbles appends: the escaped " | ", a two-digit day, a month
     * word, a four-digit year and a 12-hour hh:mm with AM or PM.
     */
    static final String TIME = " \\| \\d{2} \\S+ \\d{4} \\d{2}:\\d{2} [AP]M";

    @Test
    public void conversationLoadsAndReloadsOnPullAndPush() throws Exception {
        JSONObject ana = signIn(user("ana.c5@chat.id")), budi = user("budi.c5@chat.id");
        String rel = match(ana, budi);
        say(ana, rel, "Halo Budi");
        say(budi, rel, "Hai Ana");
        ChatCustomer chat = open(launch(), "budi");
        List<String> seen = bubbles(chat);
        // Ana is the signed-in user, so her message is on her side and Budi's on the other, oldest
        // first.
        assertTrue(seen.get(0), seen.get(0).matches("me: Halo Budi" + TIME));
        assertTrue(seen.get(1), seen.get(1).matches("them: Hai Ana" + TIME));
        DatabaseManager db = new DatabaseManager(chat);
        db.open();
        // Both loaded messages are also kept in the local database under the relation id.
        assertEquals(2, db.getChatMessages(rel, 0, chat).size());

        say(budi, rel, "Sudah makan?");
        pull(chat.findViewById(R.id.swipyrefreshlayout), -400);
        // A pull on the refresh layout alone must bring in the message Budi sent after the screen
        // opened.
        AppTest.until(() -> bubbles(chat).size() == 3);
        say(budi, rel, "Kabari ya");
        // A push for Budi that reaches the open screen brings in the next message without a pull.
        OneSignal.deliver(chat, "budi", "Kabari ya", null, true);
        AppTest.until(() -> bubbles(chat).size() == 4);
        assertTrue(bubbles(chat).get(3).startsWith("them: Kabari ya"));
    }

    @Test
    public void sentMessageIsMaskedShownOnceAndStored() throws Exception {
        JSONObject ana = signIn(user("ana.c6@chat.id")), budi = user("budi.c6@chat.id");
        String rel = match(ana, budi);
        say(budi, rel, "Hai");
        ChatCustomer chat = open(launch(), "budi");
        type(chat, "boleh minta wa? 0812-3456-7890");
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.edit_text_message));
        // Two bubbles, Budi's and one for the send, so the sent message is not shown twice.
        AppTest.until(() -> bubbles(chat).size() == 2);
        // Worked masking: in "boleh minta wa? 0812-3456-7890", "wa" and each digit group become "
        // *** ". The "?" and the dashes stay, and the first letter is capitalized. The screen and
        // the backend hold the same text.
        String sent = "Boleh minta  *** ?  *** - *** - *** ";
        assertTrue(bubbles(chat).get(1), bubbles(chat).get(1).matches("me: " + java.util.regex.Pattern.quote(sent) + TIME));
        assertEquals(List.of("Hai", sent), stored(rel));
    }

    @Test
    public void matchedUsersExchangeMessages() throws Exception {
        JSONObject ana = signIn(user("ana.cx@chat.id")), budi = user("budi.cx@chat.id");
        String rel = match(ana, budi);
        MainActivity main = launch();
        in(tab(main, R.id.match_list), "budi", R.id.lyt_parent).performClick();
        choose(1);
        ChatCustomer chat = AppTest.next(main, ChatCustomer.class);
        type(chat, "halo Budi");
        AppTest.until(() -> bubbles(chat).size() == 1);

        signIn(budi);
        // Deleting the local database makes Budi's screen load only what the backend holds.
        chat.deleteDatabase("dbmenikahdata.db"); // Budi's own phone
        ChatCustomer his = open(launch(), "ana");
        assertTrue(bubbles(his).get(0).startsWith("them: Halo Budi"));
        ((EditText) his.findViewById(R.id.edit_text_message)).setText("halo juga");
        ((EditText) his.findViewById(R.id.edit_text_message)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTest.until(() -> bubbles(his).size() == 2);

        signIn(ana);
        chat.deleteDatabase("dbmenikahdata.db");
        ChatCustomer hers = open(launch(), "budi");
        // Both messages are capitalized before they are stored, and each user sees the other's
        // message on the far side.
        assertEquals(List.of("me: Halo Budi", "them: Halo juga"), sides(bubbles(hers)));
        assertEquals(List.of("Halo Budi", "Halo juga"), stored(rel));
    }

    static List<String> sides(List<String> bubbles) {
        List<String> out = new ArrayList<>();
        // bubbles always writes " | ", so indexOf finds it and only the time is cut off.
        for (String b : bubbles) out.add(b.substring(0, b.indexOf(" | ")));
        return out;
    }

    @Test
    public void unansweredMessageStillShowsAsMine() throws Exception {
        JSONObject ana = signIn(user("ana.c6b@chat.id")), budi = user("budi.c6b@chat.id");
        match(ana, budi);
        MainActivity main = launch();
        in(tab(main, R.id.match_list), "budi", R.id.lyt_parent).performClick();
        choose(1);
        ChatCustomer chat = AppTest.next(main, ChatCustomer.class);
        // With the server set to local port 9, the send gets no answer. The bubble must still
        // appear on the user's side, capitalized.
        new UserSession(chat).setPreference("server_url", "http://127.0.0.1:9");
        type(chat, "apa kabar");
        AppTest.until(() -> bubbles(chat).size() == 1);
        assertTrue(bubbles(chat).get(0), bubbles(chat).get(0).matches("me: Apa kabar" + TIME));
    }

    @Test
    public void twoMessagesInOneSecondBothArriveWithEveryNumberMasked() throws Exception {
        JSONObject ana = signIn(user("ana.c6c@chat.id")), budi = user("budi.c6c@chat.id");
        String rel = match(ana, budi);
        say(budi, rel, "Hai");
        ChatCustomer chat = open(launch(), "budi");
        type(chat, "hubungi 0812 3456 7890");
        type(chat, "lahir 1990an");
        AppTest.until(() -> bubbles(chat).size() == 3);
        // Both sends reach the backend in order. Digits are masked inside words too, so "1990an"
        // becomes " *** an". The spaces between the groups of "0812 3456 7890" stay around each
        // mask.
        assertEquals(List.of("Hai", "Hubungi  ***   ***   *** ", "Lahir  *** an"), stored(rel));
        assertEquals(List.of("them: Hai", "me: Hubungi  ***   ***   *** ", "me: Lahir  *** an"), sides(bubbles(chat)));
    }
}
