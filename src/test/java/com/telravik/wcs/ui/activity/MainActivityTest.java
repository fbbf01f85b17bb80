/*
 * Runs MainActivity under Robolectric and checks what a user sees: the start page, picking a page
 * from the drawer list, back, and recreation. JUnit makes a new instance for each test, so each
 * test starts from a freshly set-up activity built in the field initializers. Row checks read the
 * highlight from three places at once: glow visibility, title alpha and the left icon's resource.
 * Analytics is checked through the log lines AnalyticsTracker writes under the tag Analytics.
 */
package com.telravik.wcs.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telravik.wcs.R;
import com.telravik.wcs.ui.fragment.WebViewFragment;
import com.telravik.wcs.util.WebUtil.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() drives the activity through create, start and resume, so the first page is already
     * shown when a test begins.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Not final because recreationKeepsPageHighlightAndTitle swaps in the activity that recreate
     * builds.
     */
    private MainActivity activity = controller.get();

    private ListView navList() {
        return activity.findViewById(R.id.nav_list);
    }

    private WebView webView() {
        return activity.findViewById(R.id.web_view);
    }

    /** Checks that the row drawn for position (into row, when given) is highlighted or not */
    private View assertRow(int position, View row, boolean highlighted) {
        ListAdapter adapter = navList().getAdapter();
        // Passing an earlier row as the convert view checks that a recycled row is rebound, not
        // just that a new row is drawn right.
        row = adapter.getView(position, row, navList());
        // Relies on the adapter listing pages in the enum's order, which startShowsSchedule
        // checks.
        Page page = Page.values()[position];
        TextView title = row.findViewById(R.id.nav_item_title_textview);
        assertEquals(activity.getString(page.getTitleResId()), title.getText().toString());
        assertEquals(highlighted ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.nav_item_glow).getVisibility());
        // Unhighlighted titles are half transparent; the delta of 0 makes the match exact.
        assertEquals(highlighted ? 1f : .5f, title.getAlpha(), 0);
        // Index 0 of the compound drawables is the left one, where the row's icon sits.
        assertEquals(highlighted ? page.getActiveIconResId() : page.getInactiveIconResId(),
                shadowOf(title.getCompoundDrawables()[0]).getCreatedFromResId());
        return row;
    }

    private void assertScreenViewLogged(String screen) {
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("Screen view: " + screen)));
    }

    @Test
    public void startShowsSchedule() {
        assertEquals("Schedule", activity.getSupportActionBar().getTitle());
        assertEquals(4, navList().getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(Page.values()[i], navList().getAdapter().getItem(i));
            // Only row 0, SCHEDULE, is highlighted at start.
            assertRow(i, null, i == 0);
        }
        assertEquals("https://tournament.example/en/schedule?app=true", shadowOf(webView()).getLastLoadedUrl());
        assertScreenViewLogged("Schedule");
    }

    @Test
    public void pickingNewsLoadsItAndMovesHighlight() {
        View scheduleRow = assertRow(0, null, true);
        shadowOf(navList()).performItemClick(3);
        // performItemClick reaches onItemClick, which commits a fragment transaction; the commit
        // runs later, so the looper is idled before the new WebView is read.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals("https://tournament.example/en/news?app=true", shadowOf(webView()).getLastLoadedUrl());
        assertEquals("News", activity.getSupportActionBar().getTitle());
        // Rebinding the schedule row drawn before the click shows that the highlight is cleared,
        // not left behind in a reused view.
        assertRow(0, scheduleRow, false);
        assertRow(3, null, true);
        assertScreenViewLogged("News");
    }

    @Test
    public void backLeavesOnlyWithoutHistory() {
        // With history, back goes to the fragment, which goes back in the WebView and keeps the
        // activity; without it, MainActivity falls through to the default back and finishes.
        shadowOf(webView()).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView()).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationKeepsPageHighlightAndTitle() {
        shadowOf(navList()).performItemClick(3);
        shadowOf(activity.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one from the saved state, so the field
        // is pointed at the new instance.
        controller.recreate();
        activity = controller.get();

        // The saved page goes through selectPage, which sets the title and highlight without
        // adding another fragment.
        assertEquals("News", activity.getSupportActionBar().getTitle());
        assertRow(3, null, true);
        // Exactly one WebViewFragment shows that the restored one was kept and no second was
        // added.
        assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof WebViewFragment).count());
        // The restored WebView is set up again, so its client still hides the loader
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), "https://tournament.example/en/news?app=true");
        assertEquals(View.GONE, activity.findViewById(R.id.loader_view_layout).getVisibility());
    }
}
