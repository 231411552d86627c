package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.navigation.Navigation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import dorvetra.videos.articles.stories.R;

/**
 * Holds one interstitial and the navigation target of the latest showAd call. The callbacks that
 * set adOpen false and call navigateNext carry the user on once the ad is done; onAdFailedToLoad resets
 * adOpen but does not navigate.
 */
public class InterstitialAds  {
    public boolean adOpen = false;
    public int showCount = 0;
    public final InterstitialAd interstitial;
    public View view;
    public int destinationId;
    public Bundle extras;

    public InterstitialAds(Activity currentActivity) {
        String appId = currentActivity.getString(R.string.admob_app_id);
        // Runs before the interstitial is built, so setup with the app id comes first.
        MobileAds.initialize(currentActivity, appId);
        interstitial = new InterstitialAd(currentActivity);
        interstitial.setAdUnitId(currentActivity.getString(R.string.admob_interstitial_banner));
        AdRequest request = new AdRequest.Builder().build();
        // The first request goes out in the constructor, so an ad may be ready by the first showAd
        // call.
        interstitial.loadAd(request);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A new request is passed on before navigating, so a later showAd can find
                // interstitial.isLoaded() true again.
                AdRequest nextRequest = new AdRequest.Builder().build();
                interstitial.loadAd(nextRequest);
                adOpen = false;
                navigateNext();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdRequest nextRequest = new AdRequest.Builder().build();
                interstitial.loadAd(nextRequest);
                adOpen = false;
            }

            @Override
            public void onAdLeftApplication() {
                AdRequest nextRequest = new AdRequest.Builder().build();
                interstitial.loadAd(nextRequest);
                adOpen = false;
                navigateNext();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
                // While adOpen is true, MainActivity.onBackPressed ignores the back key.
                adOpen = true;

            }

            @Override
            public void onAdClicked() {
                AdRequest nextRequest = new AdRequest.Builder().build();
                interstitial.loadAd(nextRequest);
                adOpen = false;
                navigateNext();
            }
        });
    }

    /**
     * The target is stored before any branch, because navigateNext may run later from a callback
     * and must use this call's values.
     */
    public void showAd(int destinationId, Bundle extras, View view) {
        this.destinationId = destinationId;
        this.extras = extras;
        this.view = view;

        if (interstitial.isLoaded()) {
            // Every call counts, loaded or not, so calls made while nothing was ready still move
            // the count. Example: three calls give counts 1, 2 and 3, and only the call with count
            // 2 can show the ad. From count 11 on, every call just navigates.
            showCount++;
            Log.e("ADS", String.valueOf(showCount));
            // Show the loaded ad only on every second call, up to the tenth
            if (showCount == 0 || showCount == 2 || showCount == 4 || showCount == 6 || showCount == 8 || showCount == 10) {
                interstitial.show();
            } else {
                navigateNext();
            }
        } else {
            showCount++;
            Log.e("ADS", String.valueOf(showCount));
            navigateNext();
        }
    }

    public void navigateNext() {
        // Uses the view from the latest showAd call; before any call it is null.
        Navigation.findNavController(view).navigate(destinationId, extras, null);
    }
}
