/*
 * Holds one input event's action, pointer id, position and time so it can be queued and handed to
 * App.setInputEvent on whichever thread runs it.
 */
package unbalance;

class InputEventTask implements Runnable {
    final GameView view;
    final int action;
    final int id;
    final float x;
    final float y;
    final double time;

    InputEventTask(GameView view_, int action_, int id_, float x_, float y_, double time_) {
        view = view_;
        action = action_;
        id = id_;
        x = x_;
        y = y_;
        time = time_;
    }

    @Override
    public void run() {
        App.setInputEvent(action, id, x, y, time);
    }
}
