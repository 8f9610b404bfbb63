/*
 * Tests of the static bridges through which the engine drives the shell: AndroidView for UI work,
 * DC for drawing and measuring text, AudioPlayer for sound and vibration, and Util and Logger for
 * files, memory, version and language. AndroidView posts its UI work to the main looper, so those
 * tests call idle before checking. Engine callbacks appear in engineLines, which StartedMain
 * captures from System.err.
 */
package unbalance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the engine asks of the shell through its static bridges. */
public class BridgeTest extends StartedMain {
    @Test
    public void waitSpinnerShowsAndHides() {
        AndroidView.showWait(true);
        // showWait only posts the change; idle(0) runs it on the main looper.
        idle(0);
        assertEquals(View.VISIBLE, AndroidView.m_waitView.getVisibility());
        AndroidView.showWait(false);
        idle(0);
        assertEquals(View.GONE, AndroidView.m_waitView.getVisibility());
    }

    @Test
    public void messageBoxShowsTitleMessageAndOk() {
        AndroidView.msgBox("Title", "Message");
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void lineupOpensItsAddress() {
        AndroidView.showLineup("http://localhost/lineup");
        idle(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/lineup", intent.getDataString());
    }

    @Test
    public void mailOpensAChooserForTheAddresseesSubjectAndBody() {
        AndroidView.showMailTo("to@localhost", "Subject", "Body", "cc@localhost", "bcc@localhost", "");
        idle(0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type offers the mail message to apps that handle mail.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[] { "to@localhost" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[] { "cc@localhost" }, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertArrayEquals(new String[] { "bcc@localhost" }, mail.getStringArrayExtra(Intent.EXTRA_BCC));
    }

    @Test
    public void quitFinishesMain() {
        AndroidView.quit();
        idle(0);
        assertTrue(main.isFinishing());
    }

    /** The box {left, top, right, bottom} of the pixels drawn since DC.begin, read through getBytes. */
    static int[] ink(int w, int h) {
        // Four bytes per pixel; a pixel counts as ink when its fourth byte is non-zero.
        ByteBuffer pixels = ByteBuffer.allocate(w * h * 4);
        DC.getBytes(pixels);
        // The box starts inverted, with left and top at the far edges and right and bottom at -1,
        // so the first inked pixel sets all four; with no ink the box stays {w, h, -1, -1}.
        int[] box = { w, h, -1, -1 };
        for (int i = 0; i < w * h; i++) {
            if (pixels.get(i * 4 + 3) != 0) {
                // Pixel i lies at column i % w and row i / w; for w = 200, i = 250 is column 50 of
                // row 1.
                box[0] = Math.min(box[0], i % w);
                box[1] = Math.min(box[1], i / w);
                box[2] = Math.max(box[2], i % w);
                box[3] = Math.max(box[3], i / w);
            }
        }
        return box;
    }

    @Test
    public void textIsDrawnFromItsTopInEachAlignmentAndOnSeveralLines() {
        DC.begin(200, 100);
        DC.drawString("W", 10, 0, 0xff000000, 2, 20);
        int[] box = ink(200, 100);
        DC.end();
        // Ink starting near y = 0, and not above it, shows that the y argument is the top of the
        // text and not its baseline; the left edge must stay within 4 pixels of x = 10.
        assertTrue(box[0] >= 10 && box[0] < 14 && box[1] < 8 && box[3] < 24);

        int lh = DC.getTextHeight("W", 20);
        // The alignment constant indexes spans directly, so it must lie in 0..2; the text must
        // stay within 0..100 when left-aligned, 50..150 when centred and 100..200 when
        // right-aligned on the 200-pixel width.
        int[][] spans = { { 0, 100 }, { 50, 150 }, { 100, 200 } };
        for (int align = DC.ALIGN_LEFT; align <= DC.ALIGN_RIGHT; align++) {
            DC.begin(200, 100);
            DC.drawText("WW\nWW", 0, 0, 200, 100, 0xff000000, 1, 20, align);
            box = ink(200, 100);
            DC.end();
            assertTrue("align " + align, box[0] >= spans[align][0] && box[2] < spans[align][1]);
            // Ink taller than one line height shows that the newline started a second line.
            assertTrue("align " + align, box[3] - box[1] > lh);
        }
    }

    @Test
    public void textIsMeasuredLineByLine() {
        DC.preparePaint(0xff000000, 1, 20, DC.ALIGN_LEFT);
        int lh = DC.getTextHeight("W", 20);
        int w = DC.getTextWidth("WW", 20);
        assertTrue(lh >= 20 && w > DC.getTextWidth("W", 20));

        // The trailing newline adds no line: "WW\nW\n" measures two lines high and as wide as
        // "WW".
        DC.setTextBounds("WW\nW\n", 20);
        assertEquals(w, DC.getBoundsWidth());
        assertEquals(2 * lh, DC.getBoundsHeight());
        // Empty text measures 0 by 0, not one empty line.
        DC.setTextBounds("", 20);
        assertEquals(0, DC.getBoundsWidth());
        assertEquals(0, DC.getBoundsHeight());
    }

    @Test
    public void soundTellsTheEngine100msAfterItEndsUnlessReleased() {
        // The media's length, which the host's player reads from the file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The engine gets this id back in App.onStopSound.
        AudioPlayer player = new AudioPlayer(7);
        assertTrue(player.setData("silent.wav"));
        player.start();
        // At 250 ms the 200 ms sound has ended, but the report is due only at 300 ms, so nothing
        // has reached the engine yet.
        idle(250);
        assertFalse(engineLines().contains("App.onStopSound"));
        idle(100);
        assertTrue(engineLines().contains("App.onStopSound(7)"));

        AudioPlayer released = new AudioPlayer(8);
        assertTrue(released.setData("silent.wav"));
        released.start();
        idle(250);
        // Released between the end at 200 ms and the report at 300 ms, so id 8 is never reported.
        released.release();
        idle(100);
        assertFalse(engineLines().contains("App.onStopSound(8)"));

        // A file that cannot be found makes setData return false.
        assertFalse(new AudioPlayer(9).setData("missing.wav"));
    }

    @Test
    public void vibrateRunsForHalfASecond() {
        AudioPlayer.vibrate();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void textIsSavedAndAppendedInItsCharset() throws Exception {
        File file = new File(main.getFilesDir(), "save/kifu.txt");
        // The save directory is not created here, so saveText must make missing parent
        // directories. The four-argument call with true appends, so the file holds both words'
        // Shift_JIS bytes in order.
        assertTrue(Util.saveText(file.getPath(), "先手", "Shift_JIS"));
        assertTrue(Util.saveText(file.getPath(), "後手", "Shift_JIS", true));
        assertArrayEquals("先手後手".getBytes("Shift_JIS"), Files.readAllBytes(file.toPath()));
        // Without the flag the file is replaced, not appended to.
        assertTrue(Util.saveText(file.getPath(), "x", "UTF-8"));
        assertArrayEquals("x".getBytes("UTF-8"), Files.readAllBytes(file.toPath()));
        // An unknown charset name gives false and no exception.
        assertFalse(Util.saveText(file.getPath(), "x", "no-such-charset"));
    }

    @Test
    public void cacheFilesGoFromTheFilesDirAndTheSdPath() throws Exception {
        String sd = Environment.getExternalStorageDirectory() + "/Android/data/" + main.getPackageName() + "/files";
        assertEquals(sd + "/cache", Util.getPathForSD("cache"));
        // One cache file under the files directory and one under the external path, so
        // removeCacheFiles must clear both roots.
        File[] cached = { new File(main.getFilesDir(), "cache/a.dat"), new File(sd, "cache/b.dat") };
        for (File file : cached) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        Util.removeCacheFiles();
        assertFalse(cached[0].exists());
        assertFalse(cached[1].exists());
    }

    @Test
    public void lowMemoryIsUnderTwiceTheThresholdAndMemoryIsTraced() {
        ActivityManager manager = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.threshold = 100;
        info.availMem = 200;
        shadowOf(manager).setMemoryInfo(info);
        // Low memory means availMem at most twice the threshold: 200 <= 2 * 100 is low, and 201 is
        // not.
        assertTrue(Util.checkLowMemory());
        info.availMem = 201;
        assertFalse(Util.checkLowMemory());
        // The system's own lowMemory flag counts regardless of the numbers.
        info.lowMemory = true;
        assertTrue(Util.checkLowMemory());

        Util.tarceMemoryInfo(main);
        // The trace goes to the log under the tag go.
        String traced = ShadowLog.getLogsForTag("go").toString();
        assertTrue(traced.contains("availMem=") && traced.contains("totalMemory=") && traced.contains("getTotalPss="));
    }

    @Test
    public void versionAndLanguageNames() {
        assertEquals("1.0", Util.getAppVerStr());
        Locale before = Locale.getDefault();
        // Simplified and Traditional Chinese map to zh-Hans and zh-Hant, and other locales give
        // their plain language code, such as ja.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh-Hans", Util.getAppleLanguage());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals("zh-Hant", Util.getAppleLanguage());
        Locale.setDefault(Locale.JAPAN);
        assertEquals("ja", Util.getAppleLanguage());
        assertTrue(Logger.isJapanese() && Util.isDefLang("ja"));
        Locale.setDefault(Locale.US);
        assertFalse(Logger.isJapanese());
        // The default locale is global to the JVM, so it is put back for later tests.
        Locale.setDefault(before);
    }
}
