/*
 * Tests an organization's page, reached from a project's organization row, for a guest and for a
 * signed-in user, with the stub server started before each test. open builds the next screen from
 * the intent the previous one started. reopenedFromSavedState rebuilds a screen from state passed
 * through a Parcel. ProfileJobTest reuses both of these helpers. viewAll clicks the "View all"
 * beside a header and returns the intent that click started. Expected figures such as the member
 * count are read from OrganizationService first, so the assertions follow the server's data.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectResultsFragment;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.MissioServer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /** Opens the project's page and clicks its organization row named organization. */
    static FragmentContainerActivity openFromProject(String projectId, String organization) throws Exception {
        FragmentContainerActivity project = ProjectJobsTest.openProject(projectId);
        // The organization row shows only after the project has loaded, so the click waits for its
        // text.
        StartupActivityTest.waitForText(project.findViewById(R.id.container), organization);
        ProjectJobsTest.click(project.findViewById(R.id.container), organization);
        return open(shadowOf(project).getNextStartedActivity());
    }

    static FragmentContainerActivity open(Intent intent) {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    /**
     * The screen built again from the state it saved, written through a Parcel as when the
     * system ends the app's process in the background.
     */
    static FragmentContainerActivity reopenedFromSavedState(ActivityController<FragmentContainerActivity> shown) {
        // The rebuilt screen gets the same intent plus the restored state, so its fragment must
        // rebuild from saved state.
        return Robolectric.buildActivity(FragmentContainerActivity.class, shown.getIntent()).setup(savedThroughParcel(shown)).get();
    }

    /** The state the screen saves as it stops, as a new process reads it back. */
    static Bundle savedThroughParcel(ActivityController<FragmentContainerActivity> shown) {
        Bundle saved = new Bundle();
        // Pause, save and stop run in the order the system uses when a screen goes to the
        // background.
        shown.pause().saveInstanceState(saved).stop();
        Parcel parcel = Parcel.obtain();
        // Passing the Bundle through a Parcel flattens it, so only what was written as parcelable
        // data comes back as new objects.
        saved.writeToParcel(parcel, 0);
        // The read must start at the first byte written.
        parcel.setDataPosition(0);
        // The activity's class loader lets the app's own Parcelable types be read back.
        Bundle restored = parcel.readBundle(FragmentContainerActivity.class.getClassLoader());
        // The restored Bundle no longer depends on the parcel, so it can be recycled here.
        parcel.recycle();
        return restored;
    }

    /** Clicks the "View all" of the header row that shows the title. */
    static Intent viewAll(Activity activity, String title) {
        // The title's parent is its header row, so "View all" is looked for in that row and not
        // under another header.
        View header = (View) StartupActivityTest.findText(activity.getWindow().getDecorView(), title).getParent();
        ProjectJobsTest.click(header, "View all");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aGuestSeesTheOrganizationAndItsLinksLeadOn() throws Exception {
        ProjectJobsTest.signOut();
        // The expected label uses the server's member count for organization 1201, e.g. "Members
        // (3)" for three users.
        String members = "Members (" + OrganizationService.getInstance().getOrganization(1201).toBlocking().single().getUsers().size() + ")";
        FragmentContainerActivity page = openFromProject("1", "St Mary");
        View list = page.findViewById(R.id.container);
        // Waits until every listed text shows in the page.
        StartupActivityTest.waitForText(list, "Thank you for the Sunday collection!", "St Mary", "New York, NY", members, "Ben", "Clean water for Villa Maria");
        assertEquals("St Mary", page.getSupportActionBar().getTitle());

        // all members, then a member's profile
        FragmentContainerActivity all = open(viewAll(page, members));
        assertEquals("Members", all.getSupportActionBar().getTitle());
        ProjectJobsTest.click(all.findViewById(R.id.rvUsers), "Ben");
        Intent profile = StartupActivityTest.opened(all, ProfileFragment.class);
        // The clicked member must be user 2, passed to the profile as a User extra.
        assertEquals(2, ((User) profile.getParcelableExtra(ProfileFragment.INTENT_EXTRA_USER)).getId());

        // its projects
        ProjectJobsTest.click((View) StartupActivityTest.findText(list, "Projects").getParent(), "View all");
        Intent projects = StartupActivityTest.opened(page, ProjectResultsFragment.class);
        // The projects travel in the intent, so the list holds them before its screen opens.
        ArrayList<Project> listed = projects.getParcelableArrayListExtra("PROJECTS");
        assertEquals("1", listed.get(0).getId());
        // Opening that intent shows the same project in its results screen.
        StartupActivityTest.waitForText(open(projects).findViewById(R.id.container), "Clean water for Villa Maria");

        // its updates
        Intent updates = viewAll(page, "Updates");
        FragmentContainerActivity feed = open(updates);
        assertEquals("Organization Updates", feed.getSupportActionBar().getTitle());
        StartupActivityTest.waitForText(feed.findViewById(R.id.update_list), "Thank you for the Sunday collection!");
    }

    @Test
    public void theOrganizationShowsAgainAfterItsScreenIsRestoredFromSavedState() throws Exception {
        ProjectJobsTest.signOut();
        FragmentContainerActivity project = ProjectJobsTest.openProject("1");
        StartupActivityTest.waitForText(project.findViewById(R.id.container), "St Mary");
        ProjectJobsTest.click(project.findViewById(R.id.container), "St Mary");
        ActivityController<FragmentContainerActivity> page = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(project).getNextStartedActivity()).setup();
        StartupActivityTest.waitForText(page.get().findViewById(R.id.container), "Thank you for the Sunday collection!");

        // The organization must show again from saved state alone, in a screen built anew.
        View list = reopenedFromSavedState(page).findViewById(R.id.container);
        StartupActivityTest.waitForText(list, "Thank you for the Sunday collection!", "New York, NY");
    }

    @Test
    public void aSignedInUserFollowsUnfollowsAndJoins() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        OrganizationService organizations = OrganizationService.getInstance();
        // The count is read before joining, so the page must later show exactly one more.
        int members = organizations.getOrganization(1202).toBlocking().single().getUsers().size();
        FragmentContainerActivity page = openFromProject("2", "St Joseph");
        View list = page.findViewById(R.id.container);
        StartupActivityTest.waitForText(list, "Members (" + members + ")", "New York, NY");

        page.findViewById(R.id.follow).performClick();
        // Follow is checked on the server, not only on the button.
        StartupActivityTest.waitUntil(() -> organizations.getOrganization(1202).toBlocking().single().isFollowing());
        // the button turns to unfollowing
        StartupActivityTest.waitUntil(() -> shadowOf(((ImageView) page.findViewById(R.id.follow)).getDrawable()).getCreatedFromResId() == R.drawable.ic_thumbprint_red);
        page.findViewById(R.id.follow).performClick();
        StartupActivityTest.waitUntil(() -> !organizations.getOrganization(1202).toBlocking().single().isFollowing());

        page.findViewById(R.id.join).performClick();
        // Joining adds the user, so the label grows by one.
        StartupActivityTest.waitForText(list, "Members (" + (members + 1) + ")");
        assertEquals("You joined St Joseph", ShadowToast.getTextOfLatestToast());
        // The active user's organization becomes the one joined.
        assertEquals(1202, UserService.getInstance().getActiveUser().getOrgId());
        assertTrue(organizations.getOrganization(1202).toBlocking().single().isMember());
    }
}
