/*
 * Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth is not served here, and a sign-in
 * service is not rebuilt). The intent it builds opens SignInActivity, the stand-in sign-in screen.
 * Only the members the app calls are here.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.List;

public class AuthUI {
    private final Context context;

    private AuthUI(Context context) {
        this.context = context;
    }

    /**
     * A new object each call, where FirebaseUI keeps one per app.
     */
    public static AuthUI getInstance(FirebaseApp app) {
        return new AuthUI(app.getApplicationContext());
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** The stand-in screen offers the e-mail sign-in only, whatever providers are asked for. */
    public static class IdpConfig {
        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {
        private int logo;

        /**
         * Ignored, unlike FirebaseUI, where the list sets which sign-in methods are offered.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> configs) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public Intent build() {
            return new Intent(context, SignInActivity.class).putExtra(SignInActivity.EXTRA_LOGO, logo);
        }
    }
}
