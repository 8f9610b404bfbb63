/*
 * Stand-in for the platform's billing service (the app store's, on the device), which can't be had
 * here. It answers unpaid: billing and subscriptions are supported, nothing is owned and a purchase
 * fails. Only a test's own call may put an owned purchase into `owned`; then the service reports
 * it and buying it succeeds.
 */
package store.billing;

import java.util.HashMap;
import java.util.Map;

public class BillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    /** Owned purchases: sku to purchase time in ms. */
    public static final Map<String, Long> owned = new HashMap<String, Long>();

    public static int isBillingSupported(String itemType) {
        return RESULT_OK;
    }

    public static Map<String, Long> getPurchases() {
        return new HashMap<String, Long>(owned);
    }

    public static int buy(String sku) {
        return owned.containsKey(sku) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }
}
