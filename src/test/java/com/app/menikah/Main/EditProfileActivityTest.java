/*
 * Walks through the profile form that a new account reaches after Google sign-in: picking and
 * cropping photos, filling the fields, saving, and reading back the session and the backend's
 * stored record. open() signs in and waits for the form to be filled from the session. crop()
 * answers the chooser and the crop activity with a generated PNG, and fill() sets every field the
 * save checks. clickSave() clears recorded dialogs, clicks save and returns the first alert
 * message. Tests call open first, then crop and fill, then clickSave, and finally inspect
 * UserSession or the backend through AppTest.post and photo().
 */
package com.app.menikah.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.app.menikah.AppTest;
import com.app.menikah.LoginFormTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileActivityTest {
    /** The profile form as the login opens it for a new account (filled from the session), storage readable as on a phone. */
    static EditProfileActivity open(String email) {
        Application app = (Application) AppTest.connect();
        // The permission is granted before the form opens, so the form may read the picked file
        // from storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity login = LoginFormTest.signIn(email, "Rahmat Hidayat");
        AppTest.until(login::isFinishing);
        EditProfileActivity form = AppTest.next(login, EditProfileActivity.class);
        // The name field is filled after the form starts. Waiting for a non-empty name ensures the
        // session data is in place before tests edit fields.
        AppTest.until(() -> ((EditText) form.findViewById(R.id.nama_text)).length() > 0);
        return form;
    }

    /** The message the save click leads to (a date picker the check opens on top has none). */
    static String clickSave(EditProfileActivity form) {
        // Clearing the recorded dialogs first keeps a message from an earlier click from being
        // returned for this one.
        ShadowDialog.reset();
        form.findViewById(R.id.done_txt).performClick();
        AppTest.until(() -> said() != null);
        return said();
    }

    static String said() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly. Dialogs
            // with empty messages, such as the date picker, are skipped by the length check below.
            CharSequence m = d instanceof AlertDialog && !(d instanceof ProgressDialog) ? shadowOf((AlertDialog) d).getMessage() : null;
            if (m != null && m.length() > 0) return m.toString();
        }
        return null;
    }

    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // A Spinner reports its selection through the main looper, so idling runs the listener
        // before the next step reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the profile form (or the edit screen), a picture of one colour picked with the slot's button and cropped; the crop's file. */
    public static File crop(Activity form, int button, int colour) throws Exception {
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The file name is fixed, so each call overwrites the previous picture; callers get back
        // the crop's own output file instead.
        File picked = new File(form.getCacheDir(), "kamera.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 80 by 60 ARGB picture filled with one colour, written as lossless PNG at quality
            // 100.
            Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(colour);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with the file URI as data makes the form start the crop activity,
        // which is taken from the queue next.
        shadowOf(form).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The path comes from UCrop's output URI, so tests can delete or compare the cropped file.
        return new File(UCrop.getOutput(shadowOf(cropper).getResultIntent()).getPath());
    }

    /** Every field the save checks, filled. */
    static void fill(EditProfileActivity form) {
        text(form, R.id.date_text, "1992-04-01");
        text(form, R.id.pekerjaan_text, "guru ngaji");
        text(form, R.id.kota_text, "Jakarta");
        // The positions are indexes into each Spinner's list. The success test reads them back:
        // position 2 of anakkeid as Anak ke 2, position 3 of darisaudara as 3 bersaudara, and
        // position 1 of bertatoid as Bertato.
        pick(form, R.id.jeniskelaminid, 1);
        pick(form, R.id.pendiikanid, 5);
        pick(form, R.id.agamaid, 1);
        pick(form, R.id.statusid, 1);
        pick(form, R.id.proporsionalid, 2);
        pick(form, R.id.anakkeid, 2);
        pick(form, R.id.darisaudaraid, 3);
        pick(form, R.id.bertatoid, 1);
    }

    public static byte[] photo(String name) throws Exception {
        // Fetches a stored picture as raw bytes from the backend's loadfoto path, so uploads can
        // be compared.
        return new URL(AppTest.url("/loadfoto?img=/" + name)).openStream().readAllBytes();
    }

    // A photo picked and cropped into slot 1, the form completed and saved: photo uploaded, profile stored, main screen.
    @Test
    public void pickCropCompleteAndSaveOpensMain() throws Exception {
        EditProfileActivity form = open("rahmat@contoh.id");
        // Even a fully transparent picture leaves a drawable in slot 1.
        crop(form, R.id.btnimg1, Color.TRANSPARENT);
        assertNotNull(((ImageView) form.findViewById(R.id.img1)).getDrawable());

        fill(form);
        assertEquals("Yai !!, profilnya berhasil diperbarui", clickSave(form));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.until(form::isFinishing);
        AppTest.next(form, MainActivity.class);

        assertEquals("Anak ke 2", new UserSession(form).getChildOrder());
        // The uploaded file name is the account email with its @ removed, followed by
        // _profile1.png. startsWith allows extra text after that URL in the session value.
        assertTrue(new UserSession(form).getProfilePhoto1().startsWith(AppTest.url("/loadfoto?img=/rahmatcontoh.id_profile1.png")));
        JSONObject me = AppTest.post("/login", new JSONObject().put("email", "rahmat@contoh.id")).getJSONArray("res").getJSONObject(0);
        assertEquals(AppTest.url("/loadfoto?img=/rahmatcontoh.id_profile1.png"), me.getString("foto1"));
        // The job was typed in lower case and comes back with its first letter capitalised.
        assertEquals("1992-04-01 Guru ngaji", me.getString("tanggallahir") + " " + me.getString("pekerjaan"));
        assertEquals("Anak ke 2, 3 bersaudara, Bertato", me.getString("anakke") + ", " + me.getString("darisaudara") + ", " + me.getString("bertato"));
    }

    // Slot 2 cropped twice while slot 1 is empty: the crops fill slots 1 and 2 and each uploads its own picture.
    @Test
    public void twoCropsForOneSlotUploadTwoPictures() throws Exception {
        EditProfileActivity form = open("dua@contoh.id");
        // Red and blue give different PNG bytes, so equal uploads would mean one picture was sent
        // twice.
        crop(form, R.id.btnimg2, Color.RED);
        crop(form, R.id.btnimg2, Color.BLUE);
        fill(form);
        assertEquals("Yai !!, profilnya berhasil diperbarui", clickSave(form));
        assertFalse(Arrays.equals(photo("duacontoh.id_profile1.png"), photo("duacontoh.id_profile2.png")));
    }

    // A photo that cannot be sent (its crop gone from the cache) is no success, and the profile is not posted.
    @Test
    public void aFailedPhotoUploadIsNoSuccess() throws Exception {
        EditProfileActivity form = open("tanpafoto@contoh.id");
        // Deleting the returned crop file leaves slot 1 set while its upload has no file to send.
        crop(form, R.id.btnimg1, Color.RED).delete();
        fill(form);
        assertEquals("Server sedang gangguan, coba lagi beberapa saat.", clickSave(form));
        JSONObject me = AppTest.post("/login", new JSONObject().put("email", "tanpafoto@contoh.id")).getJSONArray("res").getJSONObject(0);
        // An empty job field on the backend shows that the profile post never happened after the
        // failed upload.
        assertEquals("", me.getString("pekerjaan"));
    }

    // Save checks run in order, one message at a time; a server that does not answer gives the outage message.
    @Test
    public void validationMessagesInOrderThenOutage() {
        EditProfileActivity form = open("urut@contoh.id");
        // A one-letter name lets the name check fail once the photo check passes.
        text(form, R.id.nama_text, "R");
        // Each entry satisfies the check whose message sits at the same index in said, so both
        // arrays must keep the same order and length. The first entry puts a photo URL straight
        // into the session instead of cropping.
        Runnable[] fixes = {
                () -> new UserSession(form).setProfilePhoto1(AppTest.url("/loadfoto?img=/seed104.png")),
                () -> text(form, R.id.nama_text, "Rahmat"),
                () -> text(form, R.id.date_text, "1990-10-21"),
                () -> pick(form, R.id.jeniskelaminid, 2),
                () -> text(form, R.id.pekerjaan_text, "Guru"),
                () -> pick(form, R.id.pendiikanid, 3),
                () -> pick(form, R.id.agamaid, 1),
                () -> text(form, R.id.kota_text, "Depok"),
                () -> pick(form, R.id.statusid, 2),
                () -> pick(form, R.id.proporsionalid, 1)};
        String[] said = {"Lengkapi minimal 1 foto profile kakak..", "Masa namanya gitu..",
                "Isi Tanggal Lahir kakak dengan benar contoh 1990-10-21", "Isi jenis kelamin dengan benar..",
                "Tulis Pekerjaan dengan benar..", "Isi Pendidikan dengan benar..", "Isi Agama dengan benar..",
                "Isi Kota dengan benar..", "Isi Status dengan benar..", "Isi tipe badan dengan benar.."};
        // Each pass expects exactly the next message, which shows that earlier checks now pass and
        // later ones have not run yet.
        for (int i = 0; i < said.length; i++) {
            assertEquals(said[i], clickSave(form));
            fixes[i].run();
        }
        // With every check passed, only the server call is left to fail.
        new UserSession(form).setPreference("server_url", AppTest.url("/gone"));
        assertEquals("Server sedang gangguan, coba lagi beberapa saat.", clickSave(form));
        // The status and gender choices reach the session and the settings even though the server
        // failed: status position 2 reads Janda, and gender position 2 sets the shown gender to
        // Hanya Laki - Laki.
        assertEquals("Janda", new UserSession(form).getMaritalStatus());
        assertEquals("Hanya Laki - Laki", new AppSettings(form).getShowUserGender());
    }

    // Back once only warns (the warning lapses after 2 s); twice opens the exit dialog, whose Exit signs out of Google.
    @Test
    public void doubleBackExitSignsOutAndRestarts() {
        EditProfileActivity form = open("keluar@contoh.id");
        form.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Idling 2.1 seconds lets the 2-second window lapse, so the next press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowAlertDialog.reset();
        form.onBackPressed();
        // After the reset, a null latest dialog shows that this press only warned again.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        form.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Anda yakin ingin keluar / ganti akun?", shadowOf(exit).getMessage().toString());
        // The negative button is this dialog's exit choice.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Sign-out finishes asynchronously, so the wait for a started activity comes before
        // handing the form to AppTest.splash.
        AppTest.until(() -> shadowOf(form).peekNextStartedActivity() != null);
        AppTest.splash(form);
        assertEquals("Logged Out Gmail", ShadowToast.getTextOfLatestToast());
        assertTrue(!new UserSession(form).isLoggedIn());
        assertEquals("", new UserSession(form).getEmail());
    }
}
