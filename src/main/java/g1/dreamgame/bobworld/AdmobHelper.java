/*
 * Keeps the activity and both ad views in static fields that setUp fills, so every later call
 * depends on setUp having run and shares the same banner and interstitial. The banner's only state
 * is its view visibility, which the show and hide calls switch from any thread by posting to the
 * UI thread. Immediate and delayed interstitial requests both run one shared Runnable: it shows
 * the ad only if it has loaded, and otherwise starts another load and shows nothing for that call.
 */
package g1.dreamgame.bobworld;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Banner at the bottom of the screen, hidden until shown, and an interstitial ad. setUp must run
 * first; every call is carried out on the UI thread.
 */
public class AdmobHelper {
    /**
     * Null until setUp runs; the show and hide methods dereference it or the ad fields below, so
     * calling them earlier throws NullPointerException.
     */
    private static Activity activity;
    private static AdView adView;
    private static InterstitialAd interstitialAd;

    public static void setUp(Activity act) {
        activity = act;
        adView = new AdView(act);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(act.getString(R.string.banner_ad_unit_id));
        adView.setVisibility(View.GONE);
        // Added on top of the existing content, full width with bottom gravity, so it overlays the
        // game rather than resizing it; it ends up as the content view's last child.
        act.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        adView.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(act);
        interstitialAd.setAdUnitId(act.getString(R.string.interstitial_ad_unit_id));
        // Loading starts here so that showInterstitial can later find an ad already loaded; only a
        // loaded ad is ever shown.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showBannerAd() {
        setBannerVisibility(View.VISIBLE);
    }

    public static void hideBannerAd() {
        setBannerVisibility(View.GONE);
    }

    private static void setBannerVisibility(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(visibility);
            }
        });
    }

    /**
     * Shows the interstitial when it has loaded; else requests a new one.
     */
    public static void showInterstitialAd() {
        activity.runOnUiThread(showInterstitial);
    }

    public static void showInterstitialAdWithDelay(int seconds) {
        // Posted to the main looper, so the check runs on the UI thread after the delay; the 1000L
        // makes the product a long, e.g. 5 seconds gives 5000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(showInterstitial, seconds * 1000L);
    }

    private static Runnable showInterstitial = new Runnable() {
        @Override
        public void run() {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // Nothing is shown for this call and it is not retried; a later show call can find
                // the new ad loaded.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    };
}
