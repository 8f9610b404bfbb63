/*
 * Calls App.gc() when run; GameView.requestGc queues it onto the renderer thread.
 */
package unbalance;

class GcTask implements Runnable {
    final GameView view;

    GcTask(GameView view_) {
        view = view_;
    }

    @Override
    public void run() {
        App.gc();
    }
}
