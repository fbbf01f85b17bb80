/*
 * Stand-in for the analytics service: the app hands it each screen view, and it records the
 * screen name in the log instead of sending it anywhere.
 */
package analytics;

import android.util.Log;

public final class AnalyticsTracker {
    private static final String TAG = "Analytics";

    private AnalyticsTracker() {
    }

    public static void trackScreenView(String screenName) {
        Log.i(TAG, "Screen view: " + screenName);
    }
}
