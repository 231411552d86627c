package dorvetra.videos.articles.stories;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * The application object Robolectric, the app's host here, builds (see robolectric.properties).
 * Android starts the content providers of the app's manifest when its process starts, and
 * Robolectric does not: this starts them, so the libraries' init providers (Firebase, Mobile Ads)
 * and the FileProvider run as they would on a device.
 */
public class HostApplication extends Application {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
