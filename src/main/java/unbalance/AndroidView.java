/*
 * Static helpers that ask the UI thread to do things by posting coded messages to the handler made
 * in createHandler: showing or hiding the wait spinner, message boxes, lineup URLs, mail, help,
 * the store, the purchase check, and quitting. init must run first, because it builds the spinner
 * overlay and the handler that every other method posts to. m_authResult is shared state: showAuth
 * and showStore reset it to AUTH_RESULT_NONE, and setAuthResult sets it to OK or NG when a result
 * comes back. Callers then poll it through getAuthResult.
 */
package unbalance;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class AndroidView {

	/**
	 * Codes go in Message.what; the handler from createHandler picks the action from them.
	 */
	static final int MSG_NONE = 0;
	static final int MSG_SHOW_WAIT = 1;
	static final int MSG_HIDE_WAIT = 2;
	static final int MSG_SHOW_LINEUP = 3;
	static final int MSG_SHOW_MAILTO = 4;
	static final int MSG_SHOW_MSGBOX = 5;
	static final int MSG_QUIT = 6;
	static final int MSG_SHOW_AUTH = 7;
	static final int MSG_SHOW_STORE = 8;
	static final int MSG_START_BANNER = 9;
	static final int MSG_STOP_BANNER = 10;
	static final int MSG_SHOW_HELP = 11;

	static ProgressBar m_waitView;
	/**
	 * This is the last requested spinner state, false by default. init replays it, so a newly
	 * built wait view matches what was last asked for.
	 */
	static boolean m_isWaitVisible;
	/**
	 * Holds one of the AUTH_RESULT_* values. It stays NONE while a check or store visit is
	 * pending.
	 */
	static int m_authResult;
	static Handler m_handler;

	static final int AUTH_RESULT_NONE = 0;
	static final int AUTH_RESULT_OK = 1;
	static final int AUTH_RESULT_NG = 2;

	static void TRACE(String format, Object... args) {
		Util.TRACE(format, args);
	}

	/**
	 * Needs Main.getInstance() to be set, and is called after setContentView, so the overlay lies
	 * on top of the existing content.
	 */
	static ProgressBar addWaitView() {

		ProgressBar pb = new ProgressBar(Main.getInstance());
		LinearLayout ll = new LinearLayout(Main.getInstance());

		ll.addView(pb);
		ll.setGravity(Gravity.CENTER);
		// The overlay fills the content area and Gravity.CENTER puts the spinner in the middle.
		Main.getInstance().addContentView(ll, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		return pb;
	}

	static Handler createHandler() {
		return new MainHandler();
	}

	static int getAuthResult() {
		return m_authResult;
	}

	/**
	 * The order matters: the spinner must exist before the handler acts on it, and showWait needs
	 * m_handler to be non-null.
	 */
	static void init() {

		m_waitView = addWaitView();
		m_handler = createHandler();

		showWait(m_isWaitVisible);
	}

	static void msgBox(String title, String msg) {

		// The payload rides in Message.obj, and Message.obtain reuses a pooled Message. The box is
		// shown later on the handler's thread, not in this call.
		Message msgObj = Message.obtain(m_handler, MSG_SHOW_MSGBOX,
				new AlertMessage(title, msg));
		m_handler.sendMessage(msgObj);
	}

	static void quit() {
		m_handler.sendEmptyMessage(MSG_QUIT);
	}

	static void setAuthResult(boolean isAuthorized) {
		m_authResult = isAuthorized ? AUTH_RESULT_OK : AUTH_RESULT_NG;
	}

	static void showAuth() {

		// Cleared before sending, so a poller sees "pending" until setAuthResult stores OK or NG.
		m_authResult = AUTH_RESULT_NONE;

		m_handler.sendEmptyMessage(MSG_SHOW_AUTH);
	}

	static void showHelpView() {
		TRACE("showHelpView:");
		m_handler.sendEmptyMessage(MSG_SHOW_HELP);
	}

	static void showLineup(String url) {
		TRACE("showLineup: url='%s'", url);

		// The URL is wrapped in a UrlMessage payload; the page opens asynchronously when the
		// handler runs.
		Message msgObj = Message.obtain(m_handler, MSG_SHOW_LINEUP,
				new UrlMessage(url));
		m_handler.sendMessage(msgObj);
	}

	static void showMailTo(String to, String subject, String msg, String cc,
			String bcc, String attach) {

		Message msgObj = Message.obtain(m_handler, MSG_SHOW_MAILTO,
				new MailMessage(to, subject, msg, cc, bcc, attach));
		m_handler.sendMessage(msgObj);
	}

	static void showStore() {

		m_authResult = AUTH_RESULT_NONE;

		m_handler.sendEmptyMessage(MSG_SHOW_STORE);
	}

	static void showWait(boolean isWaitVisible) {
		// The state is recorded before sending, so a later init replays the latest request.
		m_isWaitVisible = isWaitVisible;
		m_handler.sendEmptyMessage(isWaitVisible ? MSG_SHOW_WAIT : MSG_HIDE_WAIT);
	}
}
