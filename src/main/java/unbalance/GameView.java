/*
 * Hosts the OpenGL surface that RendererImpl drives. Touches and the menu and back keys are turned
 * into tasks queued with queueEvent, so the game code receives input on the same thread that draws
 * frames. Each input is encoded as an action (0 down, 1 move, 2 up, 3 cancel) and a source type (0
 * touch, 1 back key, 2 menu key).
 */
package unbalance;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

class GameView extends GLSurfaceView {
    private RendererImpl renderer = new RendererImpl();

    public GameView(Context context) {
        super(context);

        setRenderer(renderer);
    }

    void requestGc() {
        queueEvent(new GcTask(this));
    }

    /**
     * Key events pass -1 coordinates and time 0; touches pass view coordinates and the event time
     * converted from milliseconds to seconds.
     */
    void queueInput(int action, int type, float x, float y, double time) {
        queueEvent(new InputEventTask(this, action, type, x, y, time));
    }

    /**
     * Menu and back return true even when the action is neither down nor up, so such events count
     * as consumed without being queued. Every other key returns false.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        boolean consume = true;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        queueInput(0, 2, -1.f, -1.f, 0);
                        break;

                    case KeyEvent.ACTION_UP:
                        queueInput(2, 2, -1.f, -1.f, 0);
                        break;
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        queueInput(0, 1, -1.f, -1.f, 0);
                        break;

                    case KeyEvent.ACTION_UP:
                        queueInput(2, 1, -1.f, -1.f, 0);
                        break;
                }
                break;

            default:
                consume = false;
                break;
        }

        return consume;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is compared unmasked. Any other value, such as a second finger's pointer
        // events, is not queued, but the event is still reported as handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                queueInput(0, 0, event.getX(), event.getY(), event.getEventTime() / 1000.0);
                break;

            case MotionEvent.ACTION_UP:
                queueInput(2, 0, event.getX(), event.getY(), event.getEventTime() / 1000.0);
                break;

            case MotionEvent.ACTION_MOVE:
                queueInput(1, 0, event.getX(), event.getY(), event.getEventTime() / 1000.0);
                break;

            case MotionEvent.ACTION_CANCEL:
                queueInput(3, 0, event.getX(), event.getY(), event.getEventTime() / 1000.0);
                break;
        }
        return true;
    }
}
