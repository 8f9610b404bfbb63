/*
 * Shows the store web page in a full-screen portrait activity and connects it to billing. onCreate
 * calls setupBilling, and a successful setup queries inventory. The page loads once inventory
 * arrives, and also when setup or the inventory query fails, so the store appears even without
 * billing. The loaded URL reflects hasPurchase, and a finished purchase closes the activity with
 * RESULT_OK.
 */
package unbalance;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import jp.co.unbalance.android.KanaShogi2.R;
import store.billing.iab.helper.util.Inventory;

public class StoreActivity extends BillingActivity {
    WebView webView;
	ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // フルスクリーン表示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 縦画面に固定
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestWindowFeature must come before setContentView, which is why the window setup
        // above runs first.
        setContentView(R.layout.store);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new StoreWebViewClient(this));
        webView.getSettings().setBuiltInZoomControls(true);

		progressBar = findViewById(R.id.waitView);

        setupBilling();
    }

    public void onClickClose(View view) {
        finish();
    }

    /**
     * Appends "&state=1" directly, so the resource URL must already carry a query string; a URL
     * ending in "?x=1" becomes "?x=1&state=1".
     */
    void loadStoreUrl() {
        Resources res = getResources();
        String url = res.getString(R.string.STR_STORE_URL);
        if (hasPurchase) {
            url += "&state=1";
        }
        webView.loadUrl(url);
    }

    /**
     * Back first walks the WebView history. Only when there is no page to return to does it fall
     * through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               if (webView.canGoBack()) {
                   webView.goBack();
                   return true;
               }
               break;
        }
        return super.onKeyDown(keyCode, event);
    }

    void onBillingReady() {
        queryInventory();
    }

    @Override
    void onInventoryLoaded(Inventory inventory) {
        loadStoreUrl();
    }

    @Override
    void onPurchaseFinished() {
        // Only a completed purchase returns RESULT_OK; otherwise the store stays open.
        if (hasPurchase) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    void onBillingFailed() {
        loadStoreUrl();
    }

    @Override
    void onInventoryFailed() {
        loadStoreUrl();
    }

};
