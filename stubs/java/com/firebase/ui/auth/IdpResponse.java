/*
 * Stand-in for FirebaseUI Auth's sign-in result (see AuthUI in this folder): what SignInActivity
 * put in its result intent.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private final String email;
    private final String providerType;

    private IdpResponse(String email, String providerType) {
        this.email = email;
        this.providerType = providerType;
    }

    /** Null when the screen was left without signing in. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInActivity.EXTRA_EMAIL)) {
            return null;
        }
        return new IdpResponse(data.getStringExtra(SignInActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInActivity.EXTRA_PROVIDER));
    }

    public String getEmail() {
        return email;
    }

    public String getProviderType() {
        return providerType;
    }
}
