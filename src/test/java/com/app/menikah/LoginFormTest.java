/*
 * Signs in through the Google button of LoginForm and checks both outcomes: a complete profile
 * ends on MainActivity with the session filled, and a server failure leaves the login screen open
 * with a toast. Other tests share the static signIn helper. It starts the activity, captures the
 * sign-in intent, runs SignInActivity on it, and passes that activity's result back. Callers then
 * wait for the activity to finish or for a toast, because the server call that follows is
 * asynchronous.
 */
package com.app.menikah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
    /** The login button, then the stand-in Google screen it opens, filled in and confirmed, its result handed back. */
    public static LoginForm signIn(String email, String name) {
        LoginForm login = Robolectric.buildActivity(LoginForm.class).setup().get();
        login.findViewById(R.id.btn_google).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The same launch is also queued as a plain started activity. Taking it here means later
        // next-started-activity checks, such as the null check in the failure test, see only what
        // the login starts afterwards.
        shadowOf(login).getNextStartedActivity();
        SignInActivity google = Robolectric.buildActivity(SignInActivity.class, asked.intent).setup().get();
        // The first content child of the sign-in screen holds the email field, the name field and
        // the confirm control as children 0, 1 and 2.
        ViewGroup form = (ViewGroup) ((ViewGroup) google.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(email);
        ((EditText) form.getChildAt(1)).setText(name);
        form.getChildAt(2).performClick();
        shadowOf(login).receiveResult(asked.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        return login;
    }

    // A complete profile signs in through Google and /login, the session is stored, the main screen opens.
    @Test
    public void signInWithCompleteProfileStoresSessionAndOpensMain() throws Exception {
        Context c = AppTest.connect();
        AppTest.upgrade("siti@contoh.id");
        LoginForm login = signIn("siti@contoh.id", "Siti");
        // Login finishes only after its server call, so this wait must come before looking for the
        // next activity.
        AppTest.until(login::isFinishing);
        AppTest.next(login, MainActivity.class);
        UserSession s = new UserSession(c);
        assertTrue(s.isLoggedIn());
        assertEquals("101", s.getRandomUserId());
        assertEquals("Siti Aminah", s.getUsername());
        assertEquals("1996-03-14", s.getBirthDate());
        assertTrue(s.isPremium());
        assertTrue(s.getProfilePhoto1().contains("/loadfoto?img=/seed101.png"));
        // The sign-in method is stored under the login preference as gmail.
        assertEquals("gmail", new AppSettings(c).getStringPreference("login"));
    }

    // A failed server call shows a message and stays on the login (a new account going to the profile form:
    // EditProfileActivityTest).
    @Test
    public void serverFailureStaysOnLogin() {
        Context c = AppTest.connect();
        // server_url is set before signIn so that the login request goes to the /gone path.
        new UserSession(c).setPreference("server_url", AppTest.url("/gone"));
        LoginForm failed = signIn("dewi@contoh.id", "Dewi");
        AppTest.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Gagal terhubung ke server", ShadowToast.getTextOfLatestToast());
        // The progress bar is hidden again after the failure. Because the helper took the Google
        // launch off the queue, the null check below sees nothing started.
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar1).getVisibility());
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertTrue(!failed.isFinishing());
    }
}
