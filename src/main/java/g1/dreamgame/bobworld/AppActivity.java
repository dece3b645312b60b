/*
 * Receives the game's requests through AppWrapper and routes each one to a helper: Facebook work
 * to a FacebookCustomClient fragment, analytics to GoogleAnalyticHelper, banner and interstitial
 * setup to AdmobHelper, purchases to BillingService, video ads to VideoAdNetwork and reminders to
 * AlarmManager. onCreate must finish before any of these calls, since it creates the fragment and
 * the analytics helper and sets up AdmobHelper. Results travel back to the game as static
 * AppWrapper calls made from the purchase and video listeners. Alarms are keyed by receiver class,
 * so each reminder kind has at most one pending alarm, which a new schedule replaces and a cancel
 * removes.
 */
package g1.dreamgame.bobworld;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.facebook.widget.WebDialog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import g1.dreamgame.bobworld.notify.FullLifeReceiver;
import g1.dreamgame.bobworld.notify.RemindPlayGameReceiver;
import g1.dreamgame.bobworld.stubs.BillingService;
import g1.dreamgame.bobworld.stubs.VideoAdNetwork;

/**
 * The game's activity. It saves itself in AppWrapper, which hands the native game's calls on to
 * it. Work on views and dialogs is posted with runOnUiThread, since the native game calls from its
 * own thread.
 */
public class AppActivity extends FragmentActivity {
    private String TAG = "AppActivity";
    private FacebookCustomClient facebookClient;
    private GoogleAnalyticHelper analyticHelper;
    private VideoAdNetwork videoAds = new VideoAdNetwork();
    /**
     * Package-private so code in this package, such as the tests that call answerPaid, can reach
     * it.
     */
    BillingService billing = new BillingService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppWrapper.saveCurrentContext(this);
        facebookClient = new FacebookCustomClient();
        // Added as a headless fragment under the tag "facebook" so it follows this activity's
        // lifecycle; commit is asynchronous, so the fragment attaches when the main thread next
        // runs the transaction.
        getSupportFragmentManager().beginTransaction().add(facebookClient, "facebook").commit();
        analyticHelper = new GoogleAnalyticHelper(this);
        AdmobHelper.setUp(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        analyticHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        analyticHelper.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookClient.onActivityResult(requestCode, resultCode, data);
    }

    // ------------------------------------------------------
    // Notifications
    // ------------------------------------------------------
    public void scheduleSendNotifyFullLife(int seconds) {
        scheduleAlarm(FullLifeReceiver.class, seconds);
    }

    public void cancelSendNotifyFullLife() {
        cancelAlarm(FullLifeReceiver.class);
    }

    public void remindPlayGame(int seconds) {
        scheduleAlarm(RemindPlayGameReceiver.class, seconds);
    }

    public void cancelRemindPlayGame() {
        cancelAlarm(RemindPlayGameReceiver.class);
    }

    private PendingIntent alarmIntent(Class<?> receiver) {
        // Request code 0 with an explicit intent for the receiver class: two calls for the same
        // receiver give matching PendingIntents, so a second schedule replaces the first alarm and
        // cancel finds it, while the two receiver classes never match each other.
        return PendingIntent.getBroadcast(this, 0, new Intent(this, receiver), 0);
    }

    private void scheduleAlarm(Class<?> receiver, int seconds) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm on wall-clock time that wakes the device; the 1000L makes the sum long
        // math, so 60 seconds gives now + 60000 ms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L,
                alarmIntent(receiver));
    }

    /**
     * Rebuilds a matching PendingIntent, so only the alarm for this receiver class is cancelled.
     */
    private void cancelAlarm(Class<?> receiver) {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(receiver));
    }

    // ------------------------------------------------------
    // Facebook
    // ------------------------------------------------------
    public void loginFacebook() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                facebookClient.onAutoLogin();
            }
        });
    }

    public void logoutFacebook() {
        facebookClient.onFbLogout();
    }

    /**
     * Unlike the posted calls around it, this runs on the caller's thread, since its value must be
     * returned at once; logout and the login check work the same way.
     */
    public String getFacebookToken() {
        return facebookClient.getFacebookToken();
    }

    public boolean isLoggedInFacebook() {
        return facebookClient.isLoggedInFacebook();
    }

    public void sendRequestDialog(final int requestType, final String arrUid, final String title,
                                  final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                facebookClient.sendRequestDialog(requestType, arrUid, title, msg);
            }
        });
    }

    public void publishStory() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                facebookClient.publishStory();
            }
        });
    }

    public void shareGameLink() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                facebookClient.shareLinkGame();
            }
        });
    }

    public void jni_callGetAllFriends(final String after, final int amount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                facebookClient.getAllFriends(after, amount);
            }
        });
    }

    public void shareScoreFacebook(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built here rather than by the Facebook client: msg becomes the feed description
                // and the link comes from the link_game resource.
                new WebDialog.FeedDialogBuilder(AppActivity.this).setDescription(msg)
                        .setLink(getString(R.string.link_game)).build().show();
            }
        });
    }

    // ------------------------------------------------------
    // Analytics and purchase
    // ------------------------------------------------------
    public void analyticsSendEvent(String category, String action, String label, int value) {
        analyticHelper.analyticsSendEvent(category, action, label, value);
    }

    public void purchaseItem(String item) {
        billing.purchase(item, new BillingService.Listener() {
            @Override
            public void onPurchaseFinished(boolean purchased, String item) {
                // The billing result and the item id go back to the game unchanged.
                AppWrapper.responseIap(purchased, item);
            }
        });
    }

    // ------------------------------------------------------
    // Video ads
    // ------------------------------------------------------
    public void prepareAdServices() {
        // Must run before isAdAvailable or showVideoAd report an ad; the listener sends each
        // finished view, completed or not, back to the game through AppWrapper.
        videoAds.init(getString(R.string.video_app_id), new VideoAdNetwork.Listener() {
            @Override
            public void onViewEnd(boolean completed) {
                AppWrapper.onVideoWatched(completed);
            }
        });
    }

    public boolean isAdAvailable() {
        return videoAds.isAdPlayable();
    }

    public void showVideoAd() {
        videoAds.playAd();
    }

    public void showVungleAds() {
        showVideoAd();
    }

    // ------------------------------------------------------
    // Links and device helpers
    // ------------------------------------------------------
    public void openURL(String url) {
        // Any URL some installed activity can view; if none handles it, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showMoreGames() {
        openURL(getString(R.string.link_more_games));
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, which counts as
        // offline; a network that exists but is not connected also gives false.
        return info != null && info.isConnected();
    }

    public boolean copyFile(String pathToOrigin, String pathToCopy) {
        try (InputStream in = new FileInputStream(pathToOrigin);
             OutputStream out = new FileOutputStream(pathToCopy)) {
            // Writes only the bytes each read returned, so a 3000-byte file takes reads of 1024,
            // 1024 and 952 bytes; both streams close even when a read or write fails.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copyFile: " + e.toString());
            return false;
        }
    }
}
