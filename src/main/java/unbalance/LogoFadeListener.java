/*
 * Once the fade animation ends, hides the logo with INVISIBLE, which keeps its layout space, and
 * calls startMainActivity. Repeat and start events are ignored.
 */
package unbalance;

import android.view.View;
import android.view.animation.Animation;

class LogoFadeListener implements Animation.AnimationListener {
    final LogoActivity activity;
    LogoFadeListener(LogoActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.logoView.setVisibility(View.INVISIBLE);
        activity.startMainActivity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
};
