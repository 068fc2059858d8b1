/*
 * Wraps one SQLite file with two tables, tabel_jodoh for cached profiles and tabel_chat for chat
 * messages, behind count, insert, update, delete and query helpers. The handle lives in a static
 * field shared by every instance, so open must run before any other method, and the instance that
 * opens last sets the handle all of them use. Query helpers turn cursor rows into ChatMessage or
 * Candidate lists and return null if any step of the read throws. Callers can group writes with
 * beginTransaction, setTransactionSuccessful and endTransaction on that shared handle.
 */
package com.app.menikah.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {

    public static final String TAG = DatabaseManager.class.getSimpleName();
    private DatabaseManager.DatabaseOpenHelper dbHelper;
    /**
     * Static, so each instance's open() replaces the handle for all instances; it is null until
     * the first open().
     */
    private static SQLiteDatabase database;

    public DatabaseManager(Context context) {
        // Raising the version number 18 makes SQLiteOpenHelper call onUpgrade on the next open,
        // which drops both tables and creates them again.
        dbHelper = new DatabaseManager.DatabaseOpenHelper(context, "dbmenikahdata.db", null, 18);
    }

    /**
     * If a writable handle can't be had, this falls back to a read-only one, so reads keep working
     * while later writes may fail. If the read-only attempt also throws, that exception reaches
     * the caller.
     */
    public void open() throws SQLiteException {
        try {
            database = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            database = dbHelper.getReadableDatabase();
        }
    }

    /**
     * A transaction started here commits at endTransaction only if setTransactionSuccessful ran in
     * between; otherwise every change since the begin is rolled back.
     */
    public void beginTransaction(){
        database.beginTransaction();
    }

    public void endTransaction(){
        database.endTransaction();
    }

    public void setTransactionSuccessful(){
        database.setTransactionSuccessful();
    }

    /**
     * The returned statement is tied to the shared handle, and the caller must close it.
     */
    public SQLiteStatement compileStatement(String sql){
        return database.compileStatement(sql);
    }

    private static class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // Creating Tables
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because u_email is NOT NULL UNIQUE, inserting a profile whose email is already
            // stored fails with a constraint error instead of adding a second row. IF NOT EXISTS
            // lets onUpgrade call this method again after its drops.
            db.execSQL("CREATE TABLE IF NOT EXISTS tabel_jodoh (`id_data` INTEGER PRIMARY KEY AUTOINCREMENT, `u_name` TEXT, `u_jarak` TEXT, `u_umur` TEXT, `u_email` TEXT NOT NULL UNIQUE, `u_tanggallahir` TEXT, `u_bio` TEXT, `u_jeniskelamin` TEXT, `u_foto1` TEXT, `u_foto2` TEXT, `u_foto3` TEXT, `u_foto4` TEXT, `u_foto5` TEXT, `u_foto6` TEXT, `u_last_login` TEXT, `u_alamat` TEXT, `u_kota` TEXT, `u_pekerjaan` TEXT, `u_pendidikan` TEXT, `u_agama` TEXT, `u_suku` TEXT, `u_status` TEXT, `u_anak` TEXT, `u_hobi` TEXT, `u_merokok` TEXT, `u_bertato` TEXT, `u_tinggi` TEXT, `u_berat` TEXT, `u_tipebadan` TEXT, `u_anakke` TEXT, `u_darisaudara` TEXT, `u_kesiapan` TEXT, `u_target` TEXT, `u_kriteria` TEXT, `u_hallain` TEXT, `u_is_verified` TEXT, `u_id` TEXT, `is_swiped` TEXT, `waktu` TEXT, `regid` TEXT )");
            db.execSQL("CREATE TABLE IF NOT EXISTS tabel_chat (`id_data` INTEGER PRIMARY KEY AUTOINCREMENT, `message` TEXT, `pengirim_id` TEXT, `penerima_id` TEXT, `created_at` TEXT, `idchat` TEXT, `id_unik` TEXT, `relid` TEXT)");
        }

        // Upgrading database
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS tabel_chat");
            // The same drop-and-create path runs for any old and new version, so every stored
            // profile and message is lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS tabel_jodoh");
            // Create tables again
            onCreate(db);
        }
    }

    public void deleteChatByRelid(String relId) {
        String query = "delete from tabel_chat where relid = ?;";

        try {
            // String.valueOf turns a null id into the text "null", which matches only rows storing
            // that text, not rows where relid is SQL NULL. Errors are swallowed, so a failed
            // delete leaves the rows in place without any signal.
            database.execSQL(query, new Object[]{String.valueOf(relId)});
        } catch (Exception e) {
        }
    }

    /**
     * Empties tabel_jodoh. AUTOINCREMENT still keeps later id_data values above every id used
     * before.
     */
    public void deleteAllJodoh() {
        String query = "delete from tabel_jodoh;";
        database.execSQL(query);
    }

    public int countJodoh() {
        String query = "select count(*) from tabel_jodoh";
        SQLiteStatement stmt = database.compileStatement(query);
        long count = stmt.simpleQueryForLong();
        stmt.close();
        // count(*) yields a 64-bit value, and the cast truncates any count above
        // Integer.MAX_VALUE.
        return (int) count;
    }

    public int countLiked() {
        // is_swiped has TEXT affinity, so SQLite compares the literal 2 as the text '2'. This
        // counts the same rows that getJodohPage reads with '2'.
        String query = "select count(*) from tabel_jodoh where is_swiped=2";
        SQLiteStatement stmt = database.compileStatement(query);
        long count = stmt.simpleQueryForLong();
        stmt.close();
        return (int) count;
    }

    public int countMatched(String email) {
        // Since u_email is UNIQUE, the result is 0 or 1. It is 1 only when that profile is stored
        // with is_swiped 3.
        String query = "select count(*) from tabel_jodoh where u_email = ? and is_swiped=3";
        SQLiteStatement stmt = database.compileStatement(query);
        stmt.bindString(1, String.valueOf(email));
        long count = stmt.simpleQueryForLong();
        stmt.close();
        return (int) count;
    }

    /**
     * A result above 0 shows that a message with this idchat is already stored.
     */
    public int countChatById(String id) {
        String query = "select count(*) from tabel_chat where idchat = ?";
        SQLiteStatement stmt = database.compileStatement(query);
        stmt.bindString(1, String.valueOf(id));
        long count = stmt.simpleQueryForLong();
        stmt.close();
        return (int) count;
    }

    public int countJodohByEmail(String email) {
        // Under the UNIQUE email constraint this is also 0 or 1, with the same null-to-"null"
        // binding as the other lookups.
        String query = "select count(*) from tabel_jodoh where u_email = ?";
        SQLiteStatement stmt = database.compileStatement(query);
        stmt.bindString(1, String.valueOf(email));
        long count = stmt.simpleQueryForLong();
        stmt.close();
        return (int) count;
    }

    /**
     * idchat and id_unik are left unset, so rows added here hold NULL in both columns.
     * SQLiteDatabase.insert reports its own failures as -1. The result is 0 only when an
     * SQLiteException reaches the catch, and is otherwise the new row id.
     */
    public long insertChat(String message, String senderId, String receiverId, String createdAt, String relationId) {
        long result = 0;
        ContentValues chatValues = new ContentValues();
        chatValues.put("`message`", message);
        chatValues.put("`pengirim_id`", senderId);
        chatValues.put("`penerima_id`", receiverId);
        chatValues.put("`created_at`", createdAt);
        chatValues.put("`relid`", relationId);

        try {
            result = database.insert("tabel_chat", null, chatValues);
        } catch (SQLiteException e) {
        }
        return result;
    }

    public void updateChatMessage(String message, String id) {
        String query = "UPDATE tabel_chat SET `message` = ? WHERE idchat = ?;";
        // Rewrites the text of every row with that idchat. Because of String.valueOf, a null
        // message is stored as the text "null".
        database.execSQL(query, new Object[]{String.valueOf(message), String.valueOf(id)});
    }

    public int getMaxChatId(String relid) {
        // The cast makes ids compare as numbers: for '9' and '12', MAX gives 12, while a text
        // comparison would pick '9'.
        String query = "SELECT MAX(CAST(idchat AS INTEGER)) FROM tabel_chat where relid= ?;";
        SQLiteStatement stmt = database.compileStatement(query);
        stmt.bindString(1, String.valueOf(relid));
        long maxId = stmt.simpleQueryForLong();
        stmt.close();
        return (int) maxId;
    }

    /**
     * Builds the message list for one relid as a new list. A null result means some step threw,
     * including the session's gender lookup.
     */
    public List<ChatMessage> getChatMessages(String relationId, int limit, Context context) {
        List<ChatMessage> chatList = null;
        Cursor cursor = null;
        UserSession session = new UserSession(context);
        try {
            int index = 1;
            chatList = new ArrayList<>();
            // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
            cursor = database.rawQuery("SELECT * FROM tabel_chat WHERE relid=? ", new String[]{"" + relationId});
            // For a session whose gender contains "Perempuan", a fixed notice is placed first,
            // ahead of every stored row. It has sender "0", chat id "0" and the current time.
            if(session.getGender().contains("Perempuan")){
                chatList.add(new ChatMessage("Dari Nikah App : Hallo kakak, dimohon untuk tidak memberikan identitas pribadi ke teman chat yaa, " +
                        "termasuk no telpon/wa dan sosial media lainya, untuk kebaikan bersama dan terhindar dari modus",
                        "0", session.getRandomUserId(), AppUtils.getCurrentDateTime(), "0",
                        relationId, "adfa"));
            }
            // moveToFirst is false on an empty result, so the list then holds only the notice, if
            // one was added.
            if (cursor.moveToFirst()) {
                if (cursor != null) {
                    do {
                        String message = cursor.getString(cursor.getColumnIndex("message"));
                        String senderId = cursor.getString(cursor.getColumnIndex("pengirim_id"));
                        String receiverId = cursor.getString(cursor.getColumnIndex("penerima_id"));
                        String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                        String chatId = cursor.getString(cursor.getColumnIndex("idchat"));
                        String rowRelationId = cursor.getString(cursor.getColumnIndex("relid"));
                        String uniqueId = cursor.getString(cursor.getColumnIndex("id_unik"));

                        if ("`id_data`" != null){
                            chatList.add(new ChatMessage(message, senderId, receiverId, createdAt, chatId, rowRelationId, uniqueId));
                        }
                        index++;
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the messages already gathered, so callers must tell null apart
            // from an empty list.
            chatList = null;
        }
        return chatList;
    }

    public List<Candidate> getJodohPage(int page) {
        List<Candidate> peopleList = null;
        Cursor cursor = null;
        try {
            // index counts only the rows that are added, so the Candidates on each page are
            // numbered 0, 1, 2 and so on from zero.
            int index = 0;
            peopleList = new ArrayList<>();
            // Pages of 50, newest id_data first, with is_swiped '2' only. page 0 gives LIMIT 0,50,
            // which is rows 1–50. page 2 gives LIMIT 100,50, which is rows 101–150.
            String query = "SELECT * FROM tabel_jodoh WHERE is_swiped = '2' ORDER BY id_data DESC limit " + (page * 50) + ",50";
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                if (cursor != null) {
                    do {
                        String name = cursor.getString(cursor.getColumnIndex("u_name"));
                        String distance = cursor.getString(cursor.getColumnIndex("u_jarak"));
                        String age = cursor.getString(cursor.getColumnIndex("u_umur"));
                        String email = cursor.getString(cursor.getColumnIndex("u_email"));
                        String birthDate = cursor.getString(cursor.getColumnIndex("u_tanggallahir"));

                        String gender = cursor.getString(cursor.getColumnIndex("u_jeniskelamin"));
                        String imageUrl = cursor.getString(cursor.getColumnIndex("u_foto1"));
                        String lastLogin = cursor.getString(cursor.getColumnIndex("u_last_login"));
                        String job = cursor.getString(cursor.getColumnIndex("u_pekerjaan"));
                        String verified = cursor.getString(cursor.getColumnIndex("u_is_verified"));
                        String idUser = cursor.getString(cursor.getColumnIndex("u_id"));
                        String isLiked = cursor.getString(cursor.getColumnIndex("is_swiped"));
                        String waktu = cursor.getString(cursor.getColumnIndex("waktu"));
                        String regid = cursor.getString(cursor.getColumnIndex("regid"));

                        // A row without an email is skipped and doesn't use up an index value.
                        if (email != null){
                            peopleList.add(new Candidate(idUser, email, name, distance, age, birthDate, gender, imageUrl,
                                    lastLogin, job, verified, isLiked, waktu, regid, index));
                            index++;
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A read failure discards the rows already gathered and returns null instead of a
            // partial page.
            peopleList = null;
        }
        return peopleList;
    }

    /**
     * Returns every profile with is_swiped '1', unpaged and in no set order, numbered from 0 the
     * same way as getJodohPage.
     */
    public List<Candidate> getPassedJodoh() {
        List<Candidate> peopleList = null;
        Cursor cursor = null;
        try {
            int index = 0;
            peopleList = new ArrayList<>();
            String query = "SELECT * FROM tabel_jodoh WHERE is_swiped = '1'";
            cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                if (cursor != null) {
                    do {
                        String name = cursor.getString(cursor.getColumnIndex("u_name"));
                        String distance = cursor.getString(cursor.getColumnIndex("u_jarak"));
                        String age = cursor.getString(cursor.getColumnIndex("u_umur"));
                        String email = cursor.getString(cursor.getColumnIndex("u_email"));
                        String birthDate = cursor.getString(cursor.getColumnIndex("u_tanggallahir"));

                        String gender = cursor.getString(cursor.getColumnIndex("u_jeniskelamin"));
                        String imageUrl = cursor.getString(cursor.getColumnIndex("u_foto1"));
                        String lastLogin = cursor.getString(cursor.getColumnIndex("u_last_login"));
                        String job = cursor.getString(cursor.getColumnIndex("u_pekerjaan"));
                        String verified = cursor.getString(cursor.getColumnIndex("u_is_verified"));
                        String idUser = cursor.getString(cursor.getColumnIndex("u_id"));
                        String isLiked = cursor.getString(cursor.getColumnIndex("is_swiped"));
                        String waktu = cursor.getString(cursor.getColumnIndex("waktu"));
                        String regid = cursor.getString(cursor.getColumnIndex("regid"));

                        if (email != null){
                            peopleList.add(new Candidate(idUser, email, name, distance, age, birthDate, gender, imageUrl,
                                    lastLogin, job, verified, isLiked, waktu, regid, index));
                            index++;
                        }
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            peopleList = null;
        }
        return peopleList;
    }
}
