// Stand-in for Google sign-in's GoogleSignIn under its shrunk name; a(...) is getClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class a_2 extends GoogleSignIn {
    public static c_2 a(Activity activity, GoogleSignInOptions options) {
        return new c_2(activity);
    }
}
