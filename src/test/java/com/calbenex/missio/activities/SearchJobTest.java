/*
 * Covers the search screen's three result lists, for projects, organizations and people, reached
 * from the side navigation or the feed's search row. Each test opens SearchFragment in a
 * FragmentContainerActivity and keeps that activity in the search field. Results are read through
 * shown, which waits for the progress bars to hide and then gathers the visible texts of one
 * list's page, one per line. find, click and sortBy drive the text field, taps and the sort dialog
 * on top of that. Assertions compare either the exact text gathered or the order in which titles
 * appear in it.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.OrganizationFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.fragments.SearchFragment;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.stubs.server.MissioServer;
import com.calbenex.missio.util.CountryLookUpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Finding projects, people and organizations, with filters and sorting, from the side
 * navigation's find projects and the feed's search row (seed: missio-seed.json).
 */
@RunWith(RobolectricTestRunner.class)
// Tall enough to show every person, the seed's and those other tests in this JVM register.
@Config(qualifiers = "w360dp-h6000dp")
public class SearchJobTest {

    /**
     * Set by openFindProjects or by a test that reaches search another way; every helper below
     * reads from it, so one of those must run first.
     */
    private FragmentContainerActivity search;

    @Before
    public void startServer() {
        // Runs before each test, so the search, filter and follow requests have a server to answer
        // them.
        MissioServer.start();
    }

