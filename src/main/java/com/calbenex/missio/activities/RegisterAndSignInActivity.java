/*
 * Runs one form in two modes: submit calls signIn or register by isLogin, and both chain the login
 * or registration call into a fetch of the user through RetrieveSelf before SignedIn replaces the
 * task with MainActivity, plus the thank-you screen after registering. Each request hands the same
 * progress dialog to both its success action and DismissDialogToastAction. showMode is the only
 * place that writes isLogin; it sets visibility, labels and title, and on request a fresh
 * SocialMediaFragment carrying the mode. onSaveInstanceState keeps isLogin, so a re-created screen
 * comes back in the same mode.
 */
package com.calbenex.missio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calbenex.missio.R;
import com.calbenex.missio.commons.Extras;
import com.calbenex.missio.fragments.SocialMediaFragment;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.response.MissioResponse;
import com.calbenex.missio.network.rx.DismissDialogToastAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.Utils;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.functions.Func1;


/**
 * Sign in or register, with email and password or through SocialMediaFragment, and reset a
 * forgotten password. It opens in register mode; a button switches between the two modes. A
 * guest goes on to MainActivity instead, whose Back (the guest home's "Register") comes back here.
 */
public class RegisterAndSignInActivity extends MissioActivity {

    /**
     * Bundle key for isLogin across re-creation.
     */
    private static final String SAVED_IS_LOGIN = "SAVED_IS_LOGIN";

