/*
 * Robolectric tests of the licence check and the store screen. The engine's showAuth or showStore
 * makes Main start StoreActivity for a result. The store's web view client takes over regist:start
 * and market links. The store's result, handed back to Main, sets AndroidView's auth result.
 * Ownership is faked through BillingService.owned, which StartedMain clears after each test, and
 * an owned subscription sets Util's expiry one calendar month after its purchase time.
 */
package unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.unbalance.android.KanaShogi2.R;
import store.billing.BillingService;

public class BillingTest extends StartedMain {
    /**
     * Putting this sku into BillingService.owned is how these tests make the user an owner.
     */
    static final String SKU = "svr_go_1month";
    /**
     * A purchase time in milliseconds; the tests only compare the expiry derived from it.
     */
    static final long PURCHASE_TIME = 1700000000000L;

    /** The engine asks for the licence (or the store); returns the store screen that Main opens, or null. */
    StoreActivity showAuth() {
        AndroidView.showAuth();
        return opened();
    }

    StoreActivity opened() {
        // The check must still be pending before the posted work runs; idle(0) then lets Main act
        // on it.
        assertEquals(AndroidView.AUTH_RESULT_NONE, AndroidView.getAuthResult());
        idle(0);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // No started activity means Main answered without a store, as it does for an owner or for
        // a failed inventory query.
        if (opened == null) {
            return null;
        }
        // Main starts the store with request code 2, the code its result handling matches.
        assertEquals(2, opened.requestCode);
        return Robolectric.buildActivity(StoreActivity.class, opened.intent).setup().get();
    }

    /** Hands the store screen's result back to Main, as the system does when it finishes. */
    void returnToMain(StoreActivity store) {
        // The store must have called finish, or Main would get no result from it.
        assertTrue(store.isFinishing());
        ShadowActivity shadow = shadowOf(store);
        // The store's own starting intent is passed back, so Main sees the request it made.
        shadowOf(main).receiveResult(store.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    static WebViewClient client(StoreActivity store) {
        return shadowOf(store.webView).getWebViewClient();
    }

    static String storeUrl(Activity activity) {
        return activity.getString(R.string.STR_STORE_URL);
    }

    /**
     * Adds one calendar month in the default time zone and returns whole seconds, the unit
     * Util.loadExpiresDate gives; dividing by 1000 drops the milliseconds.
     */
    static long oneMonthLater(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() / 1000;
    }

    @Test
    public void unpaidLicenceCheckOpensTheStoreAndClosingItGivesNg() {
        StoreActivity store = showAuth();
        assertEquals(storeUrl(store), shadowOf(store.webView).getLastLoadedUrl());

        // The store's layout is the content view's first child, and its first child is the close
        // control, whose click finishes the store without a purchase.
        ViewGroup layout = (ViewGroup) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(0).performClick();
        returnToMain(store);
        assertEquals(AndroidView.AUTH_RESULT_NG, AndroidView.getAuthResult());
    }

    @Test
    public void ownedSubscriptionGivesOkAndRecordsItsExpiry() {
        // The sku is owned before the check, so Main answers from the inventory and opens no
        // store.
        BillingService.owned.put(SKU, PURCHASE_TIME);
        assertNull(showAuth());
        assertEquals(AndroidView.AUTH_RESULT_OK, AndroidView.getAuthResult());
        assertEquals(oneMonthLater(PURCHASE_TIME), Util.loadExpiresDate());
    }

    @Test
    public void licenceCheckThatCannotQueryGivesNg() {
        // Disposing the helper makes its inventory query throw, and the check then ends in NG
        // without a store.
        main.billingHelper.a();
        assertNull(showAuth());
        assertEquals(AndroidView.AUTH_RESULT_NG, AndroidView.getAuthResult());
    }

    @Test
    public void finishedPurchaseReturnsOkToTheLicenceCheck() {
        StoreActivity store = showAuth();
        // The sku is owned only after the store opened, so buy succeeds and the purchase takes
        // this time.
        BillingService.owned.put(SKU, PURCHASE_TIME);
        // The client takes over this link and starts the purchase instead of loading a page.
        assertTrue(client(store).shouldOverrideUrlLoading(store.webView, "regist:start"));
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        returnToMain(store);
        assertEquals(AndroidView.AUTH_RESULT_OK, AndroidView.getAuthResult());
        assertEquals(oneMonthLater(PURCHASE_TIME), Util.loadExpiresDate());
    }

    @Test
    public void unpaidPurchaseFailsWithAnErrorTheUserSees() {
        StoreActivity store = showAuth();
        assertTrue(client(store).shouldOverrideUrlLoading(store.webView, "regist:start"));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Without ownership buy fails, so the store shows an error dialog and stays open.
        assertTrue(message, message.startsWith("Error: Error purchasing: "));
        assertFalse(store.isFinishing());
    }

    @Test
    public void storeOfAnOwnerSaysItCannotBuyAgain() {
        BillingService.owned.put(SKU, PURCHASE_TIME);
        AndroidView.showStore();
        StoreActivity store = opened();
        // For an owner the store page is loaded with &state=1 appended.
        assertEquals(storeUrl(store) + "&state=1", shadowOf(store.webView).getLastLoadedUrl());

        assertTrue(client(store).shouldOverrideUrlLoading(store.webView, "regist:start"));
        assertEquals(store.getString(R.string.STR_STORE_CAN_NOT_PURCHASE),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void storeShowsItsSpinnerOpensTheMarketAndWalksBack() {
        StoreActivity store = showAuth();
        WebViewClient client = client(store);
        client.onPageStarted(store.webView, storeUrl(store), null);
        assertEquals(View.VISIBLE, store.progressBar.getVisibility());
        client.onPageFinished(store.webView, storeUrl(store));
        assertEquals(View.GONE, store.progressBar.getVisibility());

        // The market link is taken over and opens the market page for this app's own package,
        // whatever id the link names.
        assertTrue(client.shouldOverrideUrlLoading(store.webView, "market://details?id=x"));
        idle(0);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());

        // The pages that the web view has shown, as it records them.
        shadowOf(store.webView).pushEntryToHistory(storeUrl(store));
        shadowOf(store.webView).pushEntryToHistory("http://localhost:8080/store/page2.html");
        // Back walks the web view's history instead of closing the store.
        assertTrue(store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(storeUrl(store), store.webView.getUrl());
    }
}
