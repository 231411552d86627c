/*
 * Robolectric's download manager gives the status through getInt but the sizes only through
 * getLong, while the app's progress polling reads every number with getInt. Wrapping the query
 * cursor closes that gap, so the polling sees the sizes as it would on a device.
 */
package dorvetra.videos.articles.stories;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's DownloadManager (see robolectric.properties): Robolectric's, whose query cursor gives
 * only the status through getInt and the sizes through getLong. A device's cursor gives every
 * number through getInt, which the app's progress polling uses.
 */
@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                // A zero from getInt is read again through getLong and cast to int. A column that
                // already gives a nonzero int, such as the status, is returned unchanged.
                int value = super.getInt(column);
                return value != 0 ? value : (int) getLong(column);
            }
        };
    }
}
