/*
 * Stand-in for FirebaseUI Auth's sign-in result (see AuthUI in this folder): there is one when
 * SignInActivity signed a user in.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    /** Null when the screen was left without signing in. */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInActivity.EXTRA_EMAIL)) {
            return null;
        }
        // Empty here; FirebaseUI's holds provider and e-mail.
        return new IdpResponse();
    }
}
