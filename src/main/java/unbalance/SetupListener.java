/*
 * Reports billing setup. When result.c() is false it logs and calls onBillingFailed; otherwise it
 * calls onBillingReady, which StoreActivity uses to query inventory.
 */
package unbalance;

class SetupListener implements a.b.a.a.a.i {
    final BillingActivity activity;

    SetupListener(BillingActivity activity) {
        this.activity = activity;
    }

    public void a(a.b.a.a.a.k result) {
        if (!result.c()) {
            activity.logError("Problem setting up in-app billing: " + result);
            activity.onBillingFailed();
            return;
        }
        activity.onBillingReady();
    }
};
