// Stand-in for Google sign-in's GoogleSignInClient under its shrunk name; b() is signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import com.google.android.gms.b.e;

public class c_2 extends GoogleSignInClient {
    c_2(Activity activity) {
        super(activity);
    }

    @Override
    public e<Void> b() {
        return (e<Void>) super.b();
    }
}
