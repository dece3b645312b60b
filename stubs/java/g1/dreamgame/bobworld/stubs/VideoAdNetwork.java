package g1.dreamgame.bobworld.stubs;

import android.util.Log;

/**
 * Stand-in for the video-ad network, whose SDK can't be had here. Once initialised with an app id
 * it always has an ad, and playing one reports a completed view to the listener.
 */
public class VideoAdNetwork {
    public interface Listener {
        void onViewEnd(boolean completed);
    }

    private String appId;
    private Listener listener;

    public void init(String appId, Listener listener) {
        Log.i("VideoAdNetwork", "init:" + appId);
        this.appId = appId;
        this.listener = listener;
    }

    public boolean isAdPlayable() {
        return appId != null;
    }

    public void playAd() {
        if (isAdPlayable()) {
            listener.onViewEnd(true);
        }
    }
}
