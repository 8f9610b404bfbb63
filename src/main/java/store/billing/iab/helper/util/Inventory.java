/*
 * Purchases keyed by sku, filled as d's inventory query adds them; a repeated sku replaces the
 * earlier entry, and an unknown sku returns null.
 */
package store.billing.iab.helper.util;

import java.util.HashMap;
import java.util.Map;

import a.b.a.a.a.m;

/** The purchases that the billing service reports as owned, by sku. */
public class Inventory {
    final Map<String, m> purchases = new HashMap<String, m>();

    public m a(String sku) {
        return purchases.get(sku);
    }

    public void a(m purchase) {
        purchases.put(purchase.b(), purchase);
    }
}
