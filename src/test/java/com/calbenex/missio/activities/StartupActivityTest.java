/*
 * Robolectric tests that drive the launcher, the tutorial and the home feed against a local API
 * server, which startServer starts before each test. Each test begins with newProcess. It nulls
 * the static self-typed fields of SessionManager and of each ServiceHolder field's type, then
 * calls ServiceHolder.init again. Stored preferences survive this, so signIn or skipTutorial
 * followed by newProcess imitates a restart of the app. Server answers come in on other threads,
 * so checks go through waitUntil, which alternates real sleeps with idling the main looper.
 * waitForText, findText and texts walk view trees to read what a screen shows, and UpdatesJobTest
 * uses these public static helpers too.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.commons.Constants;
import com.calbenex.missio.fragments.GiveAmountFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.fragments.SearchFragment;
import com.calbenex.missio.fragments.TutorialFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.GsonManager;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.TickerService;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.MissioServer;
import com.calbenex.missio.viewmodel.HomepageViewModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start, the tutorial and the home feed, through the launcher, against the API server
 * stand-in (seed: missio-seed.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class StartupActivityTest {

    /**
     * The Robolectric application of the running test: permissions are granted on its shadow, and
     * its default preferences are what newProcess leaves in place.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server is started first, then newProcess, so the singletons of this test are built fresh
     * rather than left over from an earlier one.
     */
    @Before
    public void startServer() throws Exception {
        MissioServer.start();
        newProcess();
    }

    @After
    public void endProcess() throws Exception {
        // Nulls the singletons again after each test, so a session signed in here is not seen by
        // the next test.
        forgetSingletons();
    }

    @Test
    public void firstStartShowsTheTutorialAndTheNextReachesTheHomeFeed() throws Exception {
        // No SP_FIRST_STARTUP value is stored yet, and on that first start the container is
        // expected to hold the tutorial.
        StartupActivity first = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TutorialFragment);
        ViewPager pages = (ViewPager) first.findViewById(R.id.tutorial_pager);
        assertEquals(5, pages.getAdapter().getCount());
        // Index 4 is the last of the five pages; waitForText then runs the looper until that
        // page's text is drawn.
        pages.setCurrentItem(4);
        waitForText(pages, first.getString(R.string.onboarding_how));
        assertTrue(first.findViewById(R.id.tutorial_indicator).isShown());
        // The first start asks for fine location; requestedPermissions[0] is the first permission
        // of the last request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        // the start-up requests load the project categories
        waitUntil(() -> !ProjectService.getInstance().getFilterCategoriesList().isEmpty());
        // Get started forwards to MainActivity; getNextStartedActivity takes the intent that the
        // launcher started.
        first.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A second launch with the stored preferences skips the tutorial: the launcher finishes
        // itself and only forwards to the home screen.
        StartupActivity next = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertTrue(next.isFinishing());
        Intent home = shadowOf(next).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The forwarded intent is handed to MainActivity, so the home screen is built with what
        // the launcher put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // a featured project with its category, and a ticker title the server holds
        waitForText(main.findViewById(R.id.rvHomepage), "Lima, Peru Health", "Clean water for Villa Maria", "Projects Funded");
    }

    @Test
    public void aSignedInUserIsRecognisedOnTheNextStartWhichPostsTheLocation() throws Exception {
        // Signing in stores the session; skipTutorial and then newProcess make the next launch see
        // that session with freshly built singletons.
        signIn("ben@missio.test", "ben-pass-2");
        skipTutorial();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix at latitude -3.12 and longitude 35.6, stamped with the current time, is set as
        // the last known location once fine location is granted.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-3.12);
        here.setLongitude(35.6);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        newProcess();

        StartupActivity start = Robolectric.buildActivity(StartupActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        waitForText(main.findViewById(R.id.side_navigation), "Ben Okafor");
        assertTrue(main.findViewById(R.id.homeSearch).isShown());
        // The geo that the server now holds is read back and serialised with Gson; "-3.12" in that
        // JSON shows the latitude was posted.
        waitUntil(() -> GsonManager.getInstance().toJson(UserService.getInstance().getGeo().toBlocking().single()).contains("-3.12"));
    }

    @Test
    public void anExpiredTokenRestartsTheAppOnceSignedOut() throws Exception {
        signIn("ben@missio.test", "ben-pass-2");
        skipTutorial();
        // a token the server never issued stands for one that has expired
        SessionManager.getInstance().setAuthToken("expired");
        newProcess();
        // The shadow is taken before the launch, so the alarm scheduled on the way out can be read
        // afterwards.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // ExitGuard turns System.exit into a counted SecurityException, so the test JVM keeps
        // running; the finally block removes it even when the wait fails.
        ExitGuard exits = new ExitGuard();
        System.setSecurityManager(exits);
        try {
            Robolectric.buildActivity(StartupActivity.class).setup();
            // The exit follows the server's rejection of the token on another thread, so the test
            // waits on the count instead of checking right after setup.
            waitUntil(() -> exits.count > 0);
        } finally {
            System.setSecurityManager(null);
        }
        // The alarm's PendingIntent carries the intent that relaunches the app, and its component
        // must be the launcher.
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
        Intent launch = shadowOf(restart.operation).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(UserService.getInstance().getActiveUser());

        // the restarted app is a guest's, and is not restarted again
        newProcess();
        // The relaunch gets the alarm's own intent in a fresh process; the register header shows
        // that the feed is a guest's.
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        waitForText(main.findViewById(R.id.rvHomepage), main.getString(R.string.label_register_header));
        waitForText(main.findViewById(R.id.rvHomepage), "Clean water for Villa Maria");
        // getNextScheduledAlarm above took the first alarm off the list, so a null peek here means
        // no second restart was scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theGuestFeedOpensAProjectAndItsGivingAndActingAndInvitesFriends() throws Exception {
        // No one is signed in, since @Before built the singletons anew, so this is the guest's
        // feed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.rvHomepage);
        // a featured project with its category, a ticker and the guest's rows
        waitForText(feed, "Lima, Peru Health", "Projects Funded", main.getString(R.string.label_sign_in_to_see_alike));
        // pageOf climbs from the title text to its page in the pager, so that page's own buttons
        // can be found; project "1" has this title.
        View page = pageOf(findText(feed, "Clean water for Villa Maria"));
        page.performClick();
        // opened checks that the next started screen is FragmentContainerActivity hosting the
        // fragment; its project extra must have id "1".
        assertEquals("1", ((Project) opened(main, ProjectDetailsFragment.class).getParcelableExtra(ProjectDetailsFragment.EXTRA_PROJECT)).getId());
        page.findViewById(R.id.ibtnGive).performClick();
        assertEquals("1", ((Project) opened(main, GiveAmountFragment.class).getParcelableExtra("PROJECT")).getId());
        // Act starts ActActivity directly, not through the fragment container.
        page.findViewById(R.id.ibtnAct).performClick();
        Intent act = shadowOf(main).getNextStartedActivity();
        assertEquals(ActActivity.class.getName(), act.getComponent().getClassName());

        // the empty rows lead to the projects
        findText(feed, main.getString(R.string.label_find_projects_to_follow)).performClick();
        // Each call to opened takes one started intent, so each of the two empty-row clicks is
        // checked by itself.
        opened(main, SearchFragment.class);
        findText(feed, main.getString(R.string.my_active_projects_empty_click)).performClick();
        opened(main, SearchFragment.class);

        findText(feed, main.getString(R.string.label_invite_friends)).performClick();
        // Invite starts a chooser, and the chooser's EXTRA_INTENT is the SEND intent that carries
        // the app's share text.
        Intent invite = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals(main.getString(R.string.missio_app), invite.getStringExtra(Intent.EXTRA_TEXT));

        // the register row goes back to signing in or registering
        findText(feed, main.getString(R.string.label_register)).performClick();
        assertEquals(RegisterAndSignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignedInFeedSearchesShowsTheUsersOwnRowsFollowsAndShares() throws Exception {
        signIn("ben@missio.test", "ben-pass-2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.rvHomepage);
        waitForText(feed, "Thank you for the Sunday collection!", "Clean water for Villa Maria");
        // an alike user, and his active project in the row below its header
        waitForText(feed, "Carla");
        String active = main.getString(R.string.my_active_projects);
        // split(active)[1] is the text after the first active-projects header, so the project must
        // show below that header, not just somewhere in the feed.
        waitUntil(() -> texts(feed).split(active)[1].contains("Mobile clinic in Turkana"));

        ((EditText) main.findViewById(R.id.homeSearch)).setText("water");
        main.findViewById(R.id.home_search_button).performClick();
        // The typed search reaches SearchFragment under the "Search" extra.
        assertEquals("water", opened(main, SearchFragment.class).getStringExtra("Search"));

        View page = pageOf(findText(feed, "Clean water for Villa Maria"));
        TextView followers = (TextView) page.findViewById(R.id.tvFollowers);
        String before = followers.getText().toString();
        // The thumbprint toggles following either way; the count must move by exactly one and
        // match the server. For example, "4" before goes to 5 or 3. The second click must bring
        // back the first text.
        page.findViewById(R.id.ivThumbPrint).performClick();
        waitUntil(() -> !followers.getText().toString().equals(before));
        long followed = ProjectService.getInstance().requestProject("1").toBlocking().single().getFollowerCount();
        assertEquals(1, Math.abs(Long.parseLong(before) - followed));
        assertEquals(String.valueOf(followed), followers.getText().toString());
        page.findViewById(R.id.ivThumbPrint).performClick();
        waitUntil(() -> followers.getText().toString().equals(before));

        page.findViewById(R.id.ibtnShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(main.getString(R.string.missio_website)) && text.endsWith("/project/1"));
        // Returning RESULT_OK from the chooser should lead to ThankYouShareActivity; the array
        // lets the lambda keep the intent it took, since a lambda cannot assign a local.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        Intent[] thanks = new Intent[1];
        waitUntil(() -> (thanks[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ThankYouShareActivity.class.getName(), thanks[0].getComponent().getClassName());
    }

    @Test
    public void aSignedInUserWithNoUpdatesOrAlikeGetsTheEmptyRowsNotTheGuests() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new user's feed must show both empty-row texts; the returned texts are then checked
        // for the guest prompt.
        String shown = waitForText(main.findViewById(R.id.rvHomepage), main.getString(R.string.alike_in_missio_empty),
                main.getString(R.string.my_project_updates_empty));
        assertFalse(shown, shown.contains(main.getString(R.string.label_sign_in_to_see_alike)));
    }

    @Test
    public void theFeedsViewModelReadsBackFromAParcelEveryListItWrote() throws Exception {
        signIn("ben@missio.test", "ben-pass-2");
        // Each list is filled from server answers and written to a Parcel; the position is reset
        // to 0 because reading starts at the current position.
        HomepageViewModel feed = new HomepageViewModel();
        feed.setFeaturedProjects(Collections.singletonList(ProjectService.getInstance().requestProject("1").toBlocking().single()));
        feed.setTickerList(TickerService.getInstance().getTickers().toBlocking().single());
        feed.setAlikeList(UserService.getInstance().getAlikeUsers().toBlocking().single());
        feed.setUpdateList(UserService.getInstance().getProfileUpdates(1).toBlocking().single());
        feed.setActiveProjects(Collections.singletonList(ProjectService.getInstance().requestProject("3").toBlocking().single()));
        Parcel parcel = Parcel.obtain();
        feed.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        HomepageViewModel read = new HomepageViewModel(parcel);
        assertEquals("Clean water for Villa Maria", read.getFeaturedProjects().get(0).getProjectName());
        assertEquals(feed.getTickerList().size(), read.getTickerList().size());
        assertEquals("Carla", read.getAlikeList().get(0).getFirstName());
        assertEquals("The drilling team arrived today.", read.getUpdateList().get(0).getMessage());
        assertEquals("Mobile clinic in Turkana", read.getActiveProjects().get(0).getProjectName());
        // Position equal to size shows that the constructor read exactly as much as writeToParcel
        // wrote.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    /** Signs in through the app's services, as the sign-in screen does. */
    public static void signIn(String email, String password) {
        // Both calls block until the server answers: the login first, then the user's own profile.
        UserService.getInstance().loginUser(email, password).toBlocking().single();
        UserService.getInstance().retrieveSelf().toBlocking().single();
    }

    private void skipTutorial() {
        // apply updates the in-memory preferences at once, so a launcher built right after already
        // reads false.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Constants.SP_FIRST_STARTUP, false).apply();
    }

    /**
     * What a new process of the app has: the singletons of the services and the session are
     * built anew, the stored preferences are kept.
     */
    public static void newProcess() throws Exception {
        forgetSingletons();
        // After the reset the application is given to ServiceHolder.init, as a new process would
        // do when it starts.
        ServiceHolder.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Covers SessionManager and the type of every field of ServiceHolder. For each of these types
     * it nulls every static field whose type is that type itself; other static fields, and
     * ServiceHolder's own fields, are left as they are.
     */
    public static void forgetSingletons() throws Exception {
        List<Class<?>> types = new ArrayList<>();
        types.add(SessionManager.class);
        for (Field service : ServiceHolder.class.getDeclaredFields()) {
            types.add(service.getType());
        }
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The Intent that last started a FragmentContainerActivity, which must host the fragment. */
    public static Intent opened(Activity from, Class<?> fragment) {
        // Takes the oldest started intent not yet consumed; if nothing was started the intent is
        // null, and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fragment.getName(), intent.getStringExtra("FRAGMENT_CLASS"));
        return intent;
    }

    /** The pager page that holds the view. */
    static View pageOf(View view) {
        // The view must sit inside a ViewPager; otherwise the climb ends in a cast or null
        // exception at the top of the tree.
        while (!(view.getParent() instanceof ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Stands in for the end of the process: System.exit throws instead, and is counted. */
    private static final class ExitGuard extends SecurityManager {
        /**
         * volatile because exit may be called on another thread while the test thread polls the
         * count.
         */
        volatile int count;

        /**
         * Allows every other check, including the setSecurityManager(null) that removes this guard
         * again.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing keeps the JVM alive; the thread that called exit gets the exception
            // instead.
            count++;
            throw new SecurityException("exit " + status);
        }
    }

    /** Runs the main thread until the condition holds (the requests run on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds of a 50 ms sleep plus 50 ms of main-looper time give the 10 s budget. The
        // condition is checked before the first sleep, so one that already holds returns at once.
        // The sleep lets worker threads answer, and idleFor runs the main-thread tasks they
        // posted.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        fail("waited 10 s in vain");
    }

    /**
     * Runs the main thread until the view shows every text, which may come in separate answers;
     * returns all the texts it shows.
     */
    static String waitForText(View view, String... expected) throws Exception {
        // Each expected string must be a substring of the joined texts, which are read again on
        // every round because the views change.
        waitUntil(() -> Arrays.stream(expected).allMatch(texts(view)::contains));
        return texts(view);
    }

    /** The text view under the view that shows exactly the text, or null. */
    public static TextView findText(View view, String text) {
        // Depth-first in child order; only a whole-text match counts, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The loop condition gives a view that is not a group no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            // Every TextView, including subclasses such as EditText, adds its text and a newline.
            // Children are visited in child order, so the feed test's split can rely on the order
            // of the rows.
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
