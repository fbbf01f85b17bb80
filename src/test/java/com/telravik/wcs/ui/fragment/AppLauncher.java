/*
 * Starts the app under Robolectric, its host here, and prints what a person would see: the log,
 * the title, the highlighted row and the loaded URL; then lets the page start, fail and finish,
 * taps a link to another site and one to the same site, plays a video fullscreen and presses
 * back. Run it with the README's start command; the test run leaves it out by its name.
 */
package com.telravik.wcs.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telravik.wcs.R;
import com.telravik.wcs.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * A JUnit test only so the Robolectric runner can host the app; it asserts nothing and only
 * prints.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private MainActivity activity;

    /**
     * Prints one snapshot of the screen after the named step, reading the views the way the tests
     * do.
     */
    private void show(String step) {
        ListView navList = activity.findViewById(R.id.nav_list);
        ListAdapter adapter = navList.getAdapter();
        // Stays none if no row's glow is visible; if several were, the last one would be reported.
        String highlighted = "none";
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getView(i, null, navList).findViewById(R.id.nav_item_glow).getVisibility() == View.VISIBLE) {
                highlighted = adapter.getItem(i).toString();
            }
        }
        WebView webView = activity.findViewById(R.id.web_view);
        System.out.printf("== %s%n   title: %s | highlighted row: %s | url: %s%n   loader: %s | offline: %s | fullscreen: %s | action bar: %s%n",
                step, activity.getSupportActionBar().getTitle(), highlighted, shadowOf(webView).getLastLoadedUrl(),
                shown(R.id.loader_view_layout), shown(R.id.offline_view), shown(R.id.custom_view_container),
                activity.getSupportActionBar().isShowing() ? "shown" : "hidden");
    }

    /**
     * Only VISIBLE counts as shown; both INVISIBLE and GONE print as hidden.
     */
    private String shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    @Test
    public void launch() {
        // Sends Log output to standard out, so the analytics screen views show up between the
        // snapshots.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        show("started");

        WebView webView = activity.findViewById(R.id.web_view);
        // The client the fragment installed on its WebView; the calls below play the part of the
        // WebView's own callbacks, as nothing is really loaded.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String url = shadowOf(webView).getLastLoadedUrl();
        client.onPageStarted(webView, url, null);
        show("page started");
        // A main-frame error, so the offline panel appears; a subresource error would be ignored.
        client.onReceivedError(webView, WebViewFragmentTest.request(url, true), WebViewFragmentTest.ERROR);
        show("page failed");
        // The retry button reloads, and the start and finish below are the callbacks that reload
        // would bring.
        activity.findViewById(R.id.offline_retry_button).performClick();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        show("retried, page finished");

        // true means the link was handed on; the intent printed is the view intent started for it.
        boolean external = client.shouldOverrideUrlLoading(webView, WebViewFragmentTest.request("https://video.example/watch", true));
        System.out.println("== link to another site: handed on " + external + ", intent " + shadowOf(activity).getNextStartedActivity());
        // Negated so that true reads as staying in the WebView, since false from the client lets
        // the WebView load the link itself.
        boolean sameSite = !client.shouldOverrideUrlLoading(webView, WebViewFragmentTest.request("https://tournament.example/en/news", true));
        System.out.println("== link to the same site: stays in the WebView " + sameSite);

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The callback prints when fullscreen ends and the video is returned to the page.
        chrome.onShowCustomView(new View(activity), () -> System.out.println("   video handed back to the page"));
        show("video fullscreen, orientation " + activity.getRequestedOrientation());
        activity.onBackPressed();
        // The action bar comes back through a posted step, so the looper is idled before the
        // snapshot.
        shadowOf(activity.getMainLooper()).idle();
        show("back pressed, orientation " + activity.getRequestedOrientation());

        // Runs the rest of the lifecycle so the fragment is torn down as on a real close.
        controller.pause().stop().destroy();
        System.out.println("== closed");
    }
}
