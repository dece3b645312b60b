package g1.dreamgame.bobworld;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Session;

import g1.dreamgame.bobworld.stubs.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Starts AppActivity as Android does, with the native game's stand-in listening.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    AppActivity activity;

    @Before
    public void startActivity() {
        NativeGame.calls.clear();
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    /** The Facebook SDK keeps its session and token cache between tests. */
    @After
    public void closeFacebookSession() {
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        Session.setActiveSession(null);
    }

    /** Opens a Facebook session from an access token, as a finished login leaves it. */
    void openSession() {
        Session.openActiveSessionWithAccessToken(activity,
                AccessToken.createFromExistingAccessToken("token-1", null, null, null, null), null);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return condition.call();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
