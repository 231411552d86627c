package c.a.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: field a is the SharedPreferences itself, read directly by the callers.
 */
public class b_2 {
    public final SharedPreferences a;

    public b_2(Context context) {
        a = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    /** Stores a string value, such as the "rate" flag. */
    public void a(String key, String value) {
        a.edit().putString(key, value).apply();
    }

    /** Stores an int value, such as the card states "VS_" and "FS_" + video id. */
    public void setValue(String key, int value) {
        a.edit().putInt(key, value).apply();
    }
}
