/*
 * Opens a removal-request page in a WebView for a single item. onCreateView reads contentId from
 * the arguments, appends it and a fixed CONTENT_TYPE of FB_VIDEO to the page address, and loads
 * that address into the webview from the webview layout.
 */
package dorvetra.videos.articles.stories.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import dorvetra.videos.articles.stories.R;

public class RemoveContent extends Fragment {

    public View rootView;
    public String contentId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView  = inflater.inflate(R.layout.webview, container, false);
        // The result of getArguments() is used without a null check, so the fragment must be
        // created with a bundle. A missing contentId key gives null, which string concatenation
        // writes into the address as the text "null".
        contentId = getArguments().getString("contentId");
        WebView webView = rootView.findViewById(R.id.webview);
        String urlWebView = "https://content-service.example/pages/app_request_remove/?CONTENT_ID="+contentId+"&CONTENT_TYPE=FB_VIDEO";
        webView.loadUrl(urlWebView);

        webView.getSettings();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
