/*
 * Fragment that owns the Facebook SDK session for the game and forwards login, request, share and
 * friend-list results to native code through AppWrapper. onCreate builds a UiLifecycleHelper
 * around the shared status callback, and every lifecycle override forwards to that helper, so
 * onCreate must run before the others. Session status changes funnel into onSessionStateChange,
 * which caches the opened session in mSession. getFacebookToken and getAllFriends read that cached
 * session, while isLoggedInFacebook and sendRequestDialog check the SDK's active session. Web
 * dialogs report their outcome through completion listeners that show a toast and, for app
 * requests, call the matching AppWrapper native method.
 */
package g1.dreamgame.bobworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.facebook.widget.WebDialog;

import java.util.Arrays;

public class FacebookCustomClient extends Fragment {
  private String TAG = "FacebookCustomClient";
  /**
   * Last opened session seen by onSessionStateChange. It stays null until the first open, is
   * cleared by onFbLogout, and is not cleared when a session merely closes.
   */
  private Session mSession;

  // a button to login / logout facebook session
  LoginButton authButton;

  /**
   * Created in onCreate; the lifecycle overrides dereference it, so they depend on onCreate having
   * run first.
   */
  private UiLifecycleHelper uiHelper;

  /**
   * Reset to false in onCreate and set to true when onAutoLogin starts a read-permission open.
   */
  private boolean needNewPermisson;

