/*
 * Robolectric tests, using native graphics, of EditProfileFragment, an Activity that the profile
 * tab opens with the user's stored profile. complete builds a profile with every field filled, and
 * open grants storage read permission, taps edit on the main screen and waits until the form shows
 * the stored name. save taps done, waits until the newest dialog is no longer the progress dialog,
 * and returns that dialog's message, so each test reads the outcome as text. The tests cover photo
 * crops uploaded to the backend, the order of the validation checks and a server refusal.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.Main.EditProfileActivityTest;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileFragmentTest {

    static JSONObject complete(String name) throws Exception {
        return new JSONObject().put("nama", name).put("tanggallahir", "1994-02-11").put("jeniskelamin", "Perempuan")
                .put("bio", "Suka memasak dan membaca").put("pekerjaan", "Bidan").put("pendidikan", "S1").put("agama", "Islam")
                .put("kota", "Bandung").put("statusnikah", "Lajang").put("tipebadan", "Sedang");
    }

    /** The edit screen as the profile tab opens it, once it has filled the form. */
    static EditProfileFragment open() {
        // The permission is granted on the application before the editor is built, so the screen
        // starts with it in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = ProfileFragmentTest.main();
        main.findViewById(R.id.edit_profile_layout).performClick();
        EditProfileFragment edit = AppTest.next(main, EditProfileFragment.class);
        // The name field filling up shows the stored profile has been loaded, and tests change
        // fields only after that.
        AppTest.until(() -> ((EditText) edit.findViewById(R.id.nama_text)).getText().length() > 0);
        return edit;
    }

    static String save(EditProfileFragment edit) {
        edit.findViewById(R.id.done_txt).performClick();
        // ProgressDialog is itself an AlertDialog, so waiting for the newest dialog to be
        // something else makes sure the message read is the final result, not "loading".
        AppTest.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void editsTheOwnProfileWithANewPhotoThatTheBackendServes() throws Exception {
        ProfileFragmentTest.signIn("i10d4@contoh.id", complete("Rina Wati"));
        EditProfileFragment edit = open();
        ShadowActivity shadow = shadowOf(edit);
        ((EditText) edit.findViewById(R.id.bio_text)).setText("guru ngaji di kampung");

        File cropped = EditProfileActivityTest.crop(edit, R.id.btnimg1, Color.TRANSPARENT);
        assertTrue(((ImageView) edit.findViewById(R.id.img1)).getDrawable() instanceof BitmapDrawable);

        assertEquals("Yai !!, profilnya berhasil diperbarui", save(edit));
        JSONObject stored = AppTest.post("/login", new JSONObject().put("email", "i10d4@contoh.id")).getJSONArray("res").getJSONObject(0);
        // The bio was typed in lower case, and the stored text, once decoded, starts with a
        // capital letter.
        assertEquals("Guru ngaji di kampung", AppUtils.decodeText(stored.getString("bio")));
        // The photo the backend serves must have exactly the bytes of the cropped file.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()),
                new URL(stored.getString("foto1")).openStream().readAllBytes());
        // Earlier starts, such as the crop, are drained so that the activity started by the
        // positive button is the next one in the queue.
        while (shadow.getNextStartedActivity() != null) { }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.until(() -> shadow.peekNextStartedActivity() != null);
        ImageView avatar = AppTest.next(edit, MainActivity.class).findViewById(R.id.profile_image);
        // The MainActivity reached from the success dialog must load the new avatar as a bitmap.
        AppTest.until(() -> avatar.getDrawable() instanceof BitmapDrawable);

        edit.findViewById(R.id.back_btn).performClick();
        // The editor's back button starts MainActivity as well.
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    // Slot 2 cropped twice while slot 1 is empty: each crop uploads its own picture; a photo that cannot be
    // sent (its crop gone from the cache) is no success, and the profile is not posted.
    @Test
    public void eachCropUploadsItsOwnPictureAndAFailedUploadIsNoSuccess() throws Exception {
        ProfileFragmentTest.signIn("i10d4d@contoh.id", complete("Dina"));
        EditProfileFragment edit = open();
        EditProfileActivityTest.crop(edit, R.id.btnimg2, Color.RED);
        File blue = EditProfileActivityTest.crop(edit, R.id.btnimg2, Color.BLUE);
        ((EditText) edit.findViewById(R.id.bio_text)).setText("suka jalan jalan ke pantai");
        byte[] kept = Files.readAllBytes(blue.toPath());
        // The file is deleted after its bytes are kept, so the upload fails and the same crop can
        // be written back later.
        blue.delete();
        assertEquals("Server sedang gangguan, coba lagi beberapa saat.", save(edit));
        JSONObject stored = AppTest.post("/login", new JSONObject().put("email", "i10d4d@contoh.id")).getJSONArray("res").getJSONObject(0);
        // After the failed upload the backend still has the old bio, so the profile was not
        // posted.
        assertEquals("Suka memasak dan membaca", AppUtils.decodeText(stored.getString("bio")));

        Files.write(blue.toPath(), kept);
        assertEquals("Yai !!, profilnya berhasil diperbarui", save(edit));
        // The stored file names are the email without its "@" followed by _profileN.png, and the
        // two slots must hold different pictures.
        assertFalse(Arrays.equals(EditProfileActivityTest.photo("i10d4dcontoh.id_profile1.png"),
                EditProfileActivityTest.photo("i10d4dcontoh.id_profile2.png")));
    }

    @Test
    public void validationStopsAtTheFirstGap() throws Exception {
        UserSession s = ProfileFragmentTest.signIn("i10d4b@contoh.id", complete("Bayu"));
        EditProfileFragment edit = open();
        // Each save stops at the first failed check, in this order: a photo, then the name, then
        // the bio.
        assertEquals("Lengkapi minimal 1 foto profile kakak..", save(edit));
        // Putting a photo URL into the session is enough to pass the photo check, without any
        // crop.
        s.setProfilePhoto1(AppTest.url("/loadfoto?img=/seed101.png"));
        ((EditText) edit.findViewById(R.id.nama_text)).setText("B");
        ((EditText) edit.findViewById(R.id.bio_text)).setText("pendek");
        assertEquals("Masa namanya gitu..", save(edit));
        ((EditText) edit.findViewById(R.id.nama_text)).setText("Bayu");
        assertEquals("Ceritakan lebih detil tentang dirimu.. ", save(edit));
    }

    @Test
    public void aRefusedUpdateShowsTheServersReason() throws Exception {
        ProfileFragmentTest.signIn("i10d4c@contoh.id", complete("Citra")).setProfilePhoto1(AppTest.url("/loadfoto?img=/seed101.png"));
        EditProfileFragment edit = open();
        // The account is deleted after the form has loaded, so it is the save itself that the
        // server refuses.
        AppTest.post("/delete_account", new JSONObject().put("email", "i10d4c@contoh.id"));
        // The dialog shows the server's own message.
        assertEquals("Pengguna tidak dikenal", save(edit));
    }
}
