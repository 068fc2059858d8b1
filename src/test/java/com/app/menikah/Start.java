/*
 * Runs the whole app from its launcher intent with location and storage permissions granted and
 * one fixed location on both providers. It opens each activity the app starts in turn, for at most
 * 20 steps, until one settles. settle decides when nothing more is started, and act and signIn
 * press through the intro, the login screen and the Google sign-in form when an email is given.
 * The last screen's texts, web pages and tab counts are printed and the screen is drawn into a
 * PNG.
 */
package com.app.menikah;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test): runs the app in Robolectric, its host, from its launcher intent against the backend
 * stand-in, follows the screens it opens and prints the one it settles on, with a screenshot in target/.
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.signin=siti@contoh.id]
 * With start.signin the intro's "Lanjut" and the login button are pressed and the stand-in Google sign-in is
 * given that email (a new email gets a new account, which must first complete its profile).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Wall-clock time settle waits for a start before calling the screen settled, so every settled
     * screen adds at least three seconds to the run.
     */
    static final long QUIET_MS = 3000;

    @Test
    public void start() throws Exception {
        Application app = (Application) AppTest.connect();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        // Both providers get the same enabled fix, so the app finds a last known location
        // whichever provider it asks.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(-6.2);
            here.setLongitude(106.8);
            here.setAccuracy(20);
            here.setTime(System.currentTimeMillis());
            locations.setProviderEnabled(provider, true);
            locations.setLastKnownLocation(provider, here);
        }
        // The empty default turns act off, so the run only follows what the app opens on its own.
        String signIn = System.getProperty("start.signin", "");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> shown = null;
        for (int step = 0; intent != null && step < 20; step++) {
            // The previous screen is paused and stopped before the next one opens. It is destroyed
            // only when it has finished, so an activity still in the back stack stays alive.
            if (shown != null) {
                shown.pause().stop();
                if (shown.get().isFinishing()) shown.destroy();
            }
            shown = open(intent);
            intent = settle();
            if (intent == null && !signIn.isEmpty()) intent = act(shown.get());
            // A sign-in intent is not shown as the next screen. signIn fills and submits it and
            // returns whatever the asking screen starts after it receives the result.
            if (intent != null && intent.getComponent().getClassName().endsWith("SignInActivity")) {
                intent = signIn(shown.get(), intent, signIn);
            }
        }
        Activity current = shown.get();
        System.out.println("on screen: " + current.getClass().getName());
        View root = current.getWindow().getDecorView();
        System.out.print(AppTest.texts(root));
        printPages(root);
        // Sized from the laid-out decor view; at the xhdpi qualifier's density of 2, a full-screen
        // window of w360dp-h640dp is 720 by 1280 pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/start-" + current.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        System.out.println("started " + intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible; Class.forName throws
        // if the component names no class on the classpath.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Runs the main looper until an activity is started (returned) or nothing happens for a while (null). */
    static Intent settle() throws InterruptedException {
        long end = System.currentTimeMillis() + QUIET_MS;
        // The deadline is fixed on entry and never extended. Each pass runs whatever is queued on
        // the main looper, then sleeps so work on other threads can post back.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Read from the application's shadow, so a start from any activity or context is
            // caught; reading it also removes it from the queue.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    static void printPages(View view) {
        if (view instanceof WebView) System.out.println("page: " + ((WebView) view).getUrl());
        if (view instanceof TabLayout) System.out.println("tabs: " + ((TabLayout) view).getTabCount());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printPages(((ViewGroup) view).getChildAt(i));
        }
    }

    /** When signing in: "Lanjut" on the intro, the Google button on the login screen. */
    static Intent act(Activity current) throws InterruptedException {
        View button = current instanceof ShowFiturActivity ? current.findViewById(R.id.btnLanjut)
                : current instanceof LoginForm ? current.findViewById(R.id.btn_google) : null;
        // Screens other than the intro and the login form get no press, and the null this returns
        // ends the caller's loop.
        if (button == null) return null;
        button.performClick();
        return settle();
    }

    /** Fills the stand-in Google sign-in screen, presses "Masuk" and hands its result to the screen that asked. */
    static Intent signIn(Activity asker, Intent intent, String email) throws Exception {
        Activity screen = open(intent).get();
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            if (v instanceof EditText) {
                String hint = String.valueOf(((EditText) v).getHint());
                ((EditText) v).setText(hint.equals("Email") ? email : email.replaceAll("@.*", ""));
            } else if (v instanceof TextView && ((TextView) v).getText().toString().equals("Masuk")) {
                v.performClick();
            }
        }
        ShadowActivity done = shadowOf(screen);
        System.out.println("signed in as " + email);
        // Hands the sign-in screen's result code and data to the asker's onActivityResult, as if
        // the asker had returned from that screen.
        shadowOf(asker).receiveResult(intent, done.getResultCode(), done.getResultIntent());
        return settle();
    }
}
