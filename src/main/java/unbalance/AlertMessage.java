/*
 * Carries a title and text that MainHandler shows in a dialog with an OK button.
 */
package unbalance;

class AlertMessage {
    String title;
    String message;

    AlertMessage(String title_, String message_) {
        title = title_;
        message = message_;
    }
};
