/*
 * Opens another user's profile in ProfileCheckinMain for a freshly signed-in viewer and checks its
 * display, the not-found dialog, reporting, and the balance check before a direct message. open()
 * signs in through ProfileFragmentTest and writes location, pid and asalprofile into the session
 * before building the activity. It then waits until loading ends with either a name shown or a
 * dialog up, so the same helper serves both known and unknown profiles. Tests read views through
 * text() and the backend through AppTest.
 */
package com.app.menikah.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.InstantFragmentSuka;
import com.app.menikah.Fragment.ProfileFragmentTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileCheckinMainTest {

    /** A signed-in user who opens user pid's profile as a swipe card ("12") or the likes list ("11") leaves it. */
    static ProfileCheckinMain open(String email, String pid, String from) throws Exception {
        UserSession s = ProfileFragmentTest.signIn(email, new JSONObject().put("nama", "Ahmad"));
        // Location is stored before the activity is built so its first load can use it; the
        // expected distance text depends on these coordinates.
        s.setUserLat("-6.2250");
        s.setUserLong("106.8000");
        s.setPreference("pid", pid);
        s.setPreference("asalprofile", from);
        ProfileCheckinMain p = Robolectric.buildActivity(ProfileCheckinMain.class).setup().get();
        // The wait needs both exits: a known profile fills the name, while an unknown one shows a
        // dialog instead.
        AppTest.until(() -> p.findViewById(R.id.loadinglayout).getVisibility() == View.GONE
                && (text(p, R.id.nameText).length() > 0 || ShadowAlertDialog.getLatestDialog() != null));
        return p;
    }

    static String text(ProfileCheckinMain p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnotherUsersProfileWithPhotosDetailsAndBadge() throws Exception {
        AppTest.upgrade("siti@contoh.id");
        ProfileCheckinMain p = open("i10d5@contoh.id", "101", "12");
        assertEquals("Siti Aminah", text(p, R.id.nameText));
        assertEquals("Pisces", text(p, R.id.zodiacText));
        assertEquals("VIP", text(p, R.id.verifiedid));
        // The expected age comes from the birth date through ProfileFragmentTest.age rather than a
        // fixed number, so the check does not depend on the day it runs.
        assertEquals(ProfileFragmentTest.age("1996-03-14"), text(p, R.id.ageText));
        assertEquals("3 kilometer,", text(p, R.id.distanceTextView));
        // The pattern accepts both wordings, since the time since last activity varies from run to
        // run.
        assertTrue(text(p, R.id.activeTextView).matches("Aktif (baru saja|\\d+ menit lalu)"));
        ListView details = p.findViewById(R.id.profilelist);
        // Four detail rows are laid out, and the first holds the bio.
        assertEquals(4, details.getChildCount());
        assertEquals("Bio : Suka membaca dan memasak.", ((TextView) details.getChildAt(0).findViewById(R.id.content_profile)).getText().toString());
        ViewPager pager = p.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        // Pictures load asynchronously, so the wait is for a decoded bitmap in the pager's only
        // page.
        AppTest.until(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, p.findViewById(R.id.send_message).getVisibility());
    }

    @Test
    public void aProfileTheServerDoesNotKnowShowsItsErrorAndExitCloses() throws Exception {
        ProfileCheckinMain p = open("i10d5b@contoh.id", "999999", "12");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Profil tidak ditemukan", shadowOf(dialog).getMessage().toString());
        // On this dialog the negative button closes the profile screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.until(p::isFinishing);
    }

    static void report(ProfileCheckinMain p, String text) {
        p.findViewById(R.id.btnReport).performClick();
        // Choosing item 0 of the first dialog's list shows the second dialog, the one with the
        // text field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.reportText)).setText(text);
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reportsTheProfile() throws Exception {
        ProfileCheckinMain p = open("i10d6@contoh.id", "102", "12");
        report(p, "akun palsu");
        AppTest.until(() -> "lapor berhasil".equals(ShadowToast.getTextOfLatestToast()));
        // The last entry of the backend's reports array is the one just sent; it records the
        // reported pid as id and the viewer's random user id as pelapor_id.
        JSONArray reports = AppTest.backend.state().getJSONArray("reports");
        JSONObject last = reports.getJSONObject(reports.length() - 1);
        assertEquals("102", last.getString("id"));
        assertEquals(new UserSession(p).getRandomUserId(), last.getString("pelapor_id"));

        // the server unreachable (a closed port): the report is not said to be sent
        new UserSession(p).setPreference("server_url", "http://127.0.0.1:9");
        report(p, "akun palsu");
        AppTest.until(() -> "lapor gagal".equals(ShadowToast.getTextOfLatestToast()));
        // AppTest.connect() runs last, after server_url was changed for the failure case.
        AppTest.connect();
    }

    @Test
    public void sendMessageNeedsTheMessagePriceInCoins() throws Exception {
        ProfileCheckinMain p = open("i10d7@contoh.id", "103", "11");
        AppSettings prefs = new AppSettings(p);
        // The coin balance stays 10 throughout. Only the float balance changes: 9 falls short and
        // 10 is enough.
        prefs.setKoinBalance(10);
        prefs.setFloatBalance(9);
        p.findViewById(R.id.send_message).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Kirim pesan langsung, tanpa menunggu Nur Hasanah"));
        // Declining in the low-balance dialog finishes the profile screen and starts VipFragment.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTest.until(p::isFinishing);
        assertEquals(VipFragment.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        prefs.setFloatBalance(10);
        // Both taps start InstantFragmentSuka, so at a balance of 10 the second tap is not
        // refused.
        for (int tap = 1; tap <= 2; tap++) {
            p.findViewById(R.id.send_message).performClick();
            assertEquals(InstantFragmentSuka.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
