/*
 * Opens the ProfileFragment activity for a VIP user who has a full profile and one photo, and
 * checks the screen it shows. open() builds the activity and waits until the name field has text,
 * which marks the end of the profile load. The test then checks the text lines in order, that the
 * distance is hidden, that the pager has exactly one photo page and that it decodes, and that no
 * dialog was shown.
 */
package com.app.menikah.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.R;
import com.app.menikah.helper.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    static ProfileFragment open() {
        ProfileFragment p = Robolectric.buildActivity(ProfileFragment.class).setup().get();
        // The name field filling up is the sign that the profile request has finished; the
        // assertions that follow depend on the whole screen being filled.
        AppTest.until(() -> ((TextView) p.findViewById(R.id.nameText)).getText().length() > 0);
        return p;
    }

    @Test
    public void showsTheSessionsOwnProfile() throws Exception {
        // The profile fields are stored for this email through the other ProfileFragmentTest's
        // helper, and the session it returns is used to set the photo.
        UserSession s = com.app.menikah.Fragment.ProfileFragmentTest.signIn("i10d9@contoh.id", new JSONObject().put("nama", "Dewi Sartika")
                .put("tanggallahir", "1990-01-25").put("jeniskelamin", "Perempuan").put("bio", "Suka berkebun")
                .put("tinggi", "160").put("anakke", "Anak ke 2"));
        // The same email is signed in as VIP, which the screen shows as its "VIP" line.
        AppTest.signInVip("i10d9@contoh.id", "Dewi Sartika");
        s.setProfilePhoto1(AppTest.url("/loadfoto?img=/seed102.png"));
        // The permission is granted before the screen opens; with it held, the test expects no
        // AlertDialog at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ProfileFragment p = open();
        String texts = AppTest.texts(p.getWindow().getDecorView());
        // The expected age is worked out from the birth date with the same helper as the other
        // test, so the expectation does not go stale as time passes.
        assertTrue(texts, texts.contains("Dewi Sartika\n"
                + com.app.menikah.Fragment.ProfileFragmentTest.age("1990-01-25")
                + "\nAquarius\nVIP\nAktif \nBio : Suka berkebun\nTinggi : 160 cm\nAnak ke : Anak ke 2\n"));
        // The user's own profile shows no distance.
        assertEquals(View.GONE, p.findViewById(R.id.distanceTextView).getVisibility());
        ViewPager pager = p.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        // Waits until the single page's image has been downloaded and decoded into a bitmap.
        AppTest.until(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
