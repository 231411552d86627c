package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import c.d.b.c.a.b_2;
import c.d.b.c.a.d_2;
import c.d.b.c.a.h_2;
import c.d.b.c.h.a.c42;

import dorvetra.videos.articles.stories.R;

/**
 * Holds one interstitial and the navigation target of the latest showAd call. The callbacks that
 * set adOpen false and call navigateNext carry the user on once the ad is done; a(int) resets
 * adOpen but does not navigate.
 */
public class InterstitialAds  {
    public boolean adOpen = false;
    public int showCount = 0;
    public final h_2 interstitial;
    public View view;
    public int requestCode;
    public Bundle extras;

    public InterstitialAds(Activity currentActivity) {
        String appId = currentActivity.getString(R.string.admob_app_id);
        // Runs before the interstitial is built, so setup with the app id comes first.
        c42.a().a(currentActivity, appId, null);
        interstitial = new h_2(currentActivity);
        interstitial.a(currentActivity.getString(R.string.admob_interstitial_banner));
        d_2 request = new d_2.a_2().a();
        // The first request goes out in the constructor, so an ad may be ready by the first showAd
        // call.
        interstitial.a.a(request.a);

        interstitial.a(new b_2() {
            @Override
            public void a() {
                // A new request is passed on before navigating, so a later showAd can find
                // interstitial.a.b() true again.
                d_2 nextRequest = new d_2.a_2().a();
                interstitial.a.a(nextRequest.a);
                adOpen = false;
                navigateNext();
            }

            @Override
            public void a(int i) {
                d_2 nextRequest = new d_2.a_2().a();
                interstitial.a.a(nextRequest.a);
                adOpen = false;
            }

            @Override
            public void c() {
                d_2 nextRequest = new d_2.a_2().a();
                interstitial.a.a(nextRequest.a);
                adOpen = false;
                navigateNext();
            }

            @Override
            public void d() {

            }

            @Override
            public void e() {
                // While adOpen is true, MainActivity.onBackPressed ignores the back key.
                adOpen = true;

            }

            @Override
            public void k() {
                d_2 nextRequest = new d_2.a_2().a();
                interstitial.a.a(nextRequest.a);
                adOpen = false;
                navigateNext();
            }
        });
    }

    /**
     * The target is stored before any branch, because navigateNext may run later from a callback
     * and must use this call's values.
     */
    public void showAd(int requestCode, Bundle extras, View view) {
        this.requestCode = requestCode;
        this.extras = extras;
        this.view = view;

        if (interstitial.a.b()) {
            // Every call counts, loaded or not, so calls made while nothing was ready still move
            // the count. Example: three calls give counts 1, 2 and 3, and only the call with count
            // 2 can show the ad. From count 11 on, every call just navigates.
            showCount++;
            Log.e("ADS", String.valueOf(showCount));
            // Show the loaded ad only on every second call, up to the tenth
            if (showCount == 0 || showCount == 2 || showCount == 4 || showCount == 6 || showCount == 8 || showCount == 10) {
                interstitial.a.c();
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
        a.a.a.a.a_2.b(view).a(requestCode, extras, null);
    }
}
