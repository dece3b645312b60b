/*
 * Replaces AppWrapper's callbacks in tests, recording each one as a "name(args)" string in calls
 * instead of doing AppWrapper's own work; closeGame gives "closeGame()".
 */
package g1.dreamgame.bobworld.stubs;

import android.util.Log;

import g1.dreamgame.bobworld.AppWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game: a Robolectric shadow of AppWrapper's native callbacks. Each call
 * is logged and kept in calls, as "name(arg, arg)", for tests to read.
 */
@Implements(AppWrapper.class)
public class NativeGame {
    public static final List<String> calls = new ArrayList<String>();

    private static void called(String name, Object... args) {
        String call = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
        Log.i("NativeGame", call);
        calls.add(call);
    }

    @Implementation
    protected static void responseIap(boolean isValid, String content) {
        called("responseIap", isValid, content);
    }

    @Implementation
    protected static void invitedFriend(String requestId, String recipients) {
        called("invitedFriend", requestId, recipients);
    }

    @Implementation
    protected static void submitRequestFriend(String requestId, String recipients) {
        called("submitRequestFriend", requestId, recipients);
    }

    @Implementation
    protected static void sendRequestGift(String requestId, String recipients) {
        called("sendRequestGift", requestId, recipients);
    }

    @Implementation
    protected static void getInvitableFriendResponse(boolean success, String response) {
        called("getInvitableFriendResponse", success, response);
    }

    @Implementation
    protected static void onVideoWatched(boolean completed) {
        called("onVideoWatched", completed);
    }

    @Implementation
    protected static void closeGame() {
        called("closeGame");
    }
}