    private void openFindProjects() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = main.findViewById(R.id.side_navigation);
        // The entry is found by the app's own string resource, so the test follows whatever label
        // the menu shows.
        String find = main.getString(R.string.side_navigation_find_projects);
        StartupActivityTest.waitForText(menu, find);
        ProjectJobsTest.click(menu, find);
        // opened reads the intent MainActivity started for SearchFragment, and that intent is then
        // built as an activity of its own.
        search = Robolectric.buildActivity(FragmentContainerActivity.class,
                StartupActivityTest.opened(main, SearchFragment.class)).setup().get();
    }

    /** Runs the main thread until the search is done; the texts the list's page shows. */
    private String shown(int listId) throws Exception {
        // The fixed idle comes first so that a search just sent can show its progress bar before
        // the wait checks that the bar has gone.
        ProjectJobsTest.idleFor(200);
        // The filter progress bar may be absent from the layout; findViewById then returns null,
        // which the check counts as done.
        StartupActivityTest.waitUntil(() -> search.findViewById(R.id.pbSearch).getVisibility() != View.VISIBLE
                && (search.findViewById(R.id.pbFilters) == null || search.findViewById(R.id.pbFilters).getVisibility() != View.VISIBLE));
        StringBuilder texts = new StringBuilder();
        // Starting from the list's parent takes in the page's other views, such as the no-results
        // text, not only the rows.
        collectShown((View) search.findViewById(listId).getParent(), texts);
        return texts.toString();
    }

    private static void collectShown(View view, StringBuilder texts) {
        // A GONE or INVISIBLE view ends the walk for its whole subtree, so hidden labels and the
        // children of hidden rows never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Texts come depth-first with a newline after each; a result row with a title and a
            // place gives the title, a newline, the place and a newline.
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectShown(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Types the text in the search field and sends it with the keyboard's search key. */
    private String find(String text, int listId) throws Exception {
        // Lets any search already in flight finish first, so the result read afterwards belongs to
        // the text typed here.
        shown(listId);
        EditText field = (EditText) search.findViewById(R.id.etFilter);
        field.setText(text);
        // Calls the field's editor action listener with the search action, as the keyboard's
        // search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shown(listId);
    }

    private void click(String text) {
        // Searches the whole container, so tab labels, filter rows and result rows can all be
        // tapped by their text.
        ProjectJobsTest.click(search.findViewById(R.id.container), text);
    }

    private void sortBy(int option) {
        // The tap opens the sort dialog, and the latest dialog shown is that one.
        search.findViewById(R.id.sort_by).performClick();
        // Options are positions in the dialog's list; sortBy(1) taps the second item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private static void assertInOrder(String shown, String... texts) {
        for (int i = 1; i < texts.length; i++) {
            // For shown "A\nB\n" and texts A, B: indexOf(A) is 0 and indexOf(B) is 2, so the check
            // passes. A missing later text gives -1 and fails; a missing earlier text fails the >=
            // 0 test. A single text checks nothing.
            assertTrue(shown, shown.indexOf(texts[i - 1]) >= 0 && shown.indexOf(texts[i - 1]) < shown.indexOf(texts[i]));
        }
    }

    @Test
    public void aSearchFindsProjectsAndAResultOpensItsProject() throws Exception {
        openFindProjects();
        // With no query, every seed project is listed, in this order.
        assertInOrder(shown(R.id.rvFindResults), "Mobile clinic in Turkana", "Clean water for Villa Maria",
                "Desks for St Anne school", "Catechist training in Goa", "New roof for Holy Cross chapel");

        // Only two projects match the query, and both match it through their place line; the exact
        // string also shows that no other visible text is on the page.
        assertEquals("Mobile clinic in Turkana\nLodwar, Kenya\nNew roof for Holy Cross chapel\nKisumu, Kenya\n",
                find("kenya", R.id.rvFindResults));
        // An unmatched query leaves only the no-results text visible.
        assertEquals(search.getString(R.string.no_results) + "\n", find("no such place", R.id.rvFindResults));

        find("turkana", R.id.rvFindResults);
        // findViewById returns the first match in tree order, which after this query is the single
        // remaining project's photo.
        search.findViewById(R.id.ivFeaturedPhoto).performClick();
        FragmentContainerActivity details = Robolectric.buildActivity(FragmentContainerActivity.class,
                StartupActivityTest.opened(search, ProjectDetailsFragment.class)).setup().get();
        StartupActivityTest.waitForText(details.findViewById(R.id.container), "A vehicle and medicines for a travelling clinic.");
    }

    @Test
    public void theFeedsSearchRowSearchesProjects() throws Exception {
        // A seed account signs in, and the finally block signs out even when an assertion fails.
        StartupActivityTest.signIn("dan@missio.test", "dan-pass-4");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View feed = main.findViewById(R.id.rvHomepage);
            StartupActivityTest.waitForText(feed, "Clean water for Villa Maria");
            ((EditText) feed.findViewById(R.id.homeSearch)).setText("clinic");
            // The feed's row starts SearchFragment with the typed query instead of the app showing
            // its own results.
            feed.findViewById(R.id.home_search_button).performClick();

            search = Robolectric.buildActivity(FragmentContainerActivity.class,
                    StartupActivityTest.opened(main, SearchFragment.class)).setup().get();
            assertEquals("Mobile clinic in Turkana\nLodwar, Kenya\n", shown(R.id.rvFindResults));
            // The query reaches the search field, and the list is already filtered by it.
            assertEquals("clinic", ((EditText) search.findViewById(R.id.etFilter)).getText().toString());
        } finally {
            ProjectJobsTest.signOut();
        }
    }

    @Test
    public void organizationsAndPeopleAreFoundAndOpenTheirPages() throws Exception {
        openFindProjects();
        // The first project search is allowed to finish before the tab is switched, so its results
        // do not land after the switch.
        shown(R.id.rvFindResults);
        click(search.getString(R.string.organizations));
        assertEquals("Holy Cross\nChicago, IL\n", find("holy", R.id.rvOrganizations));
        click("Holy Cross");
        Intent organization = StartupActivityTest.opened(search, OrganizationFragment.class);
        // The organization's page is opened by id; 1305 is the seed id of the organization found
        // by the query.
        assertEquals(1305, organization.getIntExtra(OrganizationFragment.INTENT_EXTRA_ORGANIZATION_ID, 0));

        click(search.getString(R.string.people));
        // A person row shows the name and a location line.
        assertEquals("Ben Okafor\nNew York, NY, us\n", find("okafor", R.id.rvPeopleResults));
        click("Ben Okafor");
        User person = StartupActivityTest.opened(search, ProfileFragment.class).getParcelableExtra(ProfileFragment.INTENT_EXTRA_USER);
        // The profile receives the whole user, parceled, and 2 is that user's seed id.
        assertEquals(2, person.getId());
    }

    /** The follow button of the first organization in the results. */
    private ImageView follow() {
        // findViewById returns the first match in tree order, so this is the follow button of the
        // top row.
        return (ImageView) search.findViewById(R.id.rvOrganizations).findViewById(R.id.follow);
    }

    /** The thumbprint that the first organization in the results shows. */
    private int thumbprint() {
        // Gives the resource id the icon's drawable was loaded from, which the test compares with
        // the red and white thumbprints.
        return shadowOf(follow().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anOrganizationFollowedInTheResultsShowsItAndTheNextTapUnfollows() throws Exception {
        // A new user starts with no follows, so the first tap can only follow.
        ProjectJobsTest.signInAsNewUser();
        try {
            openFindProjects();
            shown(R.id.rvFindResults);
            click(search.getString(R.string.organizations));
            find("joseph", R.id.rvOrganizations);
            follow().performClick();
            StartupActivityTest.waitUntil(() -> thumbprint() == R.drawable.ic_thumbprint_red);
            // The service is asked directly, so the check covers what the server stored and not
            // only the icon.
            assertTrue(ServiceHolder.getOrganizationService().getOrganization(1202).toBlocking().single().isFollowing());
            follow().performClick();
            StartupActivityTest.waitUntil(() -> thumbprint() == R.drawable.ic_thumbprint_white);
            assertFalse(ServiceHolder.getOrganizationService().getOrganization(1202).toBlocking().single().isFollowing());
        } finally {
            ProjectJobsTest.signOut();
        }
    }

    @Test
    public void aFilterNarrowsTheProjectsAndKeepsItsChoicesUntilCleared() throws Exception {
        openFindProjects();
        shown(R.id.rvFindResults);
        search.findViewById(R.id.filters).performClick();
        shown(R.id.rvFilters);
        // Tapping a section's title opens its choices, and the next call to shown waits for them
        // to be drawn.
        click(search.getString(R.string.days_left));
        shown(R.id.rvFilters);
        // sent as "20%2B", the plus pre-encoded
        click("20+");
        click(search.getString(R.string.apply));
        // Only one project has 20 or more days left.
        assertEquals("Mobile clinic in Turkana\nLodwar, Kenya\n", shown(R.id.rvFindResults));

        search.findViewById(R.id.filters).performClick();
        shown(R.id.rvFilters);
        click(search.getString(R.string.days_left));
        shown(R.id.rvFilters);
        // The view showing the label is itself the CheckBox, so the choice is read straight from
        // it after the filters page is reopened.
        assertTrue(((CheckBox) StartupActivityTest.findText(search.findViewById(R.id.rvFilters), "20+")).isChecked());
        click(search.getString(R.string.clear));
        // Clearing drops the filter, and the projects it had hidden are listed again.
        assertInOrder(shown(R.id.rvFindResults), "Mobile clinic in Turkana", "New roof for Holy Cross chapel");
    }

    @Test
    public void theSortReordersTheFilteredProjectsAndThenThePeople() throws Exception {
        openFindProjects();
        shown(R.id.rvFindResults);
        search.findViewById(R.id.filters).performClick();
        shown(R.id.rvFilters);
        click(search.getString(R.string.percent_funded));
        shown(R.id.rvFilters);
        click(search.getString(R.string.funded));
        click(search.getString(R.string.apply));
        String newest = shown(R.id.rvFindResults);
        assertInOrder(newest, "Desks for St Anne school", "New roof for Holy Cross chapel");
        // Each project gives two lines, title and place, and split drops the trailing empty
        // string, so 4 lines means two funded projects.
        assertEquals(4, newest.split("\n").length);

        sortBy(1);
        // The second option on the project list is labeled oldest first, and the order of the two
        // funded projects flips.
        assertEquals(search.getString(R.string.sort_by_oldest), ((TextView) search.findViewById(R.id.sort_by_text)).getText());
        assertInOrder(shown(R.id.rvFindResults), "New roof for Holy Cross chapel", "Desks for St Anne school");

        // the second choice carries over to the people, as Z to A
        click(search.getString(R.string.people));
        assertEquals(search.getString(R.string.sort_z_a), ((TextView) search.findViewById(R.id.sort_by_text)).getText());
        // Carried over to people, the second option lists them in this order.
        assertInOrder(shown(R.id.rvPeopleResults), "Ana Ruiz", "Ben Okafor", "Carla Moretti", "Dan Kim");
        sortBy(0);
        // The first option reverses the people's order.
        assertInOrder(shown(R.id.rvPeopleResults), "Dan Kim", "Carla Moretti", "Ben Okafor", "Ana Ruiz");
    }
    @Test
    public void aCountryAndAFocusAreaNarrowTheProjectsTogether() throws Exception {
        openFindProjects();
        shown(R.id.rvFindResults);
        search.findViewById(R.id.filters).performClick();
        shown(R.id.rvFilters);
        click(search.getString(R.string.country));
        shown(R.id.rvFilters);
        ((Spinner) search.findViewById(R.id.countrySpinner)).setSelection(CountryLookUpUtils.getIndex("ke"));
        click(search.getString(R.string.project_focus_areas));
        shown(R.id.rvFilters);
        // The focus area choices are grouped, and the group is opened before its areas can be
        // ticked.
        click("Health");
        shown(R.id.rvFilters);
        // Health's two focus areas hold Turkana and Villa Maria; Kenya holds Turkana and Holy Cross
        click("Clinics");
        click("Clean water");
        click(search.getString(R.string.apply));
        // Only one project meets both the country and the focus areas.
        assertEquals("Mobile clinic in Turkana\nLodwar, Kenya\n", shown(R.id.rvFindResults));
    }
}
