/*
 * Web view client for HelpActivity that refreshes the activity's back and forward buttons each
 * time a page finishes loading.
 */
package unbalance;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebClient extends WebViewClient {
    final HelpActivity activity;

    WebClient(HelpActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.updateNavButtons();
    }
}
