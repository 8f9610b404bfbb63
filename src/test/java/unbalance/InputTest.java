/*
 * Tests that touches, keys, lifecycle changes and renderer callbacks reach the engine, read back
 * through the lines StartedMain captures. Input is queued on the GL thread, so those tests call
 * runGlThread before reading. Lifecycle calls from pause and resume appear at once, without
 * waiting for that thread.
 */
package unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;

import org.junit.Test;

public class InputTest extends StartedMain {
    void touch(int action, float x, float y, long time) {
        // A single-pointer event at the given time in milliseconds, which the engine gets in
        // seconds: 1500 becomes 1.500.
        gameView().dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    boolean key(int action, int code) {
        return main.dispatchKeyEvent(new KeyEvent(action, code));
    }

    @Test
    public void touchesReachTheEngineOnTheGlThread() throws Exception {
        // The engine gets its own action numbers: down 0, move 1, up 2 and cancel 3, which differ
        // from MotionEvent's codes, and a touch has id 0.
        touch(MotionEvent.ACTION_DOWN, 10, 20, 1500);
        touch(MotionEvent.ACTION_MOVE, 30, 40, 1600);
        touch(MotionEvent.ACTION_UP, 30, 40, 1700);
        touch(MotionEvent.ACTION_CANCEL, 5, 6, 1800);
        runGlThread();

        assertTrue(engineLines().contains("App.setInputEvent(0, 0, 10.0, 20.0, 1.500)\n"
                + "App.setInputEvent(1, 0, 30.0, 40.0, 1.600)\n"
                + "App.setInputEvent(2, 0, 30.0, 40.0, 1.700)\n"
                + "App.setInputEvent(3, 0, 5.0, 6.0, 1.800)\n"));
    }

    @Test
    public void backAndMenuKeysReachTheEngineAndOtherKeysGoOn() throws Exception {
        // Back and menu are consumed and reach the engine with ids 1 and 2, down as action 0 and
        // up as action 2, at -1, -1 with time 0.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // Other keys return false, so the system handles them.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        runGlThread();

        assertTrue(engineLines().contains("App.setInputEvent(0, 1, -1.0, -1.0, 0.000)\n"
                + "App.setInputEvent(2, 1, -1.0, -1.0, 0.000)\n"
                + "App.setInputEvent(0, 2, -1.0, -1.0, 0.000)\n"
                + "App.setInputEvent(2, 2, -1.0, -1.0, 0.000)\n"));
        // Back only reaches the engine; Main does not finish on it.
        assertFalse(main.isFinishing());
        // Exactly four input events, so the A key never reaches the engine.
        assertEquals(4, engineLines().split("setInputEvent").length - 1);
    }

    @Test
    public void lifeCycleReachesTheEngine() throws Exception {
        // Each reset drops the earlier lines, so every step compares only its own calls.
        engine.reset();
        controller.pause();
        assertEquals("App.suspend()\nApp.gc()\n", engineLines());

        engine.reset();
        controller.resume();
        assertEquals("App.resume()\n", engineLines());

        engine.reset();
        main.onLowMemory();
        // onLowMemory queues gc on the GL thread, so the test waits before checking.
        runGlThread();
        assertEquals("App.gc()\n", engineLines());

        File cached = new File(main.getFilesDir(), "cache/page.dat");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        engine.reset();
        main.finish();
        // A pause while finishing also stops the engine and removes the app's cache files.
        controller.pause();
        assertFalse(cached.exists());
        assertEquals("App.suspend()\nApp.gc()\nApp.stop()\n", engineLines());
    }

    @Test
    public void rendererStartsTheEngineSizesItsViewAndRunsFrames() {
        // Called directly, outside any GL thread and with null GL arguments, since the renderer
        // only forwards its callbacks to the engine.
        RendererImpl renderer = new RendererImpl();
        engine.reset();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        assertEquals("App.start()\nApp.setViewSize(480, 800)\nApp.run()\n", engineLines());
    }
}
