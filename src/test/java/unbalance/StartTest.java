/*
 * Tests the launch path. LogoActivity's splash fades in, waits, fades out, then starts Main and
 * finishes. Main, on creation, hands its name, version, paths and language to the engine, goes
 * full screen with the screen kept on, and stacks the GameView under an overlay that holds the
 * hidden wait spinner.
 */
package unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends StartedMain {
    @Test
    public void splashFadesInWaitsFadesOutThenOpensMainAndFinishes() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        assertEquals(View.VISIBLE, logo.logoView.getVisibility());

        // The splash waits 1 s between its fades; Robolectric runs each fade within one frame.
        idle(900);
        // At 0.9 s the splash has not finished its first fade and wait, so nothing has started.
        assertNull(shadowOf(logo).getNextStartedActivity());
        assertFalse(logo.isFinishing());

        // By 3.2 s in all, both fades and the 1 s wait are done.
        idle(2300);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertEquals(View.INVISIBLE, logo.logoView.getVisibility());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void mainHandsItsPathsToTheEngineShowsTheGameAndAHiddenWaitOverlay() {
        String lines = engineLines();
        // The name and version come from the test build; the apk path varies, so only the start of
        // its call is matched.
        assertTrue(lines.contains("App.setAppName(Game)\nApp.setAppVerStr(1.0)\nApp.setApkPath("));
        assertTrue(lines.contains("App.setDocPath(" + main.getFilesDir().getPath() + ")\nApp.setDefLang(en)"));

        int flags = main.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ViewGroup content = main.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof GameView);
        ViewGroup overlay = (ViewGroup) content.getChildAt(1);
        assertSame(AndroidView.m_waitView, overlay.getChildAt(0));
        assertEquals(View.GONE, AndroidView.m_waitView.getVisibility());
        // Billing setup ran while Main started, and the service reports subscriptions as
        // supported.
        assertTrue(main.billingHelper.b());
    }
}
