/*
 * Base for these tests. Before each test, System.err is redirected into engine, where the engine
 * bridge's calls land as text lines, and Main is built and resumed as a launch would. After each
 * test, System.err is put back and BillingService.owned is cleared, so no test sees another's
 * purchases. runGlThread and idle let tests wait for the GL thread and the main looper.
 */
package unbalance;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import store.billing.BillingService;

/** Starts Main as the launcher's intent would and records what reaches the engine (its lines on System.err). */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedMain {
    final ByteArrayOutputStream engine = new ByteArrayOutputStream();
    PrintStream err;
    ActivityController<Main> controller;
    Main main;

    @Before
    public void startMain() {
        err = System.err;
        // Autoflush is on, so each line is in the buffer as soon as it is printed.
        System.setErr(new PrintStream(engine, true));
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    @After
    public void restore() {
        System.setErr(err);
        BillingService.owned.clear();
    }

    String engineLines() {
        return engine.toString();
    }

    GameView gameView() {
        return (GameView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Waits until the GL thread has run every task queued before this call. */
    void runGlThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task queues behind every earlier task, because the GL thread runs its queue in
        // order; the 5 s limit keeps a stuck thread from hanging the test.
        gameView().queueEvent(done::countDown);
        assertTrue(done.await(5, SECONDS));
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
