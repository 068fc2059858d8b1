package com.app.menikah.tabs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.menikah.AppTest;
import com.app.menikah.Fragment.VipFragment;
import com.app.menikah.R;
import com.app.menikah.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A signed-in user for the VIP, coin and bill tests, and the VIP screen's parts. */
public class Member {
    public static String email;

    /** A new user signed in on the backend, stored as LoginForm does; the settings stored by SplashActivity. */
    public static Context signIn() throws Exception {
        Context context = AppTest.connect();
        email = "vip" + System.nanoTime() + "@contoh.id";
        AppTest.signIn(email, "Tes Vip");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTest.until(splash::isFinishing);
        return context;
    }

    /** A bill of this user for a price-list entry, as CreateBillTask asks for it; returns its id_tagihan. */
    public static String bill(String productId, String pby) throws Exception {
        return AppTest.post("/create_bill", new JSONObject().put("email", email).put("produk_id", productId).put("pby", pby))
                .getString("id_tagihan");
    }

    /** The backend's stored entry whose key has the value. */
    public static JSONObject stored(String list, String key, String value) throws Exception {
        JSONArray all = AppTest.backend.state().getJSONArray(list);
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString(key).equals(value)) return all.getJSONObject(i);
        return null;
    }

    /** The VIP screen, run past its tabs' 400 ms start delay. */
    public static VipFragment vip() {
        VipFragment vip = Robolectric.buildActivity(VipFragment.class).setup().get();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return vip;
    }

    /** The tab page of the given type in the VIP screen. */
    public static <T> T page(VipFragment vip, Class<T> type) {
        for (android.app.Fragment f : vip.getFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type);
    }

    /** Taps the tab at this position; returns the VIP screen's content. */
    public static View tab(VipFragment vip, int position) {
        ((ViewGroup) vip.findViewById(R.id.tab_layout)).getChildAt(position).performClick();
        return vip.findViewById(R.id.view_pager);
    }

    /** The first list row (lyt_parent) under root whose texts contain the text. */
    public static View row(View root, String text) {
        if (root.getId() == R.id.lyt_parent && AppTest.texts(root).contains(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = row(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** The title of the last alert dialog shown, "" if none. */
    public static String title() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(Shadows.shadowOf(d).getTitle());
    }

    /** Taps the last alert dialog's positive button and lets its handler run. */
    public static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
