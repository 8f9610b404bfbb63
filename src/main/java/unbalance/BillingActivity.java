/*
 * Base activity for in-app subscription billing. setupBilling builds billingHelper from the
 * decoded key and registers SetupListener, which then calls onBillingReady or onBillingFailed.
 * queryInventory hands InventoryListener to the helper, and purchaseProduct hands it
 * PurchaseListener. Those listeners write ownership back into the static products array and into
 * hasPurchase. A recorded purchase becomes an expiry time kept in default shared preferences.
 * Subclasses such as StoreActivity override the empty hook methods. setupBilling must run before
 * purchases, queries or activity results, because those dereference billingHelper.
 */
package unbalance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.util.Date;

import store.billing.iab.helper.util.Inventory;

public class BillingActivity extends Activity {
    /**
     * Shared by every instance and by both listeners. purchaseProduct takes an index into this
     * array, and the listeners set each entry's owned flag.
     */
    static final Product[] products = new Product[] {
        new Product("svr_go_1month", 0, "subs")
    };

    static String licenseKey = "MLKDIxI9Cw8jrM7OcfoPFRJEOICNzr7MEVIPWazEebBS6o2dEN7vUiTd8B13XuZMggyAkYBuzeLoi3hDtoeCpkX+FFuO+n4cvb4TQeOqAJ4dNYuhD7JIAzIHinR9MlXtNt1em0ZO93lY7jtWifWf8SM8ka+NUO0ijA4kE6bmBDjrOpTuh/NkiuEkuIg5h6CSHHz8izPOO8jookRrF5tJiTb2jOonoTT1JOyFzEwDQPx0uunU9nrIDcknFTIViHhMSlieP3WBy88alMzutIloR64V0vrINppvdUvXKxWwcFgwPEzH8wIfYc2RiAWYLhIHpqeagj8VW5KAJdpIoC44fCg0GK4eCOTs7BVLJZpAQSU9uz3G/W/QoAAjrfeAcevk667XPyXU";

    /**
     * Set by InventoryListener and PurchaseListener. StoreActivity and StoreWebViewClient read it
     * to pick the store URL and to decide whether buying is allowed.
     */
    boolean hasPurchase = false;
    a.b.a.a.a.d billingHelper;

    void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    /**
     * Relies on Date's lenient month rollover. 31 January plus one month is February 31, which
     * normalizes to 3 March (2 March in a leap year), and December rolls into January of the next
     * year.
     */
    long addOneMonth(long time) {
        Date date = new Date(time);
        date.setMonth(date.getMonth() + 1);
        return date.getTime();
    }

    /**
     * Only logs when billingHelper.b() is false. Otherwise the helper gets the product's sku, item
     * type, request code 10001 and purchaseListener; onActivityResult passes every activity result
     * to the helper first.
     */
    void purchaseProduct(int index) {
        if (!billingHelper.b()) {
            logError("Subscriptions not supported on your device yet. Sorry!");
            return;
        }
        Product product = products[index];
        setBusy(true);
        billingHelper.a(this, product.sku, product.itemType, 10001, purchaseListener, "");
    }

    void onInventoryLoaded(Inventory inventory) {}
    public void onRefresh() {}
    void onInventoryFailed() {}

    void logError(String msg) {
        Log.e("InAppBillingActivity", "**** InAppBillingActivity Error: " + msg);
        showAlert("Error: " + msg);
    }

    void showWaitView() {}
    void setBusy(boolean isBusy) {
    }

    /**
     * Treats purchase.c() as milliseconds, adds one calendar month, then stores seconds. When the
     * next month is 30 days away, 1,700,000,000,000 ms becomes 1,702,592,000,000 ms and is saved
     * as 1,702,592,000.
     */
    boolean recordPurchase(a.b.a.a.a.m purchase) {
        boolean result = true;
        purchase.d();
        long expiresDate = addOneMonth(purchase.c());
        saveExpiresDate(expiresDate / 1000);
        return result;
    }

    void onPurchasesRestored(Inventory inventory) {}

    void onBillingReady() {}

    /**
     * Returns false only when the helper call throws. The inventory itself arrives later through
     * inventoryListener.
     */
    boolean queryInventory() {
        boolean ret = true;
        try {
            billingHelper.a(inventoryListener);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    void onBillingFailed() {
    }

    void onPurchaseFinished() {}

    /**
     * commit() writes synchronously, so a following getExpiresDate sees the value. recordPurchase
     * passes the value in seconds.
     */
    void saveExpiresDate(long expiresDate) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putLong("expires_date", expiresDate);
        editor.commit();
    }
    /**
     * Returns 0 when nothing has been saved yet.
     */
    long getExpiresDate() {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(this);
        return setting.getLong("expires_date", 0);
    }

    // Undoes the XOR chaining applied to the stored key bytes
    String decodeKey(String key) {
        byte[] b = Base64.decode(key, Base64.DEFAULT);
        // b[i - 1] is already updated when b[i] is processed, so each byte ends as the XOR of all
        // original bytes up to it; for example 0x01, 0x02, 0x04 becomes 0x01, 0x03, 0x07.
        for (int i = 1; i < b.length; i++) {
            b[i] = (byte)((int)b[i] ^ (int)b[i - 1]);
        }
        // Re-encoded with NO_WRAP so the key stays one continuous string without line breaks.
        String temp = Base64.encodeToString(b, Base64.NO_WRAP);
        return temp;
    }

    /**
     * Setup reports its outcome through SetupListener, and StoreActivity's overrides continue the
     * flow from there.
     */
    void setupBilling() {
        String key = decodeKey(licenseKey);

        showWaitView();
        billingHelper = new a.b.a.a.a.d(this, key);

        billingHelper.a(false);

        billingHelper.a(new SetupListener(this));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The helper sees each result first; only results it does not handle reach the default
        // Activity handling.
        if (!billingHelper.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        super.onDestroy();

        // Errors from releasing the helper are printed and swallowed, so destruction always
        // completes and the field is still cleared.
        try {
            if (billingHelper != null) billingHelper.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        billingHelper = null;
    }
    // Listener that's called when we finish purchasing
    a.b.a.a.a.h purchaseListener = new PurchaseListener(this);
    /**
     * Receives the results of queryInventory. Like purchaseListener, it holds this activity so it
     * can write state back.
     */
    a.b.a.a.a.j inventoryListener = new InventoryListener(this);
};
