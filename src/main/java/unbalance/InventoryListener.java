/*
 * Handles inventory results from BillingActivity.queryInventory. On failure it reports the error
 * and calls onInventoryFailed. Otherwise it recomputes every product's owned flag and hasPurchase,
 * then refreshes, clears busy and calls onInventoryLoaded.
 */
package unbalance;

import store.billing.iab.helper.util.Inventory;

class InventoryListener implements a.b.a.a.a.j {
    final BillingActivity activity;
    InventoryListener(BillingActivity activity) {
        this.activity = activity;
    }

    public void a(a.b.a.a.a.k result, Inventory inventory) {
        if (result.d()) {
            activity.logError("Failed to query inventory: " + result);
            activity.onInventoryFailed();
            return;
        }

        // Reset first, so a subscription that is no longer in the inventory clears the flag.
        activity.hasPurchase = false;

        for (int i = 0; i < BillingActivity.products.length; i++) {
            Product p = BillingActivity.products[i];
            a.b.a.a.a.m purchase = inventory.a(p.sku);
            // Short-circuit evaluation means recordPurchase, which stores an expiry, runs only for
            // products the inventory returns.
            p.owned = (purchase != null && activity.recordPurchase(purchase));
            if (p.owned) {
                activity.hasPurchase = true;
            }
        }
        activity.onRefresh();
        activity.setBusy(false);
        activity.onInventoryLoaded(inventory);
    }
};
