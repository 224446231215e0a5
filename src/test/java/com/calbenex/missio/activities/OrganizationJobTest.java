package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectResultsFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.MissioServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: an organization's page, reached from a project's organization row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OrganizationJobTest {

    @Before
    public void startServer() {
        MissioServer.start();
    }

    /** The project's page, opened by its link, once it shows the text. */
    static FragmentContainerActivity openProject(String projectId, String text) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://projects.example/project/" + projectId));
        link.setClassName("com.calbenex.missio", FragmentContainerActivity.class.getName());
        FragmentContainerActivity project = open(link);
        StartupActivityTest.waitForText(project.findViewById(R.id.container), text);
        return project;
    }

    /** Opens the project's page and clicks its organization row named organization. */
    static FragmentContainerActivity openFromProject(String projectId, String organization) throws Exception {
        FragmentContainerActivity project = openProject(projectId, organization);
        View page = project.findViewById(R.id.container);
        click(page, organization);
        return open(shadowOf(project).getNextStartedActivity());
    }

    /** Clicks the text, or the nearest view around it that listens to clicks. */
    static void click(View root, String text) {
        View view = StartupActivityTest.findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static FragmentContainerActivity open(Intent intent) {
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    /** Clicks the "View all" of the header row that shows the title. */
    static Intent viewAll(Activity activity, String title) {
        View header = (View) StartupActivityTest.findText(activity.getWindow().getDecorView(), title).getParent();
        click(header, "View all");
        return shadowOf(activity).getNextStartedActivity();
    }

    static void signInAsNewUser(String firstName) {
        UserService users = UserService.getInstance();
        users.registerUser(firstName.toLowerCase() + System.nanoTime() + "@missio.test", firstName, "Test", "pass-" + firstName)
                .toBlocking().single();
        users.retrieveSelf().toBlocking().single();
    }

    @Test
    public void aGuestSeesTheOrganizationAndItsLinksLeadOn() throws Exception {
        SessionManager.getInstance().setAuthToken(null);
        UserService.getInstance().setActiveUser(null);
        FragmentContainerActivity page = openFromProject("1", "St Mary");
        View list = page.findViewById(R.id.container);
        String shown = StartupActivityTest.waitForText(list, "Thank you for the Sunday collection!");
        for (String expected : new String[]{"St Mary", "New York, NY", "Members (1)", "Ben", "Clean water for Villa Maria"}) {
            assertTrue(shown, shown.contains(expected));
        }
        assertEquals("St Mary", page.getSupportActionBar().getTitle());

        // all members, then a member's profile
        FragmentContainerActivity members = open(viewAll(page, "Members (1)"));
        assertEquals("Members", members.getSupportActionBar().getTitle());
        click(members.findViewById(R.id.rvUsers), "Ben");
        Intent profile = shadowOf(members).getNextStartedActivity();
        assertEquals(ProfileFragment.class.getName(), profile.getStringExtra("FRAGMENT_CLASS"));
        assertEquals(2, ((User) profile.getParcelableExtra(ProfileFragment.INTENT_EXTRA_USER)).getId());

        // its projects
        Intent projects = viewAll(page, "Projects");
        assertEquals(ProjectResultsFragment.class.getName(), projects.getStringExtra("FRAGMENT_CLASS"));
        ArrayList<Project> listed = projects.getParcelableArrayListExtra("PROJECTS");
        assertEquals("1", listed.get(0).getId());
        StartupActivityTest.waitForText(open(projects).findViewById(R.id.container), "Clean water for Villa Maria");

        // its updates
        Intent updates = viewAll(page, "Updates");
        FragmentContainerActivity feed = open(updates);
        assertEquals("Organization Updates", feed.getSupportActionBar().getTitle());
        StartupActivityTest.waitForText(feed.findViewById(R.id.update_list), "Thank you for the Sunday collection!");
    }

    @Test
    public void aSignedInUserFollowsUnfollowsAndJoins() throws Exception {
        signInAsNewUser("Gina");
        FragmentContainerActivity page = openFromProject("2", "St Joseph");
        View list = page.findViewById(R.id.container);
        StartupActivityTest.waitForText(list, "Members (0)");

        OrganizationService organizations = OrganizationService.getInstance();
        page.findViewById(R.id.follow).performClick();
        waitUntil(() -> organizations.getOrganization(1202).toBlocking().single().isFollowing());
        page.findViewById(R.id.follow).performClick();
        waitUntil(() -> !organizations.getOrganization(1202).toBlocking().single().isFollowing());

        page.findViewById(R.id.join).performClick();
        StartupActivityTest.waitForText(list, "Gina");
        assertEquals("You joined St Joseph", ShadowToast.getTextOfLatestToast());
        assertEquals(1202, UserService.getInstance().getActiveUser().getOrgId());
        assertTrue(organizations.getOrganization(1202).toBlocking().single().isMember());
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(Condition condition) throws Exception {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.holds());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
