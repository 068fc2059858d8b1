package com.app.menikah.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.menikah.AppTest;
import com.app.menikah.SplashActivity;
import com.app.menikah.helper.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A signed-in user for the VIP, coin and bill tests, and ways to reach the VIP screen's parts. */
public class Member {
    private static int count;
    public static String email;

    /** Signs a new user in on the backend, stores the reply as LoginForm does, and the settings through SplashActivity. */
    public static Context signIn() throws Exception {
        Context context = AppTest.connect();
        email = "vip" + (++count) + "@contoh.id";
        JSONObject u = AppTest.post("/login", new JSONObject().put("email", email).put("nama", "Tes Vip"))
                .getJSONArray("res").getJSONObject(0);
        UserSession session = new UserSession(context);
        session.setRandomUserId(u.getString("id"));
        session.setEmail(u.getString("email"));
        session.setUsername(u.getString("nama"));
        session.setVerified(u.getString("is_verified"));
        session.setPremium(u.getString("is_verified").equalsIgnoreCase("1"));
        session.setLoggedIn(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTest.until(splash::isFinishing);
        return context;
    }

    /** A bill of this user for a price-list entry, as the app's CreateBillTask asks for it; returns its id_tagihan. */
    public static String bill(String productId, String pby) throws Exception {
        return AppTest.post("/create_bill", new JSONObject().put("email", email).put("produk_id", productId).put("pby", pby))
                .getString("id_tagihan");
    }

    /** The backend's stored entry of the list whose key has the value, or null. */
    public static JSONObject stored(String list, String key, String value) throws Exception {
        JSONArray all = AppTest.backend.state().getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) return all.getJSONObject(i);
        }
        return null;
    }

    /** Runs the main looper past the tabs' 400 ms start delay. */
    public static void settle() {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** The tab page of the given type in the VIP screen. */
    public static <T> T page(Activity vip, Class<T> type) {
        for (android.app.Fragment f : vip.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view with this id under root whose texts contain the text, or null. */
    public static View find(View root, int id, String text) {
        if (root.getId() == id && AppTest.texts(root).contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
