/*
 * Holds the fields of a mail that MainHandler turns into an ACTION_SEND intent, wrapping
 * recipient, cc and bcc each in a one-element array.
 */
package unbalance;

class MailMessage {
    String recipient;
    String subject;
    String body;
    String cc;
    String bcc;
    String attachment;

    MailMessage(String recipient_, String subject_, String body_, String cc_, String bcc_, String attachment_) {
        recipient = recipient_;
        subject = subject_;
        body = body_;
        cc = cc_;
        bcc = bcc_;
        attachment = attachment_;
    }
};
