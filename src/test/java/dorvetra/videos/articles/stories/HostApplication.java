/*
 * Runs once per test as the app's Application: it points external storage first, then clears
 * FileProvider's path cache and creates every provider listed in the package info, so the
 * providers start against the moved storage.
 */
package dorvetra.videos.articles.stories;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The application object Robolectric, the app's host here, builds (see robolectric.properties).
 * Android starts the content providers of the app's manifest when its process starts, and
 * Robolectric does not: this starts them, so the libraries' init providers (Firebase, Mobile Ads)
 * and the FileProvider run as they would on a device. It also puts the public folders (Download)
 * inside external storage, as on a device; Robolectric keeps the two apart. Each test is a new
 * process to the app, so the FileProvider's paths, kept in a static, are read anew.
 */
public class HostApplication extends Application {
    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        super.onCreate();
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(null).toPath());
        try {
            // sCache is a private static field of FileProvider reached by reflection; if the
            // library renames it, the catch below turns the lookup failure into
            // IllegalStateException.
            Field pathCache = FileProvider.class.getDeclaredField("sCache");
            pathCache.setAccessible(true);
            ((Map<?, ?>) pathCache.get(null)).clear();
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            // Each provider is created with its own ProviderInfo, so its authority and meta-data,
            // such as FileProvider's paths, are those of the manifest.
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // Any failure here stops the application from starting, so the test fails at once
            // instead of running without its providers.
            throw new IllegalStateException(e);
        }
    }
}
