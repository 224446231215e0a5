/*
 * Shows Facebook and Twitter buttons that sign a user in or register them through each provider's
 * SDK, and also holds a Google sign-in path built on a GoogleApiClient. Every path swaps the
 * provider's token for a session via UserService and then loads the user's own profile with
 * retrieveSelf before opening MainActivity as a fresh task. SDK screens report back through
 * onResult, which the host activity is expected to call; activeSocialSignUpType records which SDK
 * to hand that result to. Twitter login first runs without an email and, on failure, asks Twitter
 * and then the user for one. Each step is logged under eventCategory.
 */
package com.calbenex.missio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.calbenex.missio.R;
import com.calbenex.missio.activities.MainActivity;
import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SocialMediaFragment extends AbsFragment {

    /**
     * TAG (simple name) is used with MLog, while LOG_TAG (fully qualified name) is used with
     * android.util.Log.
     */
    private static final String TAG = SocialMediaFragment.class.getSimpleName();
    private static final String LOG_TAG = SocialMediaFragment.class.getName();
    /**
     * Set to "Sign In" by onViewCreated when IS_LOGIN is true; a register screen keeps
     * "Register".
     */
    private String eventCategory = "Register";
    /**
     * Google authorization request code.
     */
    private static final int REQUEST_GOOGLE_AUTHORIZATION = 9002;
    /**
     * Google connection resolution request code.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 9003;
    /**
     * Which social media signup button was pressed
     */
    private SocialSignUpType activeSocialSignUpType;
    /**
     * User Service
     */
    private UserService userService;
    /**
     * Facebook Callback Manager
     */
    private CallbackManager facebookCallbackManager;
    /**
     * Twitter Auth Client
     */
    private TwitterAuthClient twitterAuthClient;
    /**
     * Google API Client
     */
    private GoogleApiClient googleApiClient;
    /**
     * Package-private rather than private so the ViewBinder can assign them; both are null until
     * onCreateView binds the layout.
     */
    @Bind(R.id.facebook)
    TextView facebook;
    @Bind(R.id.twitter)
    TextView twitter;
    /**
     * Progress dialog for a Google attempt, or null when none has been shown. The success path,
     * the error path and the no-resolution path dismiss it and set it to null, but a non-OK
     * activity result only dismisses it.
     */
    private ProgressDialog googleLoadingDialog;
    /**
     * onConnected logs success and starts the token exchange. onConnectionSuspended only logs the
     * cause code, so the loading dialog stays up.
     */
    private GoogleApiClient.ConnectionCallbacks googleConnectionCallback = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Google+", "Success");
            signInViaGoogle();
        }

        @Override
        public void onConnectionSuspended(int i) {
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Google+", "Failed + " + i);
            MLog.d(TAG, "onConnectionSuspended");
        }
    };
    private GoogleApiClient.OnConnectionFailedListener googleConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Google+", "Failed");

            // Without a resolution the attempt simply ends by closing the dialog. With one, the
            // resolution screen is launched, and onResult rebuilds the client and reconnects when
            // it returns RESULT_OK.
            if (!connectionResult.hasResolution()) {
                if (googleLoadingDialog != null) {
                    googleLoadingDialog.dismiss();
                    googleLoadingDialog = null;
                }
            } else {
                try {
                    // Started on the activity, so the result arrives in the activity's
                    // onActivityResult with REQUEST_GOOGLE_SIGN_IN and must be forwarded to
                    // onResult to continue.
                    getActivity().startIntentSenderForResult(
                            connectionResult.getResolution().getIntentSender(), REQUEST_GOOGLE_SIGN_IN,
                            null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    MLog.e(TAG, e.getMessage(), e);
                    // If the resolution intent cannot be sent, the code reconnects directly, which
                    // may lead back into this listener.
                    googleApiClient.connect();
                }
            }

        }
    };
    /**
     * The dialog ignores outside touches (setCanceledOnTouchOutside(false)), so this runs only on
     * an explicit cancel such as Back, and disconnecting abandons the Google attempt.
     */
    private DialogInterface.OnCancelListener googleLoadingCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            googleApiClient.disconnect();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All SDK clients are built here, before any view exists, so click listeners and onResult
        // can use them without null checks.
        userService = ServiceHolder.getUserService();
        facebookCallbackManager = initializeFacebookSignUp();
        twitterAuthClient = new TwitterAuthClient();
        // Requests the Plus API with the plus.login, plus.me and email scopes; onResult rebuilds
        // an identical client after a resolution succeeds.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(googleConnectionCallback)
                .addOnConnectionFailedListener(googleConnectionFailedListener)
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.PLUS_LOGIN))
                .addScope(new Scope(Scopes.PLUS_ME))
                .addScope(new Scope("email"))
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_social_buttons, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An IS_LOGIN argument of true switches the button labels to sign-in text and the event
        // category to "Sign In". Missing arguments or false keep the register labels and
        // "Register".
        if (getArguments() != null && getArguments().getBoolean("IS_LOGIN", false)) {
            eventCategory = "Sign In";
            facebook.setText(getString(R.string.sign_in_with_facebook));
            twitter.setText(getString(R.string.sign_in_with_twitter));
        }

        facebook.setOnClickListener(new FacebookSignUpOnClickListener());

        twitter.setOnClickListener(new TwitterSignUpClickListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with no SDK pending, so an activity result arriving before any button press is
        // not forwarded to the Facebook or Twitter client.
        activeSocialSignUpType = SocialSignUpType.NONE;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a connected client is disconnected; leaving the screen mid-attempt therefore drops
        // the Google connection.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    private CallbackManager initializeFacebookSignUp() {
        // The Facebook SDK must be initialised before CallbackManager or LoginManager is used. The
        // callback is registered on the shared LoginManager instance, so results passed into this
        // callbackManager reach FacebookSignUpCallback.
        FacebookSdk.sdkInitialize(getActivity());

        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new FacebookSignUpCallback());
        return callbackManager;
    }

    /**
     * Sends the session's numeric user id (as a string), OAuth token and secret, plus an optional
     * email, to loginTwitterUser and then loads the user. Errors go to CheckTwitterErrorAction
     * with the retry flag. Example: the first call has retry=true and email=null; if it fails, a
     * second call follows with retry=false and an email, and a failure of that call ends with a
     * toast. At most two logins are attempted per authorization.
     */
    private void tryTwitterLogin(TwitterSession session, boolean retry, String email) {
        ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "Attempt after Email");
        final ProgressDialog loggingInDialog = ProgressDialog.show(getActivity(), "", getString(R.string.logging_in), true);
        loggingInDialog.show();
        String userId = String.valueOf(session.getUserId());
        String oauthToken = session.getAuthToken().token;
        String oauthTokenSecret = session.getAuthToken().secret;
        Observable<User> observable = userService.loginTwitterUser(oauthToken, oauthTokenSecret, userId, email).flatMap(new Func1<Void, Observable<User>>() {
            public Observable<User> call(Void aVoid) {
                return userService.retrieveSelf();
            }
        });
        // AppObservable.bindActivity ties the subscription to the activity and delivers callbacks
        // on the main thread, where the dialog and navigation calls must run.
        AppObservable.bindActivity(getActivity(), observable).subscribe(new Action1<User>() {
            public void call(User user) {
                loggingInDialog.dismiss();
                goToMainActivity();
            }
        }, new CheckTwitterErrorAction(loggingInDialog, session, retry));
    }

    /**
     * When a social activity return result is present these are routed here
     *
     * @param requestCode The request code given from onActivityResult
     * @param resultCode  The result code given from onActivityResult
     * @param data        Any data given from onActivityResult
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Only the two Google request codes are handled here. Every request code, these included,
        // still falls through to the SDK routing below.
        switch (requestCode) {
            case REQUEST_GOOGLE_AUTHORIZATION: {
                // RESULT_OK means the user granted the consent requested after a
                // UserRecoverableAuthException, so the token fetch is simply repeated.
                if (Activity.RESULT_OK == resultCode) {
                    signInViaGoogle();
                } else {
                    if (googleLoadingDialog != null) {
                        googleLoadingDialog.dismiss();
                    }
                }
                break;
            }
            case REQUEST_GOOGLE_SIGN_IN: {
                // After a successful resolution, the old client is disconnected and replaced with
                // one built exactly as in onCreate, then connected. onConnected then runs
                // signInViaGoogle.
                if (Activity.RESULT_OK == resultCode) {
                    googleApiClient.disconnect();
                    googleApiClient = null;
                    googleApiClient = new GoogleApiClient.Builder(getActivity())
                            .addConnectionCallbacks(googleConnectionCallback)
                            .addOnConnectionFailedListener(googleConnectionFailedListener)
                            .addApi(Plus.API)
                            .addScope(new Scope(Scopes.PLUS_LOGIN))
                            .addScope(new Scope(Scopes.PLUS_ME))
                            .addScope(new Scope("email"))
                            .build();

                    googleApiClient.connect();
                } else {
                    if (googleLoadingDialog != null) {
                        googleLoadingDialog.dismiss();
                    }
                }
                break;
            }
        }

        // The result goes only to the SDK whose button was last pressed, and the flag is reset so
        // a later unrelated result is not passed on again. GOOGLE and NONE match neither branch.
        if (activeSocialSignUpType == SocialSignUpType.FACEBOOK) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            activeSocialSignUpType = SocialSignUpType.NONE;
        } else if (activeSocialSignUpType == SocialSignUpType.TWITTER) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
            activeSocialSignUpType = SocialSignUpType.NONE;
        }
    }

    /**
     * Chains three calls: fetch an OAuth token from the connected googleApiClient, exchange it via
     * loginGoogleUser, then retrieveSelf. Both outcomes close and null the loading dialog first,
     * so a new attempt can start.
     */
    private void signInViaGoogle() {
        Observable<User> observable = userService.getGoogleApiToken(googleApiClient)
                .flatMap(new Func1<String, Observable<Void>>() {
                    public Observable<Void> call(String authKey) {
                        return userService.loginGoogleUser(authKey);
                    }
                }).flatMap(new Func1<Void, Observable<User>>() {
                    public Observable<User> call(Void aVoid) {
                        return userService.retrieveSelf();
                    }
                });
        AppObservable.bindActivity(getActivity(), observable).subscribe(new Action1<User>() {
            public void call(User user) {
                if (googleLoadingDialog != null) {
                    googleLoadingDialog.dismiss();
                    googleLoadingDialog = null;
                }
                goToMainActivity();
            }
        }, new Action1<Throwable>() {
            public void call(Throwable error) {
                if (googleLoadingDialog != null) {
                    googleLoadingDialog.dismiss();
                    googleLoadingDialog = null;
                }
                MLog.e(TAG, error.getMessage(), error);
                // Only an OnErrorThrowable whose cause is a UserRecoverableAuthException is
                // recovered from. Its consent intent is launched with
                // REQUEST_GOOGLE_AUTHORIZATION, and onResult retries on RESULT_OK. Any other error
                // is only logged.
                if (error instanceof OnErrorThrowable) {
                    OnErrorThrowable onErrorThrowable = (OnErrorThrowable) error;
                    if (onErrorThrowable.getCause() instanceof UserRecoverableAuthException) {
                        UserRecoverableAuthException userRecoverableAuthException = (UserRecoverableAuthException) (onErrorThrowable.getCause());
                        getActivity().startActivityForResult(userRecoverableAuthException.getIntent(),
                                REQUEST_GOOGLE_AUTHORIZATION);
                    }
                }
            }
        });
    }

    private void goToMainActivity() {
        Intent mainActivityIntent = new Intent(getActivity(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a new task and discards
        // the sign-in screens beneath it; finish() also closes the current host.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getActivity().startActivity(mainActivityIntent);
        getActivity().finish();
    }

    /**
     * The facebook callback upon result (register and save login)
     */
    private class FacebookSignUpCallback implements FacebookCallback<LoginResult> {

        /**
         * Exchanges the Facebook access token string via loginFacebookUser, then loads the user.
         * Any error in either step reaches FacebookErrorHandler, which closes this dialog.
         */
        @Override
        public void onSuccess(LoginResult loginResult) {
            final ProgressDialog loggingInDialog = ProgressDialog.show(getActivity(), "", getString(R.string.logging_in), true);
            loggingInDialog.show();
            AccessToken accessToken = loginResult.getAccessToken();
            Observable<User> observable = userService.loginFacebookUser(accessToken.getToken())
                    .flatMap(new Func1<Void, Observable<User>>() {
                        public Observable<User> call(Void aVoid) {
                            return userService.retrieveSelf();
                        }
                    });
            AppObservable.bindActivity(getActivity(), observable).subscribe(
                    new Action1<User>() {
                        public void call(User user) {
                            loggingInDialog.dismiss();
                            goToMainActivity();
                        }
                    }, new FacebookErrorHandler(loggingInDialog));
        }

        @Override
        public void onCancel() {
            // Cancel and error only log and toast; activeSocialSignUpType has already been reset
            // by onResult before the SDK calls back.
            Log.e(LOG_TAG, "Facebook login failure: Cancelled");
            Toast.makeText(getActivity(), "Facebook login failure: Cancelled", Toast.LENGTH_LONG)
                    .show(); //TODO better error reporting
        }

        @Override
        public void onError(FacebookException exception) {
            Log.e(LOG_TAG, "Facebook login failure: " + exception.getMessage());
            Toast.makeText(getActivity(), "Facebook login failure: " + exception.getMessage(),
                    Toast.LENGTH_LONG).show(); //TODO better error reporting
        }
    }

    /**
     * Error handler for the Facebook login chain. It closes the progress dialog it was given and
     * reports the throwable's message in the event log and a toast.
     */
    private class FacebookErrorHandler implements Action1<Throwable> {

        private ProgressDialog loggingInDialog;

        public FacebookErrorHandler(ProgressDialog loggingInDialog) {

            this.loggingInDialog = loggingInDialog;
        }

        @Override
        public void call(Throwable throwable) {
            // The dialog is dismissed only while still showing, and a null dialog is tolerated.
            if (loggingInDialog != null && loggingInDialog.isShowing()) {
                loggingInDialog.dismiss();
            }

            ServiceHolder.getLoggingService().logEvent(eventCategory, "Facebook", "Failed with error: " + throwable.getMessage());
            Toast.makeText(getActivity(), "Facebook Login Failed: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The facebook sign up click listener (to invoke the sdk's activity)
     */
    private class FacebookSignUpOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The type is set before the SDK screen opens so that onResult forwards its result to
            // facebookCallbackManager. The login asks for the email and public_profile read
            // permissions.
            activeSocialSignUpType = SocialSignUpType.FACEBOOK;
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Facebook", "Attempt");
            LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile"));
        }
    }

    /**
     * The twitter sign up click listener (to invoke the sdk's activity)
     */
    private class TwitterSignUpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Marks Twitter as pending so onResult forwards the authorization result to
            // twitterAuthClient, which then calls TwitterSignUpCallback.
            activeSocialSignUpType = SocialSignUpType.TWITTER;
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "Attempt");
            twitterAuthClient.authorize(getActivity(), new TwitterSignUpCallback());
        }
    }

    /**
     * The twitter callback upon result (register and save login)
     */
    private class TwitterSignUpCallback extends Callback<TwitterSession> {
        @Override
        public void success(Result<TwitterSession> result) {
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "Got Email");
            // The first login attempt has no email, and retry is true so a failure leads to an
            // email request.
            tryTwitterLogin(result.data, true, null);
        }

        @Override
        public void failure(TwitterException e) {
            // An authorization failure ends the flow: it is logged and shown without any login
            // attempt.
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "Failure - " + e.getMessage());
            Log.e(LOG_TAG, "Twitter login failure: " + e.getMessage());
            Toast.makeText(getActivity(), "Twitter login failure: " + e.getMessage(), Toast.LENGTH_LONG)
                    .show(); //TODO better error reporting
        }
    }

    /**
     * The Google+ Sign Up Click Listener (to invoke the sdk's activity)
     */
    private class GoogleSignUpOnClickListener implements View.OnClickListener {

        /**
         * If Play Services is unavailable, only a toast is shown. Otherwise a new attempt starts
         * only when no loading dialog is showing, which blocks a second connect while one is in
         * progress. The connection callbacks take over from connect().
         */
        @Override
        public void onClick(View v) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int apiState = apiAvailability.isGooglePlayServicesAvailable(getActivity());
            if (apiState != ConnectionResult.SUCCESS) {
                ServiceHolder.getLoggingService().logEvent(eventCategory, "Google+", "-ERROR- No Google Play Services Available!");
                Toast.makeText(getActivity(), R.string.common_google_play_services_needs_enabling_title, Toast.LENGTH_SHORT).show();
            } else if (googleLoadingDialog == null || !googleLoadingDialog.isShowing()) {
                ServiceHolder.getLoggingService().logEvent(eventCategory, "Google+", "Attempt");
                activeSocialSignUpType = SocialSignUpType.GOOGLE;
                googleApiClient.connect();
                googleLoadingDialog = new ProgressDialog(getActivity());
                googleLoadingDialog.setMessage(getString(R.string.loading));
                googleLoadingDialog.setCanceledOnTouchOutside(false);
                googleLoadingDialog.setOnCancelListener(googleLoadingCancelListener);
                googleLoadingDialog.show();
            }
        }
    }

    /**
     * Which social media sign up is in progress
     */
    private enum SocialSignUpType {
        /**
         * NONE means no SDK result is expected. GOOGLE is recorded but not routed by onResult,
         * which handles Google results by request code.
         */
        NONE, FACEBOOK, TWITTER, GOOGLE
    }

    /**
     * Handles a failed Twitter login. With retry false it shows the failure toast. With retry true
     * it asks Twitter for the account's email and repeats the login with it. If that request
     * fails, it prompts the user to type an email.
     */
    private class CheckTwitterErrorAction implements Action1<Throwable> {

        private ProgressDialog loggingInDialog;
        private TwitterSession session;
        private boolean retry;

        public CheckTwitterErrorAction(ProgressDialog loggingInDialog, TwitterSession session, boolean retry) {
            this.loggingInDialog = loggingInDialog;
            this.session = session;
            this.retry = retry;
        }

        /**
         * The shared progress dialog is dismissed first, and each follow-up login opens its own
         * dialog through tryTwitterLogin.
         */
        @Override
        public void call(Throwable throwable) {
            ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "Failure");
            loggingInDialog.dismiss();

            if (!retry) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.failed_twitter_login),
                        Toast.LENGTH_LONG).show(); //TODO better error reporting
            } else {
                ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "Trying to get Email");
                twitterAuthClient.requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        // Follow-up logins pass retry=false, so this chain never requests an email
                        // twice.
                        tryTwitterLogin(session, false, result.data);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Toast.makeText(getActivity(), "Failed to get Email address from Twitter", Toast.LENGTH_LONG).show();
                        ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "Requesting user to provide Email");
                        final EditText emailInput = new EditText(getActivity());
                        emailInput.setHint(getActivity().getString(R.string.request_email_hint));
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getActivity().getString(R.string.request_email_titile))
                                .setMessage(getActivity().getString(R.string.request_email_message))
                                .setView(emailInput)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The typed text is sent as-is and may be empty; a failed
                                        // login then ends with the failure toast.
                                        String email = emailInput.getText().toString();
                                        tryTwitterLogin(session, false, email);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Cancel ends the flow without another login attempt.
                                        dialog.dismiss();
                                        ServiceHolder.getLoggingService().logEvent(eventCategory, "Twitter", "User chose not to provide Email");
                                    }
                                }).show();
                    }
                });
            }
        }
    }
}
