/*
 * Callback for d's purchase flow; purchase is null when the result is a failure.
 */
package a.b.a.a.a;

/** Told when a purchase has finished: its result and, on success, the purchase. */
public interface h {
    void a(k result, m purchase);
}
