/*
 * Exercises the sign-in screen through email sign-in, registration, password reset and the
 * Facebook and Twitter flows, each test starting as a guest with MissioServer started. The
 * screen's requests finish off the main thread. The helpers therefore idle in 50 ms steps of real
 * sleep plus main-looper time until a toast appears, an activity starts or a dialog shows, giving
 * up after 100 steps. Results are checked through the started intents, the toasts and the state
 * SessionManager and UserService hold.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.SearchFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.MissioServer;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in and registering from the app's entries, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SignInTest {

    @Before
    public void startAsAGuest() {
        // Every test then reaches the same server, and the next two lines drop any session an
        // earlier test left.
        MissioServer.start();
        SessionManager.getInstance().setAuthToken(null);
        UserService.getInstance().setActiveUser(null);
    }

    @Test
    public void emailSignInFromTheSideNavigationReachesTheHomeFeedAndLastsAcrossRestarts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = main.findViewById(R.id.side_navigation);
        String signIn = main.getString(R.string.sign_in_or_register);
        StartupActivityTest.waitForText(menu, signIn);
        ((View) StartupActivityTest.findText(menu, signIn).getParent()).performClick();
        RegisterAndSignInActivity screen = open(shadowOf(main).getNextStartedActivity());
        // btnSwitchMode is tapped before email sign-in and password reset, but not before
        // registering.
        screen.findViewById(R.id.btnSwitchMode).performClick();

        submit(screen, "ana@missio.test", "not-her-password");
        // The refusal shows as a toast, and the screen stays open for the next try.
        assertEquals("Wrong email or password", waitForToast());

        submit(screen, "ana@missio.test", "ana-pass-1");
        Intent home = waitForStart(screen);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Signing in finishes the sign-in screen after starting the home screen.
        assertTrue(screen.isFinishing());
        assertSignedIn("ana@missio.test");

        // a new process reads the session back from the preferences
        for (Class<?> singleton : new Class<?>[] {SessionManager.class, UserService.class}) {
            // Clearing each singleton's static instance field drops the in-memory session, so the
            // check that follows sees only what the new instances read back.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        assertSignedIn("ana@missio.test");
        // The home screen is built from the intent the sign-in started, and the menu shows the
        // signed-in user's name.
        MainActivity signedIn = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        StartupActivityTest.waitForText(signedIn.findViewById(R.id.side_navigation), "Ana Ruiz");
    }

    @Test
    public void registerFromTheFeedsRegisterRowSignsTheNewUserIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.rvHomepage);
        StartupActivityTest.waitForText(feed, main.getString(R.string.label_register));
        feed.findViewById(R.id.btnRegister).performClick();
        RegisterAndSignInActivity screen = open(shadowOf(main).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.etFirstName)).setText("Rita");
        ((EditText) screen.findViewById(R.id.etLastName)).setText("Nowak");

        // A seed address is taken, so the first try is refused with a toast.
        submit(screen, "ben@missio.test", "rita-pass-1");
        assertEquals("Email already registered", waitForToast());

        // The System.nanoTime() suffix keeps the address new on every run.
        String email = "rita" + System.nanoTime() + "@missio.test";
        submit(screen, email, "rita-pass-1");
        // the thanks on top of the home feed (the latest start comes first)
        Intent thanks = waitForStart(screen);
        // The earlier start, the home screen, is popped second, after the thanks screen.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertSignedIn(email);
        // The names typed on the form become the new user's full name.
        assertEquals("Rita Nowak", UserService.getInstance().getActiveUser().getFullName());

        PostRegisterThankYouActivity thankYou = Robolectric.buildActivity(PostRegisterThankYouActivity.class, thanks).setup().get();
        thankYou.findViewById(R.id.btnExplore).performClick();
        // Explore opens the search screen in a container activity.
        assertEquals(SearchFragment.class.getName(), shadowOf(thankYou).getNextStartedActivity()
                .getStringExtra("FRAGMENT_CLASS"));
    }

    @Test
    public void resetPasswordShowsTheServersAnswer() throws Exception {
        // An empty intent is enough; open gives it the component.
        RegisterAndSignInActivity screen = open(new Intent());
        screen.findViewById(R.id.btnSwitchMode).performClick();
        ((EditText) screen.findViewById(R.id.etEmail)).setText("carla@missio.test");
        screen.findViewById(R.id.btnForgotPassword).performClick();
        // A known address gets the sent message.
        assertEquals(screen.getString(R.string.register_sign_in_reset_sent), waitForToast());

        ((EditText) screen.findViewById(R.id.etEmail)).setText("nobody@missio.test");
        screen.findViewById(R.id.btnForgotPassword).performClick();
        // An unknown address gets the failed message.
        assertEquals(screen.getString(R.string.register_sign_in_reset_failed), waitForToast());
    }

    @Test
    public void facebookSignInGoesThroughTheActivityResult() throws Exception {
        // the SDK binds to Play Services' advertising id service, which this phone doesn't have
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        RegisterAndSignInActivity screen = open(new Intent());
        screen.findViewById(R.id.facebook).performClick();
        // The Facebook SDK starts its activity for a result; the assertion checks its class by
        // name.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        // A start for a result is also recorded as a plain start; popping it here leaves only the
        // home screen's start for waitForStart.
        shadowOf(screen).getNextStartedActivity();

        // what FacebookActivity returns for a granted login: a LoginClient.Result, as it parcels it
        AccessToken token = new AccessToken("fb-token-" + System.nanoTime(), screen.getString(R.string.facebook_app_id),
                "4711", Collections.singleton("email"), null, AccessTokenSource.WEB_VIEW, null, null);
        // The writes follow the order in which the creator reads the fields, including the request
        // taken from the login intent.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(token, 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(login.intent.<Parcelable>getParcelableExtra("request"), 0);
        parcel.writeInt(-1);
        // Rewinds the parcel, so createFromParcel starts at the first string written.
        parcel.setDataPosition(0);
        // The Result's CREATOR is reached by reflection from the class name.
        Parcelable.Creator<?> creator = (Parcelable.Creator<?>) Class.forName("com.facebook.login.LoginClient$Result")
                .getField("CREATOR").get(null);
        // The result goes under the extra key the SDK reads it back from.
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) creator.createFromParcel(parcel));
        // Delivers the result to the screen's onActivityResult for the login intent, as if
        // FacebookActivity had returned it.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, data);

        assertEquals(MainActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertNotNull(UserService.getInstance().getActiveUser());
    }

    @Test
    public void twitterSignInAsksForTheEmailTwitterDoesNotGiveAndRetries() throws Exception {
        RegisterAndSignInActivity screen = open(new Intent());
        screen.findViewById(R.id.twitter).performClick();
        AlertDialog askEmail = null;
        // ProgressDialog extends AlertDialog, so the loop keeps idling while the latest dialog is
        // still a progress one, or none at all, up to 100 steps.
        for (int i = 0; i < 100 && (askEmail == null || askEmail instanceof ProgressDialog); i++) {
            idle();
            askEmail = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(askEmail);
        String email = "tweeter" + System.nanoTime() + "@missio.test";
        // The email goes into the first EditText found in the dialog's views.
        findEditText(askEmail.getWindow().getDecorView()).setText(email);
        askEmail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(MainActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertSignedIn(email);
    }

    private static RegisterAndSignInActivity open(Intent intent) {
        // The component is set by name, so an empty intent also opens this activity.
        intent.setClassName("com.calbenex.missio", RegisterAndSignInActivity.class.getName());
        return Robolectric.buildActivity(RegisterAndSignInActivity.class, intent).setup().get();
    }

    private static void submit(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.etEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        // Both fields are filled before the tap, so the submit sends this pair.
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    private static void assertSignedIn(String email) {
        assertTrue(SessionManager.getInstance().isLoggedIn());
        // The active user has to be the one with the given email, not merely some signed-in user.
        assertEquals(email, UserService.getInstance().getActiveUser().getEmail());
    }

    private static EditText findEditText(View view) {
        // Depth-first: the first EditText met in child order is returned, or null if there is
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main thread until the activity starts another (the requests run on other threads). */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in the queue; after up to 100 steps the intent
        // is popped, or null if none came.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle();
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // On failure the message shows the latest toast, which usually tells why nothing started.
        assertNotNull("nothing started; last toast: " + ShadowToast.getTextOfLatestToast(), started);
        return started;
    }

    private static String waitForToast() throws InterruptedException {
        // Counts the toasts shown so far; the loop waits for one more.
        int shown = ShadowToast.shownToastCount();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == shown; i++) {
            idle();
        }
        // Returns the latest toast text even when none came within the wait, and the caller's
        // assertion then fails on it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() throws InterruptedException {
        // Sleeping lets the request threads run; idling then runs the main-looper work they
        // posted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
