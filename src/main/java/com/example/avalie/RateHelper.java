/*
 * Holds an AppPreferences opened on the given activity's context and adds no behavior beyond that
 * field.
 */
package com.example.avalie;

import android.app.Activity;

import dorvetra.videos.articles.stories.AppPreferences;

/**
 * Rating helper built with the activity; MainActivity keeps the "rate" flag in its preferences.
 */
public class RateHelper {
    public final AppPreferences prefs;

    public RateHelper(Activity activity) {
        prefs = new AppPreferences(activity);
    }
}
