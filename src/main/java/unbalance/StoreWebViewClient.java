/*
 * Shows StoreActivity's progress bar from page start to page finish and shows load errors as a
 * toast. It also intercepts two kinds of links from the store page: one starts a purchase, the
 * other opens this app's store listing.
 */
package unbalance;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import jp.co.unbalance.android.KanaShogi2.R;

class StoreWebViewClient extends WebViewClient {
    StoreActivity activity;

    StoreWebViewClient(StoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(view.getContext(), description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView from loading the link. Buying is refused with an alert
        // when hasPurchase is already set; otherwise product 0 is purchased.
        if (url.startsWith("regist:start")) {
            if (activity.hasPurchase) {
                Resources res = activity.getResources();
                activity.showAlert(res.getString(R.string.STR_STORE_CAN_NOT_PURCHASE));
            }
            else {
                activity.purchaseProduct(0);
            }
            return true;
        }

        // Whatever id the page's link carries, the listing opened is the one for this app's own
        // package.
        if (url.startsWith("market://details")) {
            AndroidView.showLineup("market://details?id=" + activity.getPackageName());
            return true;
        }

        // All other URLs load normally inside the WebView.
        return false;
    }
}
