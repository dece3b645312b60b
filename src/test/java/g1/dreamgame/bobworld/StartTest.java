/*
 * Checks what onCreate sets up: the Facebook fragment under its tag, the app id AppWrapper reports
 * and a screen-view hit in the GAv4 log, polled because analytics writes it off the main thread.
 * It then prints a one-line summary, including that no video ad is available before
 * prepareAdServices.
 */
package g1.dreamgame.bobworld;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * The start. Run alone, it is the start example: it prints what the start set up.
 */
public class StartTest extends GameHarness {
    @Test
    public void startSavesActivityAttachesFacebookAndSendsScreenHit() throws Exception {
        Object facebook = activity.getSupportFragmentManager().findFragmentByTag("facebook");
        assertTrue(facebook instanceof FacebookCustomClient);
        // AppWrapper reports the id from the fb_app_id resource, which requires the activity to
        // have been saved in AppWrapper during onCreate.
        assertEquals(activity.getString(R.string.fb_app_id), AppWrapper.getFacebookAppId());
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The screen hit carries cd, the screen name, and t=screenview as its type.
                return logged("GAv4", "cd=TurtleGameScene") && logged("GAv4", "t=screenview");
            }
        }));
        System.out.println("Started " + activity.getClass().getSimpleName()
                + "; saved in AppWrapper, Facebook app id " + AppWrapper.getFacebookAppId()
                + "; fragment " + facebook.getClass().getSimpleName()
                + "; screen hit TurtleGameScene sent; video ad before prepareAdServices: "
                + AppWrapper.isAdAvailable());
    }
}
