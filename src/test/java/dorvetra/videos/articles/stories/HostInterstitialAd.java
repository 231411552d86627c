/*
 * A static flag decides whether the interstitial ad counts as loaded, and tests set it. show
 * clears the flag and calls the listener that the app set on the real ad object. The resetter puts
 * the flag back before each test.
 */
package dorvetra.videos.articles.stories;

import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * The host's interstitial ad (see robolectric.properties): the served Mobile Ads library, where no
 * ad can load on this machine. A test's own call marks an ad as loaded, as the library would
 * report one; showing it opens it through the app's listener, as the library does.
 */
@Implements(InterstitialAd.class)
public class HostInterstitialAd {
    /**
     * The flag is static, so it covers every InterstitialAd instance at once. A test that sets it
     * marks whichever ad the app holds as loaded.
     */
    public static boolean loaded;

    @RealObject
    private InterstitialAd ad;

    @Resetter
    public static void reset() {
        loaded = false;
    }

    @Implementation
    protected boolean isLoaded() {
        return loaded;
    }

    @Implementation
    protected void show() {
        // The flag is cleared before the listener runs, so code in onAdOpened that checks isLoaded
        // already sees false, and the same ad cannot be shown twice without the flag being set
        // again.
        loaded = false;
        ad.getAdListener().onAdOpened();
    }
}
