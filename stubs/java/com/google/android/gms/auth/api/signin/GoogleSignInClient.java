// Stand-in for Google sign-in's GoogleSignInClient: sign-in through SignInActivity, sign-out done at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class);
    }

    // Nothing is kept signed in, so it is done at once.
    public Task<Void> signOut() {
        return new Task<Void>(null);
    }
}
