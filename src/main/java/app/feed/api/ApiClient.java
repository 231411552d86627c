/*
 * Builds the app's single Retrofit client and hands out service proxies from it: getInstance
 * creates the client on its first call from the base address setting, and create turns an API
 * interface into calls whose callbacks run on the main thread.
 */
package app.feed.api;

import android.os.Handler;
import android.os.Looper;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's API client: one Retrofit instance with the Gson converter. Its base address is the
 * api_base_url setting, read through MainActivity.currentActivity, so getInstance() works only
 * after MainActivity.onCreate has run.
 */
public class ApiClient {
    public static ApiClient instance;
    public final Retrofit retrofit;

    public ApiClient(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views and show toasts, so they run on the main thread, as
                // Retrofit does on a device (it cannot tell Android from a plain JVM host).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Synchronized so that racing first calls build only one client; once built, the instance and
     * its base address stay for the rest of the process unless the public field is reset.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(MainActivity.currentActivity.getString(R.string.api_base_url));
        }
        return instance;
    }

    /** Creates the Retrofit service for the given API interface. */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
