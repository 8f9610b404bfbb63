/*
 * Immutable result of a billing call, built by d. c() and d() test the response against 0, and
 * toString puts the message before the code.
 */
package a.b.a.a.a;

/** The result of a billing operation: a response code (0 is success) and a message. */
public class k {
    final int response;
    final String message;

    public k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int a() {
        return response;
    }

    public boolean c() {
        return response == 0;
    }

    public boolean d() {
        return !c();
    }

    public String toString() {
        return message + " (response: " + response + ")";
    }
}
