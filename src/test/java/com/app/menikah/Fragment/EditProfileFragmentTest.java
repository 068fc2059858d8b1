package com.app.menikah.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;
import com.app.menikah.helper.AppUtils;
import com.app.menikah.helper.UserSession;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = ProfileFragmentTest.main();
        main.findViewById(R.id.edit_profile_layout).performClick();
        EditProfileFragment edit = AppTest.next(main, EditProfileFragment.class);
        AppTest.until(() -> ((EditText) edit.findViewById(R.id.nama_text)).getText().length() > 0);
        return edit;
    }

    static String save(EditProfileFragment edit) {
        edit.findViewById(R.id.done_txt).performClick();
        AppTest.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static View button(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void editsTheOwnProfileWithANewPhotoThatTheBackendServes() throws Exception {
        ProfileFragmentTest.signIn("i10d4@contoh.id", complete("Rina Wati"));
        EditProfileFragment edit = open();
        ShadowActivity shadow = shadowOf(edit);
        ((EditText) edit.findViewById(R.id.bio_text)).setText("guru ngaji di kampung");

        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.btnimg1).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult cropping = shadow.getNextStartedActivityForResult();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropping.intent).setup().get();
        button(crop.getWindow().getDecorView(), "Simpan").performClick();
        Intent result = shadowOf(crop).getResultIntent();
        shadow.receiveResult(cropping.intent, shadowOf(crop).getResultCode(), result);
        assertTrue(((ImageView) edit.findViewById(R.id.img1)).getDrawable() instanceof BitmapDrawable);

        assertEquals("Yai !!, profilnya berhasil diperbarui", save(edit));
        JSONObject stored = AppTest.post("/login", new JSONObject().put("email", "i10d4@contoh.id")).getJSONArray("res").getJSONObject(0);
        assertEquals("Guru ngaji di kampung", AppUtils.decodeText(stored.getString("bio")));
        assertArrayEquals(Files.readAllBytes(new File(UCrop.getOutput(result).getPath()).toPath()),
                new URL(stored.getString("foto1")).openStream().readAllBytes());
        while (shadow.getNextStartedActivity() != null) { }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTest.until(() -> shadow.peekNextStartedActivity() != null);
        ImageView avatar = AppTest.next(edit, MainActivity.class).findViewById(R.id.profile_image);
        AppTest.until(() -> avatar.getDrawable() instanceof BitmapDrawable);

        edit.findViewById(R.id.back_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validationStopsAtTheFirstGap() throws Exception {
        UserSession s = ProfileFragmentTest.signIn("i10d4b@contoh.id", complete("Bayu"));
        EditProfileFragment edit = open();
        assertEquals("Lengkapi minimal 1 foto profile kakak..", save(edit));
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
        AppTest.post("/delete_account", new JSONObject().put("email", "i10d4c@contoh.id"));
        assertEquals("Pengguna tidak dikenal", save(edit));
    }
}
