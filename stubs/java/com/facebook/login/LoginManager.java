// Stand-in for Facebook's LoginManager: nothing is signed in through it, so logging out has nothing to undo.
package com.facebook.login;

public class LoginManager {
    public static LoginManager getInstance() {
        return new LoginManager();
    }

    public void logOut() {
    }
}
