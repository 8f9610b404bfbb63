/*
 * The game activity. It publishes itself as a static instance that the other helper classes use,
 * sets up the native app and the game view, and connects purchase checks to AndroidView. onCreate
 * must set instance before App.init, and set the content view before AndroidView.init. startAuth
 * queries the inventory under request code 1. Depending on the result, it reports success, reports
 * cancel, or opens StoreActivity under request code 2. Every result ends in onActivityResult,
 * which stores OK or NG through AndroidView.setAuthResult. Pause and resume are forwarded to the
 * GameView and to native code.
 */
package unbalance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import store.billing.iab.helper.util.Inventory;

public class Main extends BillingActivity {

	/**
	 * Null until onCreate runs, so getInstance callers must come after that.
	 */
	static Main instance;

	static void trace(String format, Object... args) {
		Util.TRACE(format, args);
	}

	private GameView gameView;
	// 0 = none, 1 = purchase check, 2 = store activity
	static int pendingRequest = 0;

	static Main getInstance() {
		return instance;
	}

	@Override
	void onInventoryLoaded(Inventory inventory) {

		if (hasPurchase) {
			onPurchasesRestored(inventory);
			// Reuses the activity-result path under request 1, which still matches pendingRequest,
			// so the check resolves as OK.
			onActivityResult(1, Activity.RESULT_OK, null);

		} else {
			// With no purchase on record, the store is opened and its result decides the outcome.
			startAuthActivity();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Keys go to the game view first; only keys it does not handle reach the default handling.
		if (gameView.handleKeyEvent(event)) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	void onInventoryFailed() {

		if (hasPurchase) {
			// If the inventory query fails, the inherited hasPurchase flag decides between OK and
			// NG.
			onActivityResult(1, Activity.RESULT_OK, null);
		} else {
			onActivityResult(1, Activity.RESULT_CANCELED, null);
		}
	}

	void startAuth() {
		pendingRequest = 1;
		if (!queryInventory()) {
			// If the query cannot start, the check resolves at once as NG.
			onActivityResult(1, Activity.RESULT_CANCELED, null);
		}
	}

	void startAuthActivity() {
		pendingRequest = 2;

		Intent intent = new Intent(this, StoreActivity.class);
		// The request code equals pendingRequest, 2, so the store's result is recognized later.
		startActivityForResult(intent, pendingRequest);
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {

		if (request != pendingRequest) {
			// Other request codes go to BillingActivity.
			super.onActivityResult(request, response, data);
			return;
		}

		// Cleared before handling, so a second result for the same request is passed on rather
		// than applied twice.
		pendingRequest = 0;

		switch (request) {
		case 1:
		case 2:
			// RESULT_OK maps to AUTH_RESULT_OK; any other response maps to AUTH_RESULT_NG.
			AndroidView.setAuthResult(response == Activity.RESULT_OK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Set before App.init, because App, DC and AndroidView all read Main.getInstance().
		instance = this;

		App.init();

		gameView = new GameView(this);
		setContentView(gameView);

		// Runs after setContentView, so the wait overlay is added on top of the game view.
		AndroidView.init();

		setupBilling();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		gameView.requestGc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.onPause();
		// Native code is suspended and then asked to collect garbage on every pause.
		App.suspend();
		App.gc();

		// Cache files are removed and native code is stopped only when the activity is really
		// closing, not on an ordinary pause.
		if (isFinishing()) {
			trace("isFinishing");
			Util.removeCacheFiles();
			App.stop();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		gameView.onResume();
		// GameView resumes before native code resumes.
		App.resume();
	}

}
