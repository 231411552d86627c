package c.a.a;

import android.app.Activity;

/**
 * Rating helper built with the activity; MainActivity keeps the "rate" flag in its preferences a.
 */
public class a_2 {
    public final b_2 a;

    public a_2(Activity activity) {
        a = new b_2(activity);
    }
}
