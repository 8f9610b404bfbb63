/*
 * A splash screen that fades the logo in over one second when it is created. The listener and task
 * classes built with this activity handle later steps such as fadeOut. startMainActivity opens
 * Main and finishes, so the splash does not stay on the back stack.
 */
package unbalance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import jp.co.unbalance.android.KanaShogi2.R;

public class LogoActivity extends Activity {

	final Handler handler = new Handler();
	/**
	 * The task is created with this activity, so it can call back into fadeOut or
	 * startMainActivity.
	 */
	Runnable runnable = new LogoShowTask(this);

	ImageView logoView;

	void fadeIn() {

		// Alpha goes from 0 to 1 over 1000 ms. LogoAnimEndListener is notified when the animation
		// ends.
		final Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		animation.setAnimationListener(new LogoAnimEndListener(this));
		logoView.startAnimation(animation);
	}

	void fadeOut() {

		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(1000);
		animation.setAnimationListener(new LogoFadeListener(this));
		logoView.startAnimation(animation);

	}

	void startMainActivity() {

		Intent intent = new Intent(this, Main.class);
		startActivity(intent);

		// Finishing means Back from Main does not return to the logo.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);
		logoView = findViewById(R.id.main_logo);

		fadeIn();
	}
}
