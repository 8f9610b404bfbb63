/*
 * Once the logo animation ends, posts the activity's runnable to its handler with a 1000 ms delay.
 * Repeat and start events are ignored.
 */
package unbalance;

import android.view.animation.Animation;

class LogoAnimEndListener implements Animation.AnimationListener {
    final LogoActivity activity;
    LogoAnimEndListener(LogoActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.handler.postDelayed(activity.runnable, 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
};
