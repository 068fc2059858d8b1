package com.app.menikah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.menikah.helper.AppSettings;
import com.app.menikah.helper.UserSession;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Shared by the job tests and the start: the backend stand-in, settings pointed at it, and waiting for the app's work. */
public class AppTest {
    public static Backend backend;

    /** Starts the backend stand-in once per JVM and points the app's server settings at it. */
    public static Context connect() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            if (backend == null) backend = Backend.start(0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        new UserSession(context).setPreference("server_url", url(""));
        new AppSettings(context).setPreference("server_upload_url", url("/loadfoto?img="));
        return context;
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + backend.port() + path;
    }

    /** A JSON POST to the backend as another user's app would make it. */
    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Signs the user in on the backend (registering a new email) and stores the reply as LoginForm does; the user. */
    public static JSONObject signIn(String email, String name) throws Exception {
        Context context = connect();
        JSONObject u = post("/login", new JSONObject().put("email", email).put("nama", name)).getJSONArray("res").getJSONObject(0);
        LoginForm.storeSession(context, u);
        return u;
    }

    /** Makes the user a VIP member through the backend's purchase path, as the app's upgrade with coins posts it. */
    public static void upgrade(String email) throws Exception {
        post("/upgrade_vip", new JSONObject().put("email", email));
    }

    /** Signs in as signIn does, as a VIP member made through the backend's purchase path. */
    public static JSONObject signInVip(String email, String name) throws Exception {
        signIn(email, name);
        upgrade(email);
        return signIn(email, name);
    }

    /** Runs the main looper, letting background work post back, until the condition holds (or 60 s pass). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not met in time");
    }

    /** The activity that the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The splash that the given activity started, run to its end with the settings pointed at the backend again (a session clear drops them). */
    public static SplashActivity splash(Activity from) {
        connect();
        SplashActivity splash = next(from, SplashActivity.class);
        until(splash::isFinishing);
        return splash;
    }

    /** Every visible text under the view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
