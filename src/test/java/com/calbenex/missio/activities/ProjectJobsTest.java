/*
 * Drives the project page, following and a user's project tabs by building Robolectric activities
 * from intents, with MissioServer started before each test and the session cleared after it. The
 * screens' requests finish off the main thread, so the helpers here and the StartupActivityTest
 * waits alternate real sleeps with main-looper time until the expected text shows. Taps go through
 * click, which climbs from the view showing a text to its nearest clickable ancestor. Each screen
 * a tap opens is read back from the shadow activity's queue of started intents. The static helpers
 * are package-visible, and SearchJobTest reuses them.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.GiveAmountFragment;
import com.calbenex.missio.fragments.OrganizationFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.fragments.UpdateListFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.MissioServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Issue 12: the project page, following, and a profile's project lists, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ProjectJobsTest {

    @Before
    public void startServer() {
        // Runs before every test, so each screen built afterwards has a server to answer its
        // requests.
        MissioServer.start();
    }

    /** Registers a new user, who is then signed in, as the app does after registering. */
    static void signInAsNewUser() {
        UserService users = UserService.getInstance();
        // The address carries System.nanoTime(), so each call registers a new account and never
        // hits the server's refusal of an address already registered.
        users.registerUser("user" + System.nanoTime() + "@missio.test", "Eva", "Lind", "eva-pass").toBlocking().single();
        // Both calls are blocked on in turn, so the active user is loaded before the method
        // returns and before any screen is built.
        users.retrieveSelf().toBlocking().single();
    }

    @After
    public void signOutAfterwards() {
        // Runs after every test, a failed one included, so a signed-in user from one test does not
        // carry into the next.
        signOut();
    }

    static void signOut() {
        // Clears the same pair SignInTest resets before its tests: the token and the active user,
        // which leaves the app as a guest.
        SessionManager.getInstance().setAuthToken(null);
        UserService.getInstance().setActiveUser(null);
    }

    static FragmentContainerActivity openProject(String id) throws Exception {
        // Only the id goes into the intent, so the page has to fetch the project itself, unlike
        // the feed's tap, which passes the whole project under EXTRA_PROJECT.
        Intent intent = FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), ProjectDetailsFragment.class);
        intent.putExtra(ProjectDetailsFragment.EXTRA_PROJECT_ID, id);
        // setup() moves the activity through create, start and resume until it is visible, so the
        // fragment's views and first requests exist when this returns.
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    /** The nearest view, from the one showing the text up, that listens to clicks. */
    static View clickable(View screen, String text) {
        View view = StartupActivityTest.findText(screen, text);
        // Each step casts the parent to View, so the walk needs a clickable ancestor to be reached
        // before the top of the hierarchy.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static void click(View screen, String text) {
        clickable(screen, text).performClick();
    }

    /** Runs the main thread while the requests on other threads come back. */
    static void idleFor(int millis) throws InterruptedException {
        // The counter steps by 50 while each round sleeps 25 ms and advances the looper 25 ms;
        // idleFor(1000) runs 20 rounds, about 500 ms of each.
        for (int i = 0; i < millis; i += 50) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    private static String fragmentOf(Intent intent) {
        // The container intents carry the fragment's class name under this key, which the tests
        // compare with the class's getName().
        return intent.getStringExtra("FRAGMENT_CLASS");
    }

    @Test
    public void aFeedProjectOpensWithTheServersData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.rvHomepage);
        StartupActivityTest.waitForText(feed, "Clean water for Villa Maria");
        click(feed, "Clean water for Villa Maria");

        // Taken from the main activity's shadow, which records the intent instead of starting
        // anything.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The feed hands over the project object itself, so this check tells a feed tap apart from
        // an open by id.
        assertTrue(intent.hasExtra(ProjectDetailsFragment.EXTRA_PROJECT));
        FragmentContainerActivity details = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // the leader, the organizations and the updates come with the server's answers
        StartupActivityTest.waitForText(details.findViewById(R.id.rvProjectDetails), "The drilling team arrived today.",
                "Ana Ruiz", "St Mary", "Diocese of Lurin");
    }

    @Test
    public void aProjectByIdShowsItsChallengeAndItsRowsAndButtonsOpenTheirScreens() throws Exception {
        signInAsNewUser();
        FragmentContainerActivity details = openProject("3");
        View page = details.findViewById(R.id.rvProjectDetails);
        // the challenge's rows come once its leader is read
        String shown = StartupActivityTest.waitForText(page, "Carla Moretti");
        assertTrue(shown, shown.contains("Mobile clinic in Turkana") && shown.contains("Lent challenge"));
        ShadowActivity shadow = shadowOf(details);

        click(page, "Ben Okafor");
        Intent leader = shadow.getNextStartedActivity();
        assertEquals(ProfileFragment.class.getName(), fragmentOf(leader));
        // The leader's profile is opened with the user parceled in the intent, and id 2 is that
        // user's seed id.
        assertEquals(2, ((User) leader.getParcelableExtra(ProfileFragment.INTENT_EXTRA_USER)).getId());
        click(page, "Holy Cross");
        Intent organization = shadow.getNextStartedActivity();
        assertEquals(OrganizationFragment.class.getName(), fragmentOf(organization));
        assertEquals(1305, organization.getIntExtra(OrganizationFragment.INTENT_EXTRA_ORGANIZATION_ID, 0));
        click(page, "St Mary");
        // A second organization row opens its own id, so each row carries its own organization and
        // not the first one's.
        assertEquals(1201, shadow.getNextStartedActivity().getIntExtra(OrganizationFragment.INTENT_EXTRA_ORGANIZATION_ID, 0));
        details.findViewById(R.id.btnViewAll).performClick();
        Intent updates = shadow.getNextStartedActivity();
        assertEquals(UpdateListFragment.class.getName(), fragmentOf(updates));
        // The update list is keyed by the same value as the project id the page was opened with.
        assertEquals(3, updates.getIntExtra(UpdateListFragment.INTENT_UPDATE_TYPE_ID, 0));

        details.findViewById(R.id.ibtnGive).performClick();
        // Give, Act and Share start for a result, so they are read from the for-result queue, not
        // the plain started-activity queue.
        assertEquals(GiveAmountFragment.class.getName(), fragmentOf(shadow.getNextStartedActivityForResult().intent));
        details.findViewById(R.id.ibtnAct).performClick();
        assertEquals(ActActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        details.findViewById(R.id.ibtnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivityForResult().intent.getAction());

        // opened again, the page waits for the leader once more; a throw on the main thread ends the app
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> { throw new AssertionError(crash); });
        try {
            StartupActivityTest.waitForText(openProject("3").findViewById(R.id.rvProjectDetails), "Carla Moretti");
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void followingAndUnfollowingChangeTheFollowerCount() throws Exception {
        signInAsNewUser();
        FragmentContainerActivity details = openProject("2");
        StartupActivityTest.waitForText(details.findViewById(R.id.rvProjectDetails), "Desks for St Anne school");
        TextView followers = (TextView) details.findViewById(R.id.tvFollowers);
        // The count is read from the screen, not assumed, so the test holds whatever follower
        // total the server seed gives the project.
        int before = Integer.parseInt(followers.getText().toString());

        // One tap follows; the wait below passes once the shown count is the starting value plus
        // one.
        details.findViewById(R.id.ibThumbPrint).performClick();
        StartupActivityTest.waitForText(followers, String.valueOf(before + 1));
        // the page drawn again, as when its updates come, keeps the follow
        ((RecyclerView) details.findViewById(R.id.rvProjectDetails)).getAdapter().notifyDataSetChanged();
        idleFor(100);
        // The view is looked up again rather than reusing the earlier reference, so the check
        // reads whatever view the rebind left on screen.
        assertEquals(String.valueOf(before + 1), ((TextView) details.findViewById(R.id.tvFollowers)).getText().toString());
        details.findViewById(R.id.ibThumbPrint).performClick();
        // The second tap unfollows, and the count returns to the value read before the first tap.
        StartupActivityTest.waitForText(details.findViewById(R.id.tvFollowers), String.valueOf(before));
    }

    @Test
    public void aGuestsFollowIsRefusedAndTheCountStays() throws Exception {
        // Signed out explicitly, since @After runs only after a test and an earlier class may have
        // left a session.
        signOut();
        FragmentContainerActivity details = openProject("2");
        StartupActivityTest.waitForText(details.findViewById(R.id.rvProjectDetails), "Desks for St Anne school");
        TextView followers = (TextView) details.findViewById(R.id.tvFollowers);
        String before = followers.getText().toString();

        details.findViewById(R.id.ibThumbPrint).performClick();
        // the server's refusal is only logged
        idleFor(1000);
        // After a second of idling the count is still the text read before the tap.
        assertEquals(before, followers.getText().toString());
    }

    @Test
    public void aProfilesProjectsListTheUsersOngoingEndedAndCompleteProjects() throws Exception {
        // No sign-in: the profile and its project tabs are opened as a guest.
        FragmentContainerActivity details = openProject("4");
        View page = details.findViewById(R.id.rvProjectDetails);
        StartupActivityTest.waitForText(page, "Ben Okafor");
        click(page, "Ben Okafor");
        FragmentContainerActivity profile = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        StartupActivityTest.waitForText(profile.findViewById(R.id.profile), "Ben Okafor");
        // The projects button starts a further container activity, built next from the profile's
        // shadow queue.
        profile.findViewById(R.id.projects).performClick();

        FragmentContainerActivity projects = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The Completed tab is tapped in the indicator before any tab's view is read.
        click(projects.findViewById(R.id.projects_indicator), "Completed");
        ViewPager pager = (ViewPager) projects.findViewById(R.id.projects_pager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        // Tab 0 holds ongoing projects, tab 1 ended ones and tab 2 complete ones; each tab's
        // fragment is fetched from the adapter by position.
        StartupActivityTest.waitForText(tabs.getItem(0).getView(), "Mobile clinic in Turkana");
        String ended = StartupActivityTest.waitForText(tabs.getItem(1).getView(), "Catechist training in Goa");
        // The ongoing project must not also be listed among the ended ones.
        assertTrue(ended, !ended.contains("Mobile clinic in Turkana"));
        View none = tabs.getItem(2).getView().findViewById(R.id.no_projects_found);
        // isShown is true only when the view and all its ancestors are visible, so this passes
        // once the empty-state view for the complete tab is on screen.
        StartupActivityTest.waitUntil(none::isShown);

        // a row's button opens the project
        click(tabs.getItem(1).getView(), "Catechist training in Goa");
        tabs.getItem(1).getView().findViewById(R.id.view).performClick();
        // The row's button opens the project with the whole project in EXTRA_PROJECT, as a feed
        // tap does.
        assertTrue(shadowOf(projects).getNextStartedActivity().hasExtra(ProjectDetailsFragment.EXTRA_PROJECT));
    }
}
