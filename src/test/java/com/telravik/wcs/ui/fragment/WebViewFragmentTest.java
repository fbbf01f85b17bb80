/*
 * Checks WebViewFragment through the activity that hosts it: the loader during a load, the offline
 * panel on main-frame errors and its retry, links to other hosts opened outside as ACTION_VIEW
 * intents, callbacks after destroy, and fullscreen video. Each test gets its own set-up activity,
 * and the fields then look up its WebView and the client the fragment installed on it. The WebView
 * is driven by calling that client and the chrome client directly. request and ERROR are
 * package-visible so AppLauncher can replay the same callbacks.
 */
package com.telravik.wcs.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telravik.wcs.R;
import com.telravik.wcs.ui.activity.MainActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    /**
     * The schedule URL, which MainActivity loads first, so the callbacks name the page actually
     * shown.
     */
    private static final String PAGE = "https://tournament.example/en/schedule?app=true";

    /**
     * Field initializers run top to bottom: the WebView lookup needs the activity, and the client
     * lookup needs the WebView.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final WebView webView = activity.findViewById(R.id.web_view);
    private final WebViewClient client = shadowOf(webView).getWebViewClient();

    /** A request as a WebView makes it; only getUrl and isForMainFrame are answered */
    static WebResourceRequest request(String url, boolean mainFrame) {
        // getUrl parses the URL on each call; any other method, isForMainFrame included, returns
        // the mainFrame flag.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    /**
     * A host lookup failure; only the code and the description are given.
     */
    static final WebResourceError ERROR = new WebResourceError() {
        @Override
        public int getErrorCode() {
            return WebViewClient.ERROR_HOST_LOOKUP;
        }

        @Override
        public CharSequence getDescription() {
            return "net::ERR_NAME_NOT_RESOLVED";
        }
    };

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void loaderShowsWhileThePageLoads() {
        RoboMenuItem home = new RoboMenuItem(android.R.id.home);
        shadowOf(webView).setCanGoBack(true);
        // Until the fragment says the page can go back, home toggles the drawer.
        activity.onOptionsItemSelected(home);
        // goBack was not called: the drawer toggle still took the home press.
        assertEquals(0, shadowOf(webView).getGoBackInvocations());

        client.onPageStarted(webView, PAGE, null);
        assertEquals(View.VISIBLE, visibility(R.id.loader_view_layout));
        // The loader's background animation runs while the loader is shown.
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.loader_view).getBackground()).isRunning());

        client.onPageFinished(webView, PAGE);
        assertEquals(View.GONE, visibility(R.id.loader_view_layout));
        // The page can go back, so home now acts as back.
        activity.onOptionsItemSelected(home);
        // Traced: the finish tells MainActivity the page can go back, setFragmentCanGoBack(true)
        // turns the drawer icon off, the toggle no longer takes home, and home becomes
        // onBackPressed, which reaches goBack once.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void mainFrameErrorShowsOfflinePanelAndRetryReloads() {
        client.onPageStarted(webView, PAGE, null);
        // isForMainFrame is false, so BlizzardWebViewClient does not report the error and the
        // panel stays GONE.
        client.onReceivedError(webView, request(PAGE + "/logo.png", false), ERROR);
        assertEquals(View.GONE, visibility(R.id.offline_view));

        client.onReceivedError(webView, request(PAGE, true), ERROR);
        assertEquals(View.VISIBLE, visibility(R.id.offline_view));
        // The message is the schedule page's own offline text.
        assertEquals(activity.getString(R.string.offline_message_schedule),
                ((TextView) activity.findViewById(R.id.offline_message_textView)).getText().toString());
        // Showing the panel is reported to analytics as a screen view named Offline.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("Screen view: Offline")));

        activity.findViewById(R.id.offline_retry_button).performClick();
        // Retry reloads once; the panel stays until the next page start, which hides it.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, PAGE, null);
        assertEquals(View.GONE, visibility(R.id.offline_view));
    }

    @Test
    public void otherHostsOpenOutsideAndTheSameHostStays() {
        // The host video.example differs from tournament.example, the page's host, so the client
        // returns true and the link leaves the app.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://video.example/watch", true)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://video.example/watch", intent.getDataString());

        // Only hosts are compared, so a different path on the same host stays in the WebView and
        // no intent starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://tournament.example/en/news", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void destroyedFragmentIgnoresLateCallbacks() {
        // After destroy the callbacks must not throw, and a link to another host returns false,
        // which BlizzardWebViewClient does only with no listener set.
        controller.pause().stop().destroy();
        client.onPageStarted(webView, PAGE, null);
        client.onReceivedError(webView, request(PAGE, true), ERROR);
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://video.example/watch", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullscreenVideoTakesOverUntilBack() {
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        FrameLayout container = activity.findViewById(R.id.custom_view_container);
        View video = new View(activity);
        int[] hidden = new int[2];
        // hidden counts calls to each video's callback: index 0 for the first video, 1 for the
        // second.
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(video, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        // Fullscreen locks landscape and hides the action bar.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.getSupportActionBar().isShowing());

        // A second video while one is fullscreen is refused at once: its callback runs once and
        // the first video stays the only child.
        chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(1, hidden[1]);
        assertEquals(1, container.getChildCount());

        // Back leaves fullscreen first: the first callback runs, the container empties and hides,
        // and portrait is set again.
        activity.onBackPressed();
        assertEquals(1, hidden[0]);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The action bar returns only after the looper runs, and the activity does not finish
        // because the back press was used up.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertFalse(activity.isFinishing());
    }
}
