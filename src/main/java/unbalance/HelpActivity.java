/*
 * A portrait, full-screen activity that shows the bundled HTML help in a WebView. The help pages
 * are picked from the Japanese or English asset folder according to Logger.isJapanese. onCreate
 * inflates the layout, then adds image buttons to it: back and next in the footer, and a close
 * button (id 7) between weighted spacers and a title in the header. Every button reports to this
 * activity's onClick, which dispatches on the view id. updateNavButtons enables back and next from
 * the WebView's history; the WebClient built with this activity is what receives page events. The
 * lifecycle overrides only log and call super.
 */
package unbalance;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.unbalance.android.KanaShogi2.R;

public class HelpActivity extends Activity implements View.OnClickListener {

	/**
	 * These constants are also the buttons' view ids; onClick and updateNavButtons compare getId()
	 * against them. The close button uses the literal id 7.
	 */
	private final static int BUTTON_BACK = 1;

	private final static int BUTTON_NEXT = 2;

	private WebView webView = null;

	/**
	 * Every button made through addButton is collected here, including the close button, for
	 * updateNavButtons to scan.
	 */
	private ArrayList<ImageButton> buttons = new ArrayList<ImageButton>();

	private ImageButton createButton(int type) {
		Resources res;

		ImageButton button = new ImageButton(this);
		button.setOnClickListener(this);
		// The button type becomes the view id, and that id is how onClick tells the buttons apart.
		button.setId(type);

		StateListDrawable stateDrawable = new StateListDrawable();
		Bitmap bmEnabled = null;
		Bitmap bmPressed = null;
		Bitmap bmDisabled = null;
		res = getResources();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Only types 1, 2 and 7 have images, and callers pass only these. The layout size below
		// reads bmEnabled.
		switch (type) {
		case BUTTON_BACK:
			bmEnabled = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_help_back_a);

			bmPressed = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_help_back_b);

			bmDisabled = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_help_back_c);

			break;
		case BUTTON_NEXT:
			bmEnabled = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_help_next_a);

			bmPressed = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_help_next_b);

			bmDisabled = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_help_next_c);
			break;
		case 7:
			bmEnabled = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_back_s_a);

			bmPressed = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_back_s_b);

			bmDisabled = BitmapFactory.decodeResource(res,
					R.drawable.bar_btn_back_s_c);

			break;

		default:
			break;
		}

		// StateListDrawable uses the first state set that matches. Pressed therefore comes before
		// enabled, and the empty set comes last, so it catches disabled buttons.
		BitmapDrawable pressedDrawable = new BitmapDrawable(bmPressed);
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);
		BitmapDrawable enabledDrawable = new BitmapDrawable(bmEnabled);
		stateDrawable.addState(new int[] { android.R.attr.state_enabled },
				enabledDrawable);

		BitmapDrawable disabledDrawable = new BitmapDrawable(bmDisabled);
		stateDrawable.addState(new int[] {}, disabledDrawable);
		button.setBackgroundDrawable(stateDrawable);

		// The button is sized exactly to its normal-state bitmap.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				bmEnabled.getWidth(), bmEnabled.getHeight());

		llp.gravity = Gravity.CENTER;
		llp.weight = 0;
		// A margin of two scaled pixels on each side: at scaledDensity 1.5 that is 3 px.
		llp.leftMargin = (int) (2.0f * metrics.scaledDensity);
		llp.rightMargin = (int) (2.0f * metrics.scaledDensity);

		button.setLayoutParams(llp);

		return button;
	}

	private void addButton(ViewGroup viewGroup, int type) {
		ImageButton button = createButton(type);
		buttons.add(button);
		viewGroup.addView(button);
	}

	private void buildLayout() {
		LinearLayout ll;

		// In the footer, the back and next buttons come first, and a weighted spacer after them
		// takes the rest of the width.
		ll = findViewById(R.id.linearLayout1);

		addButton(ll, BUTTON_BACK);
		addButton(ll, BUTTON_NEXT);
		ll.addView(createSpacer());

		// In the header, the close button comes first, then spacer, title, spacer. The two
		// equal-weight spacers split the leftover width, so the title sits in the middle of what
		// remains.
		ll = findViewById(R.id.linearLayout_header);

		addButton(ll, 7);

		ll.addView(createSpacer());

		TextView tv = new TextView(this);
		String title = getString(R.string.STR_HELP);
		tv.setText(title);

		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		tv.setGravity(Gravity.CENTER);
		ll.addView(tv);

		ll.addView(createSpacer());
	}

	private View createSpacer() {
		View view = new View(this);

		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// With weight 1, a spacer grows into any space its fixed-size siblings leave.
		llp.weight = 1.0f;
		view.setLayoutParams(llp);

		return view;
	}

	private String getBaseUrl() {

		// The trailing slash matters, because onCreate appends "start/index.html" directly to this
		// base.
		String url;

		if (Logger.isJapanese()) {
			url = "file:///android_asset/help/ja/";
		} else {
			url = "file:///android_asset/help/en/";
		}
		return url;
	}

	public void updateNavButtons() {
		// Nothing is done until onCreate has created the WebView. The close button matches neither
		// id, so it is never toggled here.
		if (webView == null) {
			return;
		}

		for (int i = 0; i < buttons.size(); i++) {
			ImageButton button = buttons.get(i);

			if (button.getId() == BUTTON_BACK) {
				if (webView.canGoBack()) {
					button.setEnabled(true);
				} else {
					button.setEnabled(false);
				}
			} else if (button.getId() == BUTTON_NEXT) {
				if (webView.canGoForward()) {
					button.setEnabled(true);
				} else {
					button.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Logger.logInfo(getLocalClassName() + "::" + "onClick");

		// This guard also blocks the close button while webView is null.
		if (webView == null) {
			return;
		}

		switch (v.getId()) {
		case BUTTON_BACK:
			webView.goBack();
			break;
		case BUTTON_NEXT:
			webView.goForward();
			break;
		case 7:

			// Closes help and returns to the activity underneath.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Logger.logInfo(getLocalClassName() + "::" + "onCreate");
		super.onCreate(savedInstanceState);

		// Volume keys adjust the music stream, the same stream AudioPlayer plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help);

		// Runs after setContentView, because it looks up containers by id in the help layout.
		buildLayout();
		FrameLayout frameLayout = findViewById(R.id.frameLayout1);
		webView = new WebView(this);
		// The WebClient gets this activity; JavaScript is turned on for the help pages.
		webView.setWebViewClient(new WebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		frameLayout.addView(webView);

		// The first page is the language-specific base plus start/index.html.
		String path = getBaseUrl() + "start/index.html";
		Logger.logDebug("path=" + path);

		webView.loadUrl(path);

	}

	@Override
	protected void onDestroy() {
		Logger.logInfo(getLocalClassName() + "::" + "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.logInfo(getLocalClassName() + "::" + "onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Logger.logInfo(getLocalClassName() + "::" + "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.logInfo(getLocalClassName() + "::" + "onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Logger.logInfo(getLocalClassName() + "::" + "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {

		Logger.logInfo(getLocalClassName() + "::" + "onStop");

		super.onStop();
	}

}
