/*
 * Stand-in for Firebase Authentication's user (see FirebaseAuth in this folder): the fields the
 * stand-in sign-in screen collected, read through the getters the app calls.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private final String providerId;

    public FirebaseUser(String uid, String displayName, String email, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in has no phone sign-in, so there is never a number. */
    public String getPhoneNumber() {
        return null;
    }

    /** The stand-in keeps no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    /** The provider the user signed in with ("password" for the e-mail sign-in). */
    public String getProviderId() {
        // Firebase's user gives "firebase" here and keeps sign-in providers in getProviderData,
        // while this stub returns the one passed in.
        return providerId;
    }
}
