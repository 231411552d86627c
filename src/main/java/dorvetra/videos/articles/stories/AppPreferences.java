/*
 * Wraps the private "PREFS" file, so every instance built from any context shares the same values;
 * the setters write with apply(), so a read through sharedPreferences right after sees the new
 * value in memory while the disk write finishes later.
 */
package dorvetra.videos.articles.stories;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: field sharedPreferences is the SharedPreferences itself, read directly by
 * the callers.
 */
public class AppPreferences {
    public final SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    /** Stores a string value, such as the "rate" flag. */
    public void setValue(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /** Stores an int value, such as the card states "VS_" and "FS_" + video id. */
    public void setValue(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
