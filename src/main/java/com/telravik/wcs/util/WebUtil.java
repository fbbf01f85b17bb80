/*
 * Describes the app's four navigable pages and builds their web addresses. Each Page constant
 * bundles a URL path with resource ids for its title, active and inactive icons, offline message
 * and analytics screen name. getUrlForPage joins a fixed host, a locale suffix read from string
 * resources and the page path, then adds an app=true query flag.
 */
package com.telravik.wcs.util;

import android.content.res.Resources;
import android.net.Uri;

import com.telravik.wcs.R;

public class WebUtil {

    public enum Page {
        SCHEDULE("/schedule", R.string.title_schedule, R.drawable.ic_schedule_active,
                R.drawable.ic_schedule_inactive, R.string.offline_message_schedule,
                R.string.ga_screen_schedule),
        RESULTS("/recentMatches", R.string.title_results, R.drawable.ic_results_active,
                R.drawable.ic_results_inactive, R.string.offline_message_results,
                R.string.ga_screen_results),
        STANDINGS("/standings", R.string.title_standings, R.drawable.ic_standings_active,
                R.drawable.ic_standings_inactive, R.string.offline_message_standings,
                R.string.ga_screen_standings),
        NEWS("/news", R.string.title_news, R.drawable.ic_news_active,
                R.drawable.ic_news_inactive, R.string.offline_message_news,
                R.string.ga_screen_news);

        /**
         * Path appended after the locale suffix; it has no getter and is read directly by
         * getUrlForPage.
         */
        private final String endpoint;
        /**
         * These ids are raw R values, not resolved here; callers must look them up through
         * Resources or a view.
         */
        private final int titleResId;
        private final int activeIconResId;
        private final int inactiveIconResId;
        private final int offlineMessageId;
        private final int analyticsResId;

        private Page(String endpoint, int titleResId, int activeIconResId, int inactiveIconResId,
                int offlineMessageId, int analyticsResId) {
            this.endpoint = endpoint;
            this.titleResId = titleResId;
            this.activeIconResId = activeIconResId;
            this.inactiveIconResId = inactiveIconResId;
            this.offlineMessageId = offlineMessageId;
            this.analyticsResId = analyticsResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public int getActiveIconResId() {
            return activeIconResId;
        }

        public int getInactiveIconResId() {
            return inactiveIconResId;
        }

        public int getOfflineMessageId() {
            return offlineMessageId;
        }

        public int getAnalyticsResId() {
            return analyticsResId;
        }
    }

    public static String getUrlForPage(Resources resources, Page page) {
        // The suffix comes from resources, so the resulting URL follows the device's locale
        // configuration.
        String localeSuffix = resources.getString(R.string.locale_url_suffix);

        // If the suffix resolves to "/en" and page is NEWS, the result is the host plus
        // "/en/news?app=true".
        Uri uri = Uri.parse("https://tournament.example" + localeSuffix + page.endpoint)
                .buildUpon()
                .appendQueryParameter("app", "true")
                .build();

        return uri.toString();
    }

}
