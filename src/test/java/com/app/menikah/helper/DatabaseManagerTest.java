/*
 * Runs DatabaseManager's queries against Robolectric's SQLite, with rows written by raw insert
 * statements that use the app's column lists. setUp opens a new manager before each test, and the
 * helpers jodoh and chat write one candidate row or one message row. The tests show what the
 * is_swiped values mean to the queries: "1" rows are passed, "2" rows are liked, and "3" rows are
 * matched. They also cover paging of liked rows, how chat messages are filtered by relation and by
 * the session user's gender, and deletes.
 */
package com.app.menikah.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private Context context;
    private DatabaseManager db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new DatabaseManager(context);
        // The manager must be open before compileStatement is called in the helpers.
        db.open();
    }

    // A candidate row as the swipe, chat-list and instant-message jobs write it.
    private void jodoh(String email, String swiped) {
        // Distance and age are fixed, and u_id is "id-" plus the email, so a test can check a
        // Candidate's id and name from its email alone.
        SQLiteStatement st = db.compileStatement("insert into tabel_jodoh (`u_name`, `u_email`, `u_jarak`, `u_umur`,"
                + " `u_id`, `is_swiped`) values (?, ?, ?, ?, ?, ?);");
        st.bindString(1, "Nama " + email);
        st.bindString(2, email);
        st.bindString(3, "1200");
        st.bindString(4, "25");
        st.bindString(5, "id-" + email);
        st.bindString(6, swiped);
        st.executeInsert();
        st.close();
    }

    // A message row as ChatCustomer stores the server's messages.
    private void chat(String id, String relid, String message) {
        SQLiteStatement st = db.compileStatement("insert into tabel_chat (`message`, `pengirim_id`, `penerima_id`,"
                + " `created_at`,`idchat`,`relid`,`id_unik`) values (?, ?, ?, ?,?,?,?);");
        // The values are bound in column order; every row has sender "5" and receiver "9", and
        // id_unik is "u" plus the chat id.
        String[] values = {message, "5", "9", "01/02/2024 10:00:00", id, relid, "u" + id};
        for (int i = 0; i < values.length; i++) {
            st.bindString(i + 1, values[i]);
        }
        st.executeInsert();
        st.close();
    }

    @Test
    public void emailCountDecidesInsertOrUpdate() {
        assertEquals(0, db.countJodohByEmail("a@x.id"));
        jodoh("a@x.id", "2");
        assertEquals(1, db.countJodohByEmail("a@x.id"));
        assertEquals(0, db.countJodohByEmail("b@x.id"));
        // tabel_jodoh allows one row per email, so the second insert must throw
        // SQLiteConstraintException; the AssertionError is not caught by the catch below and fails
        // the test.
        try {
            jodoh("a@x.id", "1");
            throw new AssertionError("a second row for one email must be refused");
        } catch (SQLiteConstraintException expected) {
        }
        // The existing row is updated to "3" instead of inserted again. That leaves one row in
        // total, counted as matched for its email and no longer counted as liked.
        SQLiteStatement up = db.compileStatement("UPDATE tabel_jodoh SET `is_swiped` = ? where u_email = ?;");
        up.bindString(1, "3");
        up.bindString(2, "a@x.id");
        up.executeUpdateDelete();
        up.close();
        assertEquals(1, db.countJodoh());
        assertEquals(1, db.countMatched("a@x.id"));
        assertEquals(0, db.countLiked());
    }

    @Test
    public void likedRowsComeFiftyAPageNewestFirst() {
        // One transaction wraps all 240 inserts: 120 liked "l" rows and 120 passed "p" rows.
        db.beginTransaction();
        for (int i = 0; i < 120; i++) {
            jodoh("l" + i + "@x.id", "2");
            jodoh("p" + i + "@x.id", "1");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        assertEquals(120, db.countLiked());
        // Page 0 holds 50 liked rows, newest first: l119 down to l119-49 = l70, and index counts
        // from 0 within the page. Page 2 skips 100 rows and leaves 120-100 = 20, starting at l19.
        // Page 3 is empty. No passed "p" row appears.
        List<Candidate> first = db.getJodohPage(0);
        assertEquals(50, first.size());
        assertEquals("l119@x.id", first.get(0).email);
        assertEquals(0, first.get(0).index);
        assertEquals("l70@x.id", first.get(49).email);
        List<Candidate> last = db.getJodohPage(2);
        assertEquals(20, last.size());
        assertEquals("l19@x.id", last.get(0).email);
        assertEquals(0, db.getJodohPage(3).size());
    }

    @Test
    public void passedCandidatesAreTheRowsSwipedAway() {
        jodoh("a@x.id", "1");
        jodoh("b@x.id", "2");
        jodoh("c@x.id", "3");
        jodoh("d@x.id", "1");
        // Only the two rows with is_swiped "1" come back; the liked and matched rows are left out.
        List<Candidate> passed = db.getPassedJodoh();
        assertEquals(2, passed.size());
        for (Candidate c : passed) {
            assertTrue(c.email.equals("a@x.id") || c.email.equals("d@x.id"));
            assertEquals("id-" + c.email, c.id);
            assertEquals("Nama " + c.email, c.getName());
        }
        db.deleteAllJodoh();
        assertEquals(0, db.getPassedJodoh().size());
    }

    @Test
    public void relationMessagesWithNoticeForWomen() {
        chat("1", "7", "halo");
        chat("2", "8", "lain");
        chat("3", "7", "apa kabar");
        UserSession session = new UserSession(context);
        // The session's user id "5" matches the sender of every stored message, and the gender set
        // next decides whether a notice row is added.
        session.setRandomUserId("5");
        session.setGender("Laki-laki");
        // Only the two rows of relation "7" come back, in chat-id order; the row of relation "8"
        // is left out.
        List<ChatMessage> mine = db.getChatMessages("7", 0, context);
        assertEquals(2, mine.size());
        assertEquals("halo", mine.get(0).message);
        assertEquals("3", mine.get(1).chatId);
        assertEquals(3, db.getMaxChatId("7"));

        session.setGender("Perempuan");
        // For "Perempuan" the list grows by one: a notice row comes first, sent from "0" to the
        // session user "5", and the stored messages follow.
        List<ChatMessage> hers = db.getChatMessages("7", 0, context);
        assertEquals(3, hers.size());
        assertTrue(hers.get(0).message.startsWith("Dari Nikah App"));
        assertEquals("0", hers.get(0).senderId);
        assertEquals("5", hers.get(0).receiverId);
        assertEquals("halo", hers.get(1).message);

        chat("10", "7", "lagi"); // ids compare as numbers: 10 follows 3
        assertEquals(10, db.getMaxChatId("7"));
    }

    @Test
    public void deletingARelationKeepsTheOthers() {
        chat("1", "7", "halo");
        chat("2", "8", "lain");
        // Only relation "7"'s message is removed; the row of relation "8" stays.
        db.deleteChatByRelid("7");
        assertEquals(0, db.countChatById("1"));
        assertEquals(1, db.countChatById("2"));
    }
}
