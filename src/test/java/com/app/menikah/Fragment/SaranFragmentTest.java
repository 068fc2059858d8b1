/*
 * Tests the feedback screen reached from settings. Its mail button starts a chooser that wraps a
 * SENDTO mail with a fixed subject and a body naming the user, their email and their id. With
 * activity resolution checked and no mail app, the same click shows a toast instead. The cross
 * button returns to MainActivity.
 */
package com.app.menikah.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.menikah.AppTest;
import com.app.menikah.MainActivity;
import com.app.menikah.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaranFragmentTest {

    @Test
    public void feedbackGoesByMailOrToastsWithoutAMailApp() throws Exception {
        // SettingFragmentTest.signIn always uses the name Eka, which is why the body greets as
        // Eka.
        String id = SettingFragmentTest.signIn("e5@contoh.id");
        SettingFragment settings = SettingFragmentTest.openSettings();
        settings.findViewById(R.id.saran_btn).performClick();
        SaranFragment screen = AppTest.next(settings, SaranFragment.class);

        screen.findViewById(R.id.send_message_layout).performClick();
        // The started intent is a chooser, so the mail itself sits in its EXTRA_INTENT.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Kritik dan Saran", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Assalamualaikum, perkenalkan nama saya Eka\nEmail e5@contoh.id\nID user " + id + "\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which drives the no-mail-app branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findViewById(R.id.send_message_layout).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.cross_btn).performClick();
        AppTest.next(screen, MainActivity.class);
    }
}
