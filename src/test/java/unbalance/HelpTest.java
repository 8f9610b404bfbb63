/*
 * Tests of the help screen. The engine's showHelpView makes Main start HelpActivity, whose web
 * view loads the start page from the app's assets in the locale's language, and whose WebClient
 * refreshes the back and forward buttons after each page. The test web view neither records
 * history on its own nor calls its client, so load and finished push history entries and call
 * onPageFinished themselves.
 */
package unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import jp.co.unbalance.android.KanaShogi2.R;

public class HelpTest extends StartedMain {
    static final String PAGES = "file:///android_asset/help/";

    /** The engine opens the help screen; returns it as Main starts it. */
    HelpActivity showHelp() {
        AndroidView.showHelpView();
        idle(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
    }

    static WebView webView(HelpActivity help) {
        // The help page's web view is the first child of frameLayout1.
        return (WebView) ((FrameLayout) help.findViewById(R.id.frameLayout1)).getChildAt(0);
    }

    /** The web view has shown its page: the client hears of it, as the web view tells it. */
    static void finished(HelpActivity help) {
        WebView view = webView(help);
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
    }

    /** A page loads in the web view: it enters the history and the client hears of it. */
    static void load(HelpActivity help, String url) {
        shadowOf(webView(help)).pushEntryToHistory(url);
        finished(help);
    }

    @Test
    public void helpShowsItsTitleAndWalksItsPages() {
        HelpActivity help = showHelp();
        LinearLayout header = help.findViewById(R.id.linearLayout_header);
        // The header's third child holds the screen's title.
        assertEquals("Help", ((TextView) header.getChildAt(2)).getText().toString());

        ShadowWebView web = shadowOf(webView(help));
        String start = PAGES + "en/start/index.html";
        assertEquals(start, web.getLastLoadedUrl());
        load(help, start);
        LinearLayout bar = help.findViewById(R.id.linearLayout1);
        // The bar's first child is back and its second is forward; with a single page of history
        // both are disabled.
        assertFalse(bar.getChildAt(0).isEnabled());
        assertFalse(bar.getChildAt(1).isEnabled());

        load(help, PAGES + "en/start/index.html#rules");
        assertTrue(bar.getChildAt(0).isEnabled());
        assertFalse(bar.getChildAt(1).isEnabled());

        bar.getChildAt(0).performClick();
        // Going back does not call the client, so finished is called by hand to refresh the
        // buttons.
        finished(help);
        assertEquals(start, webView(help).getUrl());
        assertFalse(bar.getChildAt(0).isEnabled());
        assertTrue(bar.getChildAt(1).isEnabled());

        bar.getChildAt(1).performClick();
        assertEquals(PAGES + "en/start/index.html#rules", webView(help).getUrl());

        // The header's first child closes the help screen.
        header.getChildAt(0).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    @Config(qualifiers = "ja")
    public void helpUnderAJapaneseLocaleLoadsTheJapanesePages() {
        assertEquals(PAGES + "ja/start/index.html", shadowOf(webView(showHelp())).getLastLoadedUrl());
    }
}
