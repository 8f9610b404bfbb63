/*
 * Runnable that calls LogoActivity.fadeOut when run, ready to be posted to a handler.
 */
package unbalance;

class LogoShowTask implements Runnable {
    final LogoActivity activity;
    LogoShowTask(LogoActivity activity_) {
        activity = activity_;
    }

    @Override
    public void run() {
        activity.fadeOut();
    }
};
