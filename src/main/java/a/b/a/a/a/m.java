/*
 * Immutable purchase record, built by d from the service's owned map or from a finished purchase;
 * inventory entries carry an empty payload.
 */
package a.b.a.a.a;

/** One owned purchase: its sku, purchase time (ms) and developer payload. */
public class m {
    final String sku;
    final long purchaseTime;
    final String payload;

    public m(String sku, long purchaseTime, String payload) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.payload = payload;
    }

    public String b() {
        return sku;
    }

    public long c() {
        return purchaseTime;
    }

    public String d() {
        return payload;
    }
}
