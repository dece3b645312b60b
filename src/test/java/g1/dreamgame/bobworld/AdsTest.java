/*
 * Drives AdmobHelper and the video ads through AppWrapper on the activity GameHarness starts.
 * Interstitial requests are counted from the Ads log tag, so the delay test compares counts before
 * and after the call rather than absolute numbers, since setUp's own loads already appear there.
 */
package g1.dreamgame.bobworld;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import g1.dreamgame.bobworld.stubs.NativeGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Banner, interstitial and video ads. No ad server can be reached, so no ad fills.
 */
public class AdsTest extends GameHarness {
    @Test
    public void bannerShowsAndHides() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // setUp adds the banner with addContentView, so it is the content view's last child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        AppWrapper.showAdmobBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppWrapper.hideAdmobBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** The interstitial asked to load, whether or not its first load is still going on. */
    private static int adRequests() {
        int requests = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // A request made while the first load is still running logs the second message
            // instead; each message counts as one request.
            if (item.msg.startsWith("Starting ad request") || item.msg.startsWith("Loading already")) {
                requests++;
            }
        }
        return requests;
    }

    @Test
    public void delayedInterstitialActsAfterItsDelay() {
        int requests = adRequests();
        AppWrapper.showInterstitialAdWithDelay(5);
        // After 4 of the 5 seconds the posted Runnable has not run; the next second reaches the
        // 5000 ms delay and runs it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(requests, adRequests());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(requests + 1, adRequests()); // not loaded: a new ad is requested
    }

    @Test
    public void videoAdPlaysOncePrepared() {
        // Before prepareAdServices no app id is set, so no ad is playable.
        assertFalse(AppWrapper.isAdAvailable());
        AppWrapper.prepareAdServices();
        assertTrue(AppWrapper.isAdAvailable());
        AppWrapper.showVideoAd();
        assertEquals(Arrays.asList("onVideoWatched(true)"), NativeGame.calls);
    }
}