    /**
     * True in sign-in mode. It decides what submit does and which fields show, and stays false
     * until showMode sets it.
     */
    private boolean isLogin;
    private UserService userService;
    private EditText firstName;
    private EditText lastName;
    private EditText email;
    private EditText password;
    private Button submit;
    private Button forgotPassword;
    private Button switchMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_and_sign_in);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Fetched once here and also used by RetrieveSelf.
        userService = ServiceHolder.getUserService();

        firstName = (EditText) findViewById(R.id.etFirstName);
        lastName = (EditText) findViewById(R.id.etLastName);
        email = (EditText) findViewById(R.id.etEmail);
        password = (EditText) findViewById(R.id.etPassword);
        submit = (Button) findViewById(R.id.btnSubmit);
        forgotPassword = (Button) findViewById(R.id.btnForgotPassword);
        switchMode = (Button) findViewById(R.id.btnSwitchMode);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    signIn();
                } else {
                    register();
                }
            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        switchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch also builds new social buttons, so the fragment's IS_LOGIN argument
                // always matches the current mode.
                showMode(!isLogin, true);
            }
        });
        // finish takes this screen off the back stack once MainActivity is started.
        findViewById(R.id.btnGuest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterAndSignInActivity.this, MainActivity.class));
                finish();
            }
        });

        // On re-creation the fragment manager brings the social buttons back by itself.
        if (savedInstanceState == null) {
            // A fresh start is always in register mode.
            showMode(false, true);
        } else {
            // getBoolean gives false when the key is absent, which means register mode.
            showMode(savedInstanceState.getBoolean(SAVED_IS_LOGIN), false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_IS_LOGIN, isLogin);
    }

    /**
     * The Facebook, Twitter and Google flows are started from this activity, so their results
     * arrive here and not in the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // instanceof is false for null as well, so a result that arrives before any fragment is
        // attached is dropped without a crash.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flSocialMedia);
        if (fragment instanceof SocialMediaFragment) {
            ((SocialMediaFragment) fragment).onResult(requestCode, resultCode, data);
        }
    }

    /**
     * login true hides both name fields and shows forgot password; false does the opposite. For
     * example, showMode(true, false) gives the sign-in labels and title but keeps the fragment
     * already in flSocialMedia.
     */
    private void showMode(boolean login, boolean newSocialButtons) {
        isLogin = login;
        int nameVisibility = login ? View.GONE : View.VISIBLE;
        firstName.setVisibility(nameVisibility);
        lastName.setVisibility(nameVisibility);
        forgotPassword.setVisibility(login ? View.VISIBLE : View.GONE);
        submit.setText(login ? R.string.register_sign_in_sign_in : R.string.register_sign_in_register);
        switchMode.setText(login ? R.string.register_sign_in_switch_to_register : R.string.register_sign_in_switch_to_sign_in);
        setTitle(login ? R.string.register_sign_in_sign_in : R.string.register_sign_in_register);

        // replace, not add, so flSocialMedia holds one social fragment at a time; the commit takes
        // effect asynchronously.
        if (newSocialButtons) {
            SocialMediaFragment socialMediaFragment = new SocialMediaFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean(Extras.IS_LOGIN, login);
            socialMediaFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.flSocialMedia, socialMediaFragment).commit();
        }
    }

    /**
     * Null, with the field marked, when the address is not valid.
     */
    private String getValidEmail() {
        String emailText = email.getText().toString().trim();
        if (!Utils.validateEmail(emailText)) {
            email.setError(getString(R.string.register_sign_in_invalid_email));
            return null;
        }
        return emailText;
    }

    private void signIn() {
        // Only the email is checked here; the password is sent untrimmed and unchecked.
        String emailText = getValidEmail();
        if (emailText == null) {
            return;
        }
        ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.logging_in), true);
        // flatMap runs retrieveSelf only after the login succeeds, so SignedIn gets a User only
        // when both calls succeed. An error from either call goes to the error action.
        Observable<User> observable = userService.loginUser(emailText, password.getText().toString())
                .flatMap(new RetrieveSelf());
        // bindActivity delivers the callbacks on the main thread and stops delivering them once
        // the activity is finishing.
        AppObservable.bindActivity(this, observable)
                .subscribe(new SignedIn(dialog, new Intent(this, MainActivity.class)),
                        new DismissDialogToastAction(this, dialog));
    }

    private void register() {
        String emailText = getValidEmail();
        // The email check comes first, so when both fields are invalid only the email gets an
        // error.
        String passwordText = password.getText().toString();
        if (emailText == null) {
            return;
        }
        if (!Utils.isPasswordValid(passwordText)) {
            password.setError(getString(R.string.register_sign_in_invalid_password));
            return;
        }
        ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        // Names are trimmed but not checked, so empty names are sent as empty strings.
        Observable<User> observable = userService.registerUser(emailText, firstName.getText().toString().trim(),
                lastName.getText().toString().trim(), passwordText)
                .flatMap(new RetrieveSelf());
        // MainActivity goes at the bottom and the thank-you screen on top, so closing the
        // thank-you screen shows MainActivity.
        AppObservable.bindActivity(this, observable)
                .subscribe(new SignedIn(dialog, new Intent(this, MainActivity.class),
                                new Intent(this, PostRegisterThankYouActivity.class)),
                        new DismissDialogToastAction(this, dialog));
    }

    private void resetPassword() {
        String emailText = getValidEmail();
        if (emailText == null) {
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        AppObservable.bindActivity(this, userService.resetPassword(emailText))
                .subscribe(new Action1<MissioResponse>() {
                    @Override
                    public void call(MissioResponse response) {
                        dialog.dismiss();
                        // A reply that arrives picks its toast by isSuccess; a failed request goes
                        // to DismissDialogToastAction instead.
                        Toast.makeText(RegisterAndSignInActivity.this, response.isSuccess()
                                        ? R.string.register_sign_in_reset_sent : R.string.register_sign_in_reset_failed,
                                Toast.LENGTH_LONG).show();
                    }
                }, new DismissDialogToastAction(this, dialog));
    }

    /**
     * The logins only store the token; the user is fetched next, as SocialMediaFragment does.
     */
    private class RetrieveSelf implements Func1<Void, Observable<User>> {
        @Override
        public Observable<User> call(Void aVoid) {
            // The Void from the login is ignored; only the stored token matters to the next call.
            return userService.retrieveSelf();
        }
    }

    /**
     * Starts the given screens in a new task, the first at the bottom, as goToMainActivity does in
     * SocialMediaFragment.
     */
    private class SignedIn implements Action1<User> {
        private final ProgressDialog dialog;
        /**
         * Order matters: index 0 is the task's root and the others stack above it.
         */
        private final Intent[] intents;

        SignedIn(ProgressDialog dialog, Intent... intents) {
            this.dialog = dialog;
            this.intents = intents;
        }

        @Override
        public void call(User user) {
            dialog.dismiss();
            // Only the first intent gets the flags: with startActivities it opens a new task and
            // clears the old one, including this activity. For example, register passes
            // [MainActivity, PostRegisterThankYouActivity].
            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivities(intents);
            // This screen is already cleared with the old task; finish closes it in any case.
            finish();
        }
    }
}