  // request type
  private int SEND_DIALOG_INVITE_FRIENDS = 1;
  /**
   * Matched against requestType in sendRequestDialog's listener: 1 calls invitedFriend, 2 calls
   * submitRequestFriend, 3 calls sendRequestGift, and any other value only shows the toast.
   */
  private int SEND_DIALOG_REQUEST_GIFT = 2;
  private int SEND_DIALOG_SEND_GIFT = 3;
  private int SEND_DIALOG_ACCEPT_GIFT = 4;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The callback field is initialized at construction, before onCreate, so it is non-null here
    // and the helper routes status changes to onSessionStateChange.
    uiHelper = new UiLifecycleHelper(getActivity(), callback);
    uiHelper.onCreate(savedInstanceState);
    needNewPermisson = false;
  }

  @Override
  public void onResume() {
    super.onResume();
      Log.i("Session","onResume");
    // For scenarios where the main activity is launched and user
    // session is not null, the session state change notification
    // may not be triggered. Trigger it if it's open/closed.
    Session session = Session.getActiveSession();
    // Sessions still in an opening state are skipped; only settled open or closed states are
    // replayed so that mSession gets synced.
    if (session != null && (session.isOpened() || session.isClosed())) {
      onSessionStateChange(session, session.getState(), null);
    }

    uiHelper.onResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i("FacebookCustomClient", "onActivityResult");
    super.onActivityResult(requestCode, resultCode, data);

    // Passing the result on lets the SDK finish login and share flows that were started with this
    // fragment as their target.
    uiHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onPause() {
    super.onPause();
    uiHelper.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    uiHelper.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    uiHelper.onSaveInstanceState(outState);
  }

  /**
   * Auto login using latest saved token.
   */
  public void onAutoLogin() {
      Log.i("Session","onAutoLogin");
    // ------------------------------------------------------
    // Create new session if necessary
    // ------------------------------------------------------
    String fb_app_id = this.getActivity().getResources().getString(R.string.fb_app_id);
    Session session = Session.getActiveSession();

    // A missing session, or one whose login failed, is replaced by a fresh one built with the app
    // id and made active, so the steps below always have a session to work on.
    if (session == null || session.getState().equals(SessionState.CLOSED_LOGIN_FAILED)) {
      session = new Session.Builder(this.getActivity()).setApplicationId(fb_app_id).build();
        Session.setActiveSession(session);

    }

    // A session that is neither opened nor closed is opened for read with email and user_friends;
    // the request targets this fragment, so the login result comes back through onActivityResult.
    if (!session.isOpened() && !session.isClosed()) {
      // ------------------------------------------------------
      // Open new session
      // ------------------------------------------------------
        Log.i("onAutoLogin","!session.isOpened()");
      Session.OpenRequest openRequest = new Session.OpenRequest(this);
      openRequest.setPermissions(Arrays.asList("email", "user_friends"));
      session.openForRead(openRequest);
        needNewPermisson = true;
    }
    else {

        Log.i("Session", "Session.openActiveSession");
        // Otherwise the active session is opened through the SDK with login UI allowed and the
        // shared callback attached.
        Session.openActiveSession(getActivity(), true, callback);
    }
  }

  /**
   * Logout current facebook's account
   */
  public void onFbLogout() {
    Session session = Session.getActiveSession();
    if (session != null) {
        // Clearing the token information means a later onAutoLogin cannot reuse the cached token,
        // and nulling mSession makes getFacebookToken return "".
        session.closeAndClearTokenInformation();
        mSession = null;
    }
  }

  /**
   * Get latest facebook's access token
   * 
   * @return String representation of facebook's access token or empty string if
   *         no session has been opened.
   */
  public String getFacebookToken() {
    return mSession != null ? mSession.getAccessToken() : "";
  }

  /**
   * This method is used to determine whether current session in Java layer has
   * changed or not.
   */
  private boolean isSessionChanged(Session session) {
    // Check if session state changed
    if (mSession.getState() != session.getState())
      return true;

    // Check if accessToken changed
    if (mSession.getAccessToken() != null) {
      // The tokens are compared in a null-safe way. For example, a stored "a" against a new "b"
      // counts as changed, and two null tokens do not. This method is only reached with mSession
      // non-null, because onSessionStateChange tests mSession == null first.
      if (!mSession.getAccessToken().equals(session.getAccessToken()))
        return true;
    } else if (session.getAccessToken() != null) {
      return true;
    }

    // Nothing changed
    return false;
  }

    /**
     * The same callback instance is given to UiLifecycleHelper and to openActiveSession, so every
     * status change ends in onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState sessionState,Exception e) {
            onSessionStateChange(session, sessionState, e);
        }
    };

  /**
   * Called each time the facebook session state changes.
   */
  private void onSessionStateChange(final Session session, final SessionState state, final Exception exception) {

      Log.i("Session","onSessionStateChange");
    // Only open states update mSession; closed states just log, so the cached session and its
    // token stay until onFbLogout.
    if (state.isOpened()) {
        Log.i("Session","onSessionStateChange:state.isOpened()");
      // If the session state is open:
      // Update latest version of session into java layer
      if (mSession == null || isSessionChanged(session)) {
        // The cache is replaced on the first open, or when the state or token differs from the
        // stored one, for example after a token refresh.
        mSession = session;
        Log.i(TAG, "Logged in using facebook");
        Log.i(TAG, "Access Token received");
      }
    } else if (state.isClosed()) {
        Log.i(TAG, "Logged out from facebook");
    } else {
        // Session is not opened and not closed, do nothing
         Log.i(TAG,"Hiy"+state.toString());
    }
  }

  private native static void setFacebookToken(String accessToken);


    public void sendRequestDialog(final int requestType,String arrUid, String title, String message) {
        // Checks the active session, not mSession; when logged out, no dialog is shown and no
        // native callback fires.
        if (this.isLoggedInFacebook()){
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("method","apprequests");
        params.putString("title", title);
        // An empty arrUid leaves out the to parameter instead of sending an empty recipient list.
        if (!arrUid.equalsIgnoreCase("")){
            params.putString("to", arrUid);
        }
        params.putString("frictionless", "1");
        params.putString("new_style_message", "1");


        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(getActivity(),
                Session.getActiveSession(), params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        // Both error branches only toast: a cancellation says so, and any other
                        // error is reported as a network error; native code is not notified either
                        // way.
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Request cancelled",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Network Error",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            final String requestId = values.getString("request");

                            // A completed dialog without a request id is treated as a cancel.
                            if (requestId != null) {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Request sent",
                                        Toast.LENGTH_SHORT).show();
                                Log.i("sendRequestDialog", "requestId:" + requestId);
                                StringBuilder recipients = new StringBuilder();

                                // Recipients arrive as the keys to[0], to[1] and so on, read until
                                // the first missing one, with at most 1000. For example, "11" and
                                // "22" build "11,22," and the trailing comma is then removed to
                                // give "11,22".
                                for (int i = 0; i < 1000; i++) {
                                    String recipient = values.getString("to[" + String.valueOf(i) + "]");
                                    if (recipient != null) {
                                        recipients.append(recipient);
                                        recipients.append(",");

                                    }
                                    else {
                                        // drop the trailing comma
                                        recipients.deleteCharAt(recipients.length()-1);

                                        break;
                                    }
                                }
                                Log.i(TAG, "recipients.toString()" + recipients.toString());
                                // The joined recipient string is dispatched by request type.
                                if (requestType == SEND_DIALOG_INVITE_FRIENDS) {
                                    AppWrapper.invitedFriend(requestId, recipients.toString());
                                } else if (requestType == SEND_DIALOG_REQUEST_GIFT) {
                                    AppWrapper.submitRequestFriend(requestId, recipients.toString());
                                } else if (requestType == SEND_DIALOG_SEND_GIFT) {
                                    AppWrapper.sendRequestGift(requestId, recipients.toString());
                                }

                            } else {
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Request cancelled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                })
                .build();
        requestsDialog.show();
        }
    }

    public void publishStory(){
        // Builds an Open Graph object and action with fixed properties and presents the native
        // share dialog.
        OpenGraphObject meal = OpenGraphObject.Factory.createForPost("shadow_defense:life");
        meal.setProperty("title", "Buffalo Tacos");
        meal.setProperty("image", "http://example.com/cooking-app/images/buffalo-tacos.png");
        meal.setProperty("url", "https://example.com/cooking-app/meal/Buffalo-Tacos.html");
        meal.setProperty("description", "Leaner than beef and great flavor.");

        // create an OG action with the meal
        OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
        action.setProperty("meal", meal);

        // create the share dialog
        FacebookDialog shareDialog = new FacebookDialog.OpenGraphActionDialogBuilder(
                getActivity(), action, "shadow_defense:life", "meal").build();

        // Tracking the pending call lets uiHelper match the dialog result when it returns through
        // onActivityResult.
        uiHelper.trackPendingDialogCall(shareDialog.present());
    }

    public void shareLinkGame(){
        // The native share dialog is used only when the SDK reports that it can be presented on
        // this device; otherwise the web feed dialog is used.
        if (FacebookDialog.canPresentShareDialog(getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
            // Publish the post using the Share Dialog
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
                    .setLink(getString(R.string.link_game)).build();
            uiHelper.trackPendingDialogCall(shareDialog.present());

        } else {
            // Fallback: publish the post using the Feed Dialog
            shareLinkGameViaWebDialog();
        }
    }


    private void shareLinkGameViaWebDialog() {
        // Every field of the feed post comes from string resources, so changing the shared text
        // needs no code change.
        Bundle params = new Bundle();
        params.putString("name", getString(R.string.app_name));
        params.putString("caption", getString(R.string.share_game_caption));
        params.putString("description",getString(R.string.share_game_description));
        params.putString("link", getString(R.string.link_game));
        params.putString("picture", getString(R.string.share_game_picture));

        WebDialog feedDialog = (
                new WebDialog.FeedDialogBuilder(getActivity(),
                        Session.getActiveSession(),
                        params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values,
                                           FacebookException error) {
                        // The outcome of this dialog is only shown as a toast; nothing is sent to
                        // native code.
                        if (error == null) {
                            // When the story is posted, thank the user
                            final String postId = values.getString("post_id");
                            if (postId != null) {
                                Toast.makeText(getActivity(),
                                        "Thank you for sharing our game!", Toast.LENGTH_SHORT).show();
                            } else {
                                // User clicked the Cancel button
                                Toast.makeText(getActivity().getApplicationContext(),
                                        "Sharing cancelled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (error instanceof FacebookOperationCanceledException) {
                            // User clicked the "x" button
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Sharing cancelled",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Generic, ex: network error
                            Toast.makeText(getActivity().getApplicationContext(),
                                    "Error sharing game",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                }).build();
        feedDialog.show();
    }
    public void getAllFriends(String afterUrl,int amount){
        // Pages through /me/invitable_friends with limit set to amount. An empty afterUrl fetches
        // the first page, and any other value is sent as the after cursor for the next page.
        Bundle parameters = new Bundle();
        parameters.putString(
                "limit",
                String.valueOf(amount));
        if (!afterUrl.equalsIgnoreCase("")){
            parameters.putString(
                    "after",
                    afterUrl);
        }


        /* make the API call */
        Request request = new Request(
                mSession,
                "/me/invitable_friends",
                parameters,
                HttpMethod.GET,
                new Request.Callback() {
                    public void onCompleted(Response response) {
                        // The error check decides the outcome: an error sends false with "", and
                        // success sends true with the raw JSON of the response body.
                        if (response.getGraphObject() != null) {
                            Log.i(TAG, response.getGraphObject().getInnerJSONObject().toString());
                        }
                        FacebookRequestError error = response.getError();
                        if (error != null){
                            AppWrapper.getInvitableFriendResponse(false,"");
                        }
                        else {
                            AppWrapper.getInvitableFriendResponse(true,response.getGraphObject().getInnerJSONObject().toString());
                        }
                    }

                }
        );
        // Uses mSession, so a session must already have been opened and cached by
        // onSessionStateChange; the call returns at once and the callback runs when the response
        // arrives.
        request.executeAsync();
    }
    public boolean isLoggedInFacebook(){
        // Reads the SDK's active session rather than mSession, so after a close this reports false
        // even though mSession may still hold the old session.
        Session session = Session.getActiveSession();
        return (session != null && session.isOpened());
    }
}
