/*
 * Checks the simpler AppWrapper calls, each of which AppActivity answers directly or hands to one
 * helper. Analytics hits are seen only in the GAv4 log, which GameHarness makes verbose and which
 * is written off the main thread, so that test polls with waitFor; the others check the native
 * callbacks, started intents, files, connectivity or toasts right after the call.
 */
package g1.dreamgame.bobworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import g1.dreamgame.bobworld.stubs.NativeGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Analytics event, purchase, links and device helpers.
 */
public class GameServicesTest extends GameHarness {
    @Test
    public void eventHitCarriesItsFourFields() throws Exception {
        AppWrapper.analyticsSendEvent("Game", "Share", "Level 3", 7);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The hit is logged with its parameters: ec category, ea action, el label, ev
                // value, and t the hit type.
                return logged("GAv4", "ea=Share, ec=Game, el=Level 3, ev=7") && logged("GAv4", "t=event");
            }
        }));
    }

    @Test
    public void purchaseAnswersUnpaidUnlessTheBillingAnswersPaid() {
        // BillingService answers unpaid until answerPaid(true) is called, so the same item gives
        // false first and true second.
        AppWrapper.purchaseItem("gems_100");
        activity.billing.answerPaid(true);
        AppWrapper.purchaseItem("gems_100");
        assertEquals(Arrays.asList("responseIap(false, gems_100)", "responseIap(true, gems_100)"),
                NativeGame.calls);
    }

    @Test
    public void linksOpenTheirViewIntent() {
        AppWrapper.openURL("https://example.com/news");
        AppWrapper.tryGame("market://details?id=other.game");
        AppWrapper.showMoreGames();
        // Expected in reverse call order, matching the order getNextStartedActivity returns them.
        for (String link : Arrays.asList(activity.getString(R.string.link_more_games),
                "market://details?id=other.game", "https://example.com/news")) { // latest first
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
    }

    @Test
    public void copyFileCopiesBytesOrAnswersFalse() throws Exception {
        File from = new File(activity.getCacheDir(), "save.dat");
        File to = new File(activity.getCacheDir(), "save.bak");
        // 3000 bytes is more than one 1024-byte buffer, so the copy must loop and write the short
        // last chunk correctly.
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) 7);
        Files.write(from.toPath(), bytes);
        assertTrue(AppWrapper.copyFile(from.getPath(), to.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(to.toPath()));
        // A source that does not exist gives false rather than an exception.
        assertFalse(AppWrapper.copyFile(new File(activity.getCacheDir(), "none").getPath(), to.getPath()));
    }

    @Test
    public void networkAvailableFollowsConnectivity() {
        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with a connected active network, so the first check is true.
        assertTrue(AppWrapper.isNetworkAvailable());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertFalse(AppWrapper.isNetworkAvailable());
        // No active network at all gives null info, which must also read as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(AppWrapper.isNetworkAvailable());
    }

    @Test
    public void showToastShowsItsText() {
        AppWrapper.showToast("Level complete");
        assertEquals("Level complete", ShadowToast.getTextOfLatestToast());
    }
}
