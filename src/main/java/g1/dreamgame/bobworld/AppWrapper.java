/*
 * Static bridge between native game code and the Android side. The native methods declared at the
 * top are the channel back into native code, and Java classes such as FacebookCustomClient call
 * them to deliver results. The static methods run the other way: each one logs and forwards to the
 * AppActivity saved by saveCurrentContext. Most of them do nothing, or return "" or false, while
 * no activity is saved. Ad banner and interstitial calls go to AdmobHelper instead of the
 * activity.
 */
package g1.dreamgame.bobworld;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class AppWrapper {
    /**
     * Implemented in native code; the Java side calls these to hand results back, for example
     * invitedFriend with a request id and a comma-joined recipient list.
     */
    public static native void responseIap(boolean isValid, String content);

    public static native void invitedFriend(String requestId, String recipients);

    public static native void submitRequestFriend(String requestId, String recipients);

    public static native void sendRequestGift(String requestId, String recipients);

    public static native void getInvitableFriendResponse(boolean success, String response);

    public static native void onVideoWatched(boolean completed);

    public static native void closeGame();
    /**
     * Shared by every static method below and null until saveCurrentContext runs; guarded methods
     * silently skip their work while it is null.
     */
    private static AppActivity context;

    /**
     * Must run before showVideoAd, prepareAdServices, isAdAvailable, copyFile or showToast, which
     * dereference context without a null check; each call replaces the previously saved activity.
     */
    public final static void saveCurrentContext(AppActivity appActivity){
        context = appActivity;
    }
    /**
     * The saved activity only gates the call; the interstitial itself is requested from
     * AdmobHelper, not from context.
     */
    public final static void showInterAds() {
        Log.i("AppWrapper","showInterAds = ");
        if (context != null) {
            AdmobHelper.showInterstitialAd();
        }
    }

    public final static void showMoreGames() {
        if (context != null) {
            context.showMoreGames();
        }
    }

    public final static void openURL(String url) {
        if (context != null) {
            context.openURL(url);
        }
    }

    public final static void logoutFacebook(){
        Log.i("AppWrapper","logoutFacebook");
        if (context != null){
            context.logoutFacebook();
        }
    }

    public final static void loginFacebook() {
        Log.i("AppWrapper", "loginFacebook");
        if (context != null) {
            context.loginFacebook();
        }
    }
    public final static String getFacebookToken() {
        Log.i("AppWrapper", "getFacebookToken");
        // Returns "" rather than null when no activity is saved, so callers always get a string.
        return context!= null ? context.getFacebookToken() : "";
    }

    public final static String getFacebookAppId(){
        Log.i("AppWrapper", "getFacebookAppId");
        // The app id comes from the fb_app_id string resource, so it needs the activity's
        // resources.
        return context!= null ? context.getResources().getString(R.string.fb_app_id) : "";
    }
    public final static void tryGame(String linkTry) {
        Log.i("AppWrapper", "tryGame");
        if (context != null) {
            // An ACTION_VIEW intent on the parsed link lets the system choose the app that opens
            // it.
            context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(linkTry)));
        }
    }
    public final static void sendRequestDialog(int requestType,String arrUid,String title,String msg){
        Log.i("AppWrapper","sendRequestDialog");

        if (context != null){
            context.sendRequestDialog(requestType,arrUid,title,msg);
        }
    }

    public final static void publishStory(){
        Log.i("AppWrapper", "publishStory");
        if (context != null){
            context.publishStory();
        }
    }


    public final static void analyticsSendEvent(String category, String action, String label, int value){
        Log.i("AppWrapper", "analyticsSendEvent");
        if (context != null){
            context.analyticsSendEvent(category, action, label, value);
        }
    }

    public final static void purchaseItem(String item){
        Log.i("AppWrapper", "purchaseItem:" + item);
        if (context != null){
            // Any exception from the purchase is caught and only logged, so the caller gets no
            // signal that it failed.
            try {
                context.purchaseItem(item);
            } catch (Exception e) {
                Log.i("", e.toString());

            }
        }
    }

    public final static void scheduleNotifyFullLife(int time){
        Log.i("AppWrapper", "scheduleNotifyFullLife:"+String.valueOf(time));
        if (context != null){
            context.scheduleSendNotifyFullLife(time);
        }
    }

    public final static void cancelNotifyFullLife(){
        Log.i("AppWrapper", "cancelNotifyFullLife");
        if (context != null){
            context.cancelSendNotifyFullLife();
        }
    }

    public final static void remindPlayGame(int time){
        // The log label reads scheduleNotifyComeBackGame, so search logs for that text rather than
        // the method name.
        Log.i("AppWrapper", "scheduleNotifyComeBackGame:"+String.valueOf(time));
        if (context != null){
            context.remindPlayGame(time);
        }
    }

    public final static void cancelRemindPlayGame(){
        Log.i("AppWrapper", "cancelRemindPlayGame");
        if (context != null){
            context.cancelRemindPlayGame();
        }
    }

    public final static void showVungleAds(){
        Log.i("AppWrapper", "showVungleAds");
        if (context != null){
            context.showVungleAds();
        }
    }

    public final static void shareScoreFacebook(String msg) {
        // The log label here reads inviteFacebook, not shareScoreFacebook.
        Log.i("AppWrapper", "inviteFacebook");
        if (context != null) {
            context.shareScoreFacebook(msg);
        }
    }

    public final static void shareGameLink(){
        Log.i("AppWrapper", "shareGameLink");
        if (context != null){
            context.shareGameLink();
        }
    }


    /**
     * showVideoAd, prepareAdServices and isAdAvailable have no null check and rely on
     * saveCurrentContext having run.
     */
    public final static void showVideoAd(){
        context.showVideoAd();
    }

    public final static void prepareAdServices(){
        context.prepareAdServices();
    }

    public final static boolean isAdAvailable(){
        return context.isAdAvailable();
    }
    /**
     * Banner show and hide go straight to AdmobHelper and work whether or not an activity is
     * saved.
     */
    public final static void showAdmobBanner() {
        Log.i("AppWrapper","showAdmobBanner:");
        AdmobHelper.showBannerAd();
    }
    public final static void hideAdmobBanner() {
        Log.i("AppWrapper", "hideAdmobBanner");
        AdmobHelper.hideBannerAd();
    }
    public final static void showAdInterstitial() {
        Log.i("AppWrapper", "showAdInterstitial");
        AdmobHelper.showInterstitialAd();
    }
    public final static void showInterstitialAdWithDelay(int time) {
        Log.i("AppWrapper", "showAdInterstitialWithDelay");
        AdmobHelper.showInterstitialAdWithDelay(time);
    }
    public final static boolean isNetworkAvailable() {
        // Reports false when no activity is saved, the same answer as an actual lack of network.
        return context!= null ? context.isNetworkAvailable() : false;
    }
    public final static boolean isLoggedInFacebook(){
        return context!= null ? context.isLoggedInFacebook() : false;
    }
    public final static void jni_callGetAllFriends(String after, int amount) {
        Log.i("AppWrapper", "jni_callGetAllFriends");
        if (context != null){
            context.jni_callGetAllFriends(after,amount);
        }
    }

    /**
     * Returns whatever the activity's copyFile reports.
     */
    public static boolean copyFile(String pathToOrigin,String pathToCopy){
        return context.copyFile(pathToOrigin,pathToCopy);
    }

    public static void showToast(final String data){
        // Toasts must be created on the UI thread, so the work is posted through runOnUiThread and
        // callers on other threads can still use this method.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,data,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
