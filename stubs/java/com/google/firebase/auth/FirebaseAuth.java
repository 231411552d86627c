/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here, and
 * a sign-in service is not rebuilt). It keeps the signed-in user of this process in memory; the
 * stand-in sign-in screen (com.firebase.ui.auth.SignInActivity) sets it and signOut clears it.
 * Only the members the app calls are here.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Firebase also notifies auth-state listeners here; this stub has none.
     */
    public void signOut() {
        currentUser = null;
    }

    /** Called by the stand-in sign-in screen once the user has entered a name and an e-mail. */
    public void signIn(FirebaseUser user) {
        currentUser = user;
    }
}
