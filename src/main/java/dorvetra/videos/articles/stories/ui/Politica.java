/*
 * Shows a web page, taken from the politica_url string resource, in a WebView. onCreateView
 * inflates the politica layout, logs a select_content event tagged "POLITICA", installs a
 * WebViewClient, then loads the URL. Load errors from either callback end in the four-argument
 * onReceivedError, which shows the error description as a toast. The newer overload unpacks code,
 * description and URL from its request and error objects and forwards them.
 */
package dorvetra.videos.articles.stories.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import dorvetra.videos.articles.stories.MainActivity;
import dorvetra.videos.articles.stories.R;

public class Politica extends Fragment {


    public View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);


    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.politica, container, false);

        WebView webView = rootView.findViewById(R.id.webview);


        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "POLITICA");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "POLITICA");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "POLITICA");
        MainActivity.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // The client is installed before loadUrl, so errors from the very first load reach these
        // callbacks.
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each load error shows its description as a short toast. Several failing
                // resources produce several toasts. The WebView's own context is used, since the
                // error can come after the fragment has left its activity.
                Toast.makeText(view.getContext(), description, Toast.LENGTH_SHORT).show();
            }
            // On API 23 and later the system reports load errors through this overload, passing
            // request and error objects instead of plain values.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }
        });
        // The URL is read through MainActivity.currentActivity's resources rather than the
        // fragment's own, so that static must be set when this view is created.
        webView.loadUrl(MainActivity.currentActivity.getResources().getString(R.string.politica_url));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
