/*
 * Exercises the Facebook calls AppWrapper forwards, with a session opened from a fixed token
 * instead of a real login. Dialog calls are posted to the UI thread, so shownDialog idles the main
 * looper before taking the latest dialog. Request and cancel outcomes are fed to the dialog's
 * completion listener by hand, and the native callbacks are read back from NativeGame.calls.
 */
package g1.dreamgame.bobworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoginActivity;
import com.facebook.widget.WebDialog;

import g1.dreamgame.bobworld.stubs.NativeGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Facebook login, requests, invitable friends and sharing, with the real Facebook SDK and no
 * Facebook server.
 */
public class FacebookTest extends GameHarness {
    private WebDialog shownDialog() {
        // The dialog calls are posted with runOnUiThread, so the looper must run before any dialog
        // exists.
        ShadowLooper.idleMainLooper();
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String url(WebDialog dialog) throws Exception {
        // Reads WebDialog's declared field url by reflection; setAccessible allows this even when
        // the field is not public.
        Field url = WebDialog.class.getDeclaredField("url");
        url.setAccessible(true);
        return (String) url.get(dialog);
    }

    @Test
    public void loginStartsTheSdkLogin() {
        AppWrapper.loginFacebook();
        ShadowLooper.idleMainLooper();
        // Only the posted login is run; the SDK answers by starting its LoginActivity for a
        // result, which the test finds among started activities.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult()
                .intent.getComponent().getClassName());
    }

    @Test
    public void openSessionGivesTokenUntilLogout() {
        // With no session open the token is the empty string, not null.
        assertEquals("", AppWrapper.getFacebookToken());
        openSession();
        assertEquals("token-1", AppWrapper.getFacebookToken());
        assertTrue(AppWrapper.isLoggedInFacebook());
        AppWrapper.logoutFacebook();
        assertEquals("", AppWrapper.getFacebookToken());
        assertFalse(AppWrapper.isLoggedInFacebook());
    }

    @Test
    public void completedRequestReachesTheCallbackOfItsType() {
        openSession();
        Bundle values = new Bundle();
        values.putString("request", "req-1");
        values.putString("to[0]", "11");
        values.putString("to[1]", "22");
        // The same completed bundle, with request id req-1 and recipients 11 and 22, goes to four
        // request types, yet three calls are expected, so one type reaches none of these
        // callbacks.
        for (int type = 1; type <= 4; type++) {
            AppWrapper.sendRequestDialog(type, "11,22", "Lives", "Send me a life");
            shownDialog().getOnCompleteListener().onComplete(values, null);
        }
        assertEquals(Arrays.asList("invitedFriend(req-1, 11,22)", "submitRequestFriend(req-1, 11,22)",
                "sendRequestGift(req-1, 11,22)"), NativeGame.calls);
    }

    @Test
    public void cancelledRequestGivesToastAndNoCallback() {
        openSession();
        AppWrapper.sendRequestDialog(1, "", "Lives", "Send me a life");
        // A cancelled dialog passes null values with FacebookOperationCanceledException; the user
        // sees a toast and the game gets no callback.
        shownDialog().getOnCompleteListener().onComplete(null, new FacebookOperationCanceledException());
        assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(NativeGame.calls.isEmpty());
    }

    @Test
    public void friendsRequestWithoutServerAnswersFailure() throws Exception {
        openSession();
        AppWrapper.jni_callGetAllFriends("", 25);
        // The friends request answers off the main thread, so the test polls; with no server
        // reachable the game gets false and an empty response.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !NativeGame.calls.isEmpty();
            }
        }));
        assertEquals(Arrays.asList("getInvitableFriendResponse(false, )"), NativeGame.calls);
    }

    @Test
    public void sharingShowsFeedDialogs() throws Exception {
        openSession();
        AppWrapper.shareGameLink();
        assertTrue(url(shownDialog()).contains("dialog/feed"));
        AppWrapper.shareScoreFacebook("I scored 120");
        String url = url(shownDialog());
        assertTrue(url.contains("dialog/feed"));
        assertTrue(url.contains("description=I%20scored%20120"));
        assertTrue(url.contains(android.net.Uri.encode(activity.getString(R.string.link_game))));
    }
}
