/*
 * Sends Google Analytics hits for an AppActivity through the app tracker held by its Application,
 * which must be an AnalyticsSampleApp or the cast fails. The constructor enables advertising id
 * collection and sends one screen view. onStart and onStop report activity start and stop, so they
 * belong in the matching activity lifecycle calls. analyticsSendEvent sends event hits on the same
 * tracker.
 */
package g1.dreamgame.bobworld;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticHelper {
    private AppActivity activity;
    public GoogleAnalyticHelper(AppActivity act){
        activity = act;
        Tracker t = ((AnalyticsSampleApp) activity.getApplication()).getTracker(
                AnalyticsSampleApp.TrackerName.APP_TRACKER);

        t.enableAdvertisingIdCollection(true);
        t.setScreenName("TurtleGameScene");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public void onStart(){
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
        // Verbose logging is switched on again on every start.
        GoogleAnalytics.getInstance(activity).getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.VERBOSE);
    }
    public void onStop(){
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity);

    }

    public void analyticsSendEvent(String category, String action, String label, int value){
        Tracker t = ((AnalyticsSampleApp) activity.getApplication()).getTracker(
                AnalyticsSampleApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(value)
            .build());
    }
}
