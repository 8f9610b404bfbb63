/*
 * Runs in-app billing against the static BillingService and reports every outcome to a listener as
 * a k, whose response 0 means success. Setup asks the service whether in-app and subscription
 * billing are supported. The inventory query copies the service's owned skus and purchase times
 * into an Inventory. The purchase flow calls buy and passes the answer straight into the same
 * handler an activity would call with its result. Queries and purchases throw
 * IllegalStateException until setup has succeeded, and a() makes them throw again.
 */
package a.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import store.billing.BillingService;
import store.billing.iab.helper.util.Inventory;

/**
 * In-app billing helper over the billing service: setup, inventory query and purchase flow, each
 * answered through its listener. Queries and purchases need a finished setup and no dispose.
 */
public class d {
    /**
     * Extra key that carries the purchase's response code, written by the purchase flow and read
     * by the result handler.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";

    // The app's public key, kept as it is given: this helper neither decodes nor checks it.
    final String key;
    boolean debug = false;
    boolean setupDone = false;
    boolean subscriptionsSupported = false;
    int requestCode;
    h purchaseListener;
    String purchaseSku;
    String purchasePayload;

    public d(Context context, String key) {
        this.key = key;
    }

    public void a(boolean debug) {
        this.debug = debug;
    }

    public void a(i listener) {
        int response = BillingService.isBillingSupported("inapp");
        // A non-zero code ends setup with setupDone still false, so later queries and purchases
        // throw.
        if (response != 0) {
            listener.a(new k(response, "Billing is not supported."));
            return;
        }
        // Subscriptions are optional: a non-zero answer only leaves b() false, and setup still
        // succeeds.
        subscriptionsSupported = BillingService.isBillingSupported("subs") == 0;
        setupDone = true;
        listener.a(new k(0, "Setup successful."));
    }

    public boolean b() {
        return subscriptionsSupported;
    }

    public void a(j listener) {
        checkSetupDone("queryInventory");
        Inventory inventory = new Inventory();
        // The service gives only sku and time per owned item, so each purchase gets an empty
        // payload.
        for (Map.Entry<String, Long> owned : BillingService.getPurchases().entrySet()) {
            inventory.a(new m(owned.getKey(), owned.getValue(), ""));
        }
        listener.a(new k(0, "Inventory refresh successful."), inventory);
    }

    public void a(Activity activity, String sku, String itemType, int requestCode, h listener,
            String extraData) {
        checkSetupDone("launchPurchaseFlow");
        // These fields carry the request into a(int, int, Intent), which matches requestCode and
        // builds the purchase from purchaseSku and purchasePayload.
        this.requestCode = requestCode;
        purchaseListener = listener;
        purchaseSku = sku;
        purchasePayload = extraData;
        // The service's purchase screen answers at once, with its response code in the result.
        Intent data = new Intent().putExtra(RESPONSE_CODE, BillingService.buy(sku));
        // Called directly, so the listener has already run when this method returns.
        a(requestCode, Activity.RESULT_OK, data);
    }

    /** Hands a purchase result to its listener. False for a request that this helper did not start. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        h listener = purchaseListener;
        // Cleared before the listener runs, so a repeated result for the same request returns
        // false instead of answering twice.
        purchaseListener = null;

        // A missing extra reads as 0, so only resultCode can then mark a failure.
        int response = data.getIntExtra(RESPONSE_CODE, 0);
        if (resultCode != Activity.RESULT_OK || response != 0) {
            listener.a(new k(response, "Unable to buy item."), null);
        } else {
            Long time = BillingService.getPurchases().get(purchaseSku);
            listener.a(new k(0, "Success."), new m(purchaseSku, time, purchasePayload));
        }
        return true;
    }

    public void a() {
        // Afterwards queries and purchases throw until a(i) succeeds again, and a pending purchase
        // gets no answer.
        setupDone = false;
        purchaseListener = null;
    }

    void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("Billing helper is not set up: can't " + operation + ".");
        }
    }
}
