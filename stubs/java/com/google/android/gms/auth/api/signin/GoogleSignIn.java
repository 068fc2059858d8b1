// Stand-in for Google sign-in's GoogleSignIn: the client, and the account SignInActivity returned.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // No email gives a null result here, where Google's task fails instead.
        String email = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_EMAIL);
        return new Task<>(email == null ? null
                : new GoogleSignInAccount(email, data.getStringExtra(SignInActivity.EXTRA_NAME)));
    }
}
