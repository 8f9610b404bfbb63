/*
 * Receives the outcome of a purchase started by BillingActivity.purchaseProduct. It records the
 * purchase, then marks the matching product as owned before telling the activity it finished.
 */
package unbalance;

class PurchaseListener implements a.b.a.a.a.h {
    final BillingActivity activity;

    PurchaseListener(BillingActivity activity) {
        this.activity = activity;
    }

    public void a(a.b.a.a.a.k result, a.b.a.a.a.m purchase) {
        if (result.d()) {
            // Result code -1005 skips the error dialog, but busy state is still cleared.
            if (result.a() != -1005) {
                activity.logError("Error purchasing: " + result);
            }
            activity.setBusy(false);
            return;
        }

        if (!activity.recordPurchase(purchase)) {
            activity.logError("Error purchasing. Authenticity verification failed.");
            activity.setBusy(false);
            return;
        }

        // Only a product whose sku equals purchase.b() is marked. The first match refreshes,
        // clears busy, calls onPurchaseFinished and ends the loop.
        for (int i = 0; i < BillingActivity.products.length; i++) {
            Product p = BillingActivity.products[i];
            if (purchase.b().equals(p.sku)) {
                p.owned = true;
                activity.hasPurchase = true;
                activity.onRefresh();
                activity.setBusy(false);
                activity.onPurchaseFinished();
                return;
            }
        }
    }
};
