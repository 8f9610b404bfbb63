/*
 * Callback for d's inventory query, given the result and the filled Inventory.
 */
package a.b.a.a.a;

import store.billing.iab.helper.util.Inventory;

/** Told when an inventory query has finished. */
public interface j {
    void a(k result, Inventory inventory);
}
