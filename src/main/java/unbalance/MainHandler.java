/*
 * Dispatches messages by their what code to UI work against the Main instance. The work is showing
 * or hiding the wait view, opening a URL, composing a mail, showing an alert, starting the auth or
 * help screens, or finishing. Each case casts msg.obj to the payload type it expects, so a sender
 * must pair each code with UrlMessage, MailMessage or AlertMessage. Codes not listed are ignored.
 */
package unbalance;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        Main main = Main.getInstance();

        switch (msg.what) {
        case AndroidView.MSG_SHOW_WAIT:
            AndroidView.m_waitView.setVisibility(View.VISIBLE);
            break;

        // GONE, unlike INVISIBLE, also frees the view's layout space.
        case AndroidView.MSG_HIDE_WAIT:
            AndroidView.m_waitView.setVisibility(View.GONE);
            break;

        case AndroidView.MSG_SHOW_LINEUP:
            {
                UrlMessage message = (UrlMessage)msg.obj;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.url));
                main.startActivity(intent);
            }
            break;

        case AndroidView.MSG_SHOW_MAILTO:
            {
                MailMessage message = (MailMessage)msg.obj;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The message/rfc822 type asks for apps that handle mail messages. The null
                // chooser title leaves the system default.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { message.recipient });
                intent.putExtra(Intent.EXTRA_CC, new String[] { message.cc });
                intent.putExtra(Intent.EXTRA_BCC, new String[] { message.bcc });
                intent.putExtra(Intent.EXTRA_SUBJECT, message.subject);
                intent.putExtra(Intent.EXTRA_TEXT, message.body);
                main.startActivity(Intent.createChooser(intent, null));
            }
            break;

        case AndroidView.MSG_SHOW_MSGBOX:
            {
                AlertMessage message = (AlertMessage)msg.obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(main);
                builder.setTitle(message.title);
                builder.setMessage(message.message);
                // A null listener means pressing OK just dismisses the dialog.
                builder.setPositiveButton("OK", null);
                builder.show();
            }
            break;

        case AndroidView.MSG_SHOW_AUTH:
            // The store code opens startAuthActivity, while this auth code calls startAuth.
            main.startAuth();
            break;

        case AndroidView.MSG_SHOW_STORE:
            main.startAuthActivity();
            break;

        case AndroidView.MSG_QUIT:
            main.finish();
            break;

        case AndroidView.MSG_SHOW_HELP:
            {
                Intent intent = new Intent(main, HelpActivity.class);
                main.startActivity(intent);
            }
            break;
        }
    }
}
