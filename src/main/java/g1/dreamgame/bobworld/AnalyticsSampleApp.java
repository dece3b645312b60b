/*
 * Creates each tracker lazily on its first request and caches it, so every caller asking for the
 * same TrackerName gets the same Tracker.
 */
package g1.dreamgame.bobworld;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application class: keeps one analytics tracker per TrackerName, made from the tracking id in
 * res/values.
 */
public class AnalyticsSampleApp extends Application {
    public enum TrackerName {
        APP_TRACKER
    }

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so two threads asking at once cannot both create and store a tracker for the
     * same name.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId,
                    GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
        }
        return mTrackers.get(trackerId);
    }
}
