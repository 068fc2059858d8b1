// Stand-in for Google sign-in's GoogleSignInOptions; the stand-in sign-in always asks for email and name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    public static final GoogleSignInOptions f = DEFAULT_SIGN_IN;

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder b() {
            return requestEmail();
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }

        public GoogleSignInOptions d() {
            return build();
        }
    }

    public static class a_2 extends Builder {
        public a_2(GoogleSignInOptions options) {
            super(options);
        }
    }
}
