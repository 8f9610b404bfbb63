/*
 * Callback for d's setup, given success or the service's unsupported-billing code.
 */
package a.b.a.a.a;

/** Told when the billing setup has finished. */
public interface i {
    void a(k result);
}
