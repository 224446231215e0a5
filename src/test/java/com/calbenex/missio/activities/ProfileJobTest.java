/*
 * Walks profile screens from the app's home screen: the user's own profile, another user's
 * profile, the alike list with its refine switches, and My Missio opened for unread messages. Each
 * step clicks a row or button, and next builds the following screen from the intent the activity
 * started, through OrganizationJobTest.open. shown then reads the fragment the container holds.
 * Two tests rebuild a screen, one from saved state and one by recreating it while a search is
 * running. One test draws the funding chart natively and samples pixels on its ring.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.AlikeFragment;
import com.calbenex.missio.fragments.MyMissioFragment;
import com.calbenex.missio.fragments.One2OneFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectsFragment;
import com.calbenex.missio.model.ChatOnlineUser;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.stubs.server.MissioServer;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 17: profiles, alike in Missio and My Missio, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ProfileJobTest {

    @Before
    public void startServer() {
        MissioServer.start();
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the row (or cell) that shows the text, once it shows. */
    private static void clickRow(View list, String text) throws Exception {
        // Rows come from the server, so the click waits for the text to show.
        StartupActivityTest.waitForText(list, text);
        ProjectJobsTest.click(list, text);
    }

    /** The fragment container the activity started last. */
    private static FragmentContainerActivity next(Activity activity) {
        // getNextStartedActivity takes the intent from Robolectric's queue, so each call yields
        // the next started screen.
        return OrganizationJobTest.open(shadowOf(activity).getNextStartedActivity());
    }

    private static Fragment shown(FragmentContainerActivity container) {
        // The container holds its one fragment in R.id.container.
        return container.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String startedClass(Activity activity) {
        // Like next, this consumes the started intent, so two calls in a row read two different
        // starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ownProfileShowsItsFiguresAndItsButtonsOpenTheirScreens() throws Exception {
        StartupActivityTest.signIn("ana@missio.test", "ana-pass-1");
        MainActivity main = home();
        // The signed-in user's name in the side navigation opens that user's own profile.
        clickRow(main.findViewById(R.id.side_navigation), "Ana Ruiz");
        FragmentContainerActivity profile = next(main);
        assertTrue(shown(profile) instanceof ProfileFragment);
        StartupActivityTest.waitForText(profile.findViewById(R.id.profile), "The drilling team arrived today.", "Lima, Lima, pe\n", "My Updates\n");
        // User 1 has two open projects and one completed.
        assertEquals("2", text(profile, R.id.projects_open));
        assertEquals("1", text(profile, R.id.projects_completed));

        profile.findViewById(R.id.my_account).performClick();
        // The started screen is checked by class name only, without building it.
        assertEquals(MyAccountActivity.class.getName(), startedClass(profile));
        profile.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), startedClass(profile));
        profile.findViewById(R.id.projects).performClick();
        FragmentContainerActivity projects = next(profile);
        assertTrue(shown(projects) instanceof ProjectsFragment);
        // The projects screen is opened for the profile's user, id 1.
        assertEquals(1, shown(projects).getArguments().getInt(ProjectsFragment.INTENT_EXTRA_USER_ID));
        profile.findViewById(R.id.view_all).performClick();
        // The updates' "View all" leads to My Missio.
        assertTrue(shown(next(profile)) instanceof MyMissioFragment);
    }

    @Test
    public void theOwnProfileShowsAgainAfterItsScreenIsRestoredFromSavedState() throws Exception {
        StartupActivityTest.signIn("ana@missio.test", "ana-pass-1");
        ActivityController<FragmentContainerActivity> profile = Robolectric.buildActivity(FragmentContainerActivity.class,
                FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), ProfileFragment.class)).setup();
        StartupActivityTest.waitForText(profile.get().findViewById(R.id.profile), "The drilling team arrived today.");

        FragmentContainerActivity again = OrganizationJobTest.reopenedFromSavedState(profile);
        // The restored screen must show the profile again, including fields from the user's data,
        // not only the update.
        StartupActivityTest.waitForText(again.findViewById(R.id.profile), "The drilling team arrived today.", "Ana Ruiz", "Lima, Lima, pe\n");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myProjectsFundingChartsFollowTheirFigures() throws Exception {
        StartupActivityTest.signIn("ana@missio.test", "ana-pass-1");
        FragmentContainerActivity profile = Robolectric.buildActivity(FragmentContainerActivity.class,
                FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), ProfileFragment.class)).setup().get();
        StartupActivityTest.waitForText(profile.findViewById(R.id.profile), "Ana Ruiz");
        profile.findViewById(R.id.projects).performClick();
        FragmentContainerActivity projects = next(profile);
        View list = projects.findViewById(R.id.container);
        StartupActivityTest.waitForText(list, "Clean water for Villa Maria");
        View row = StartupActivityTest.findText(list, "Clean water for Villa Maria");
        // Climbs to the RecyclerView's direct child, the whole row, so the lookups below stay
        // within this project's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // the row opens on a tap to show its details
        row.findViewById(R.id.project_row).performClick();
        PieChart chart = (PieChart) row.findViewById(R.id.funding_chart);
        StartupActivityTest.waitUntil(() -> chart.getWidth() > 0);
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(drawn));

        // the funded slice starts at the bottom (90 degrees) and sweeps the funded part clockwise
        float funded = ProjectService.getInstance().requestProject("1").toBlocking().single().getPercentFunded();
        // The slice spans from 90 degrees to 90 + funded × 360; e.g. 0.25 funded ends at 180, so
        // samples at 100 and 170 must be red and 190 and 80 grey.
        float end = 90 + funded * 360;
        int red = projects.getResources().getColor(R.color.red);
        int grey = projects.getResources().getColor(R.color.grey);
        assertEquals(red, pixelAt(drawn, 100));
        assertEquals(red, pixelAt(drawn, end - 10));
        assertEquals(grey, pixelAt(drawn, end + 10));
        // 80 degrees lies just before the slice's start, in the unfunded part.
        assertEquals(grey, pixelAt(drawn, 80));
    }

    /** The colour of the ring at this angle (degrees clockwise from three o'clock). */
    private static int pixelAt(Bitmap chart, float degrees) {
        // A point 40% of the width from the centre lies on the ring. Screen y grows downward, so
        // 90 degrees gives cos 0 and sin 1, straight below the centre.
        double angle = Math.toRadians(degrees);
        float r = chart.getWidth() * 0.4f;
        return chart.getPixel((int) (chart.getWidth() / 2f + Math.cos(angle) * r),
                (int) (chart.getHeight() / 2f + Math.sin(angle) * r));
    }

    @Test
    public void anotherUsersProfileOffersAMessageAndAReport() throws Exception {
        StartupActivityTest.signIn("ben@missio.test", "ben-pass-2");
        MainActivity main = home();
        // alike in Missio, on the home feed
        clickRow(main.findViewById(R.id.rvHomepage), "Carla");
        FragmentContainerActivity profile = next(main);
        String shown = StartupActivityTest.waitForText(profile.findViewById(R.id.profile), "Carla Moretti");
        assertTrue(shown, shown.contains("Carla's Updates\n"));
        // The button's text is built from the other user's first name.
        assertEquals("Chat with Carla", text(profile, R.id.message_user));

        profile.findViewById(R.id.message_user).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(IndividualConversationActivity.class.getName(), chat.getComponent().getClassName());
        ArrayList<ChatOnlineUser> with = chat.getParcelableArrayListExtra("SELECTED_USER_FOR_CHAT");
        // The chat intent carries the other user, id "3", as the one selected for the
        // conversation.
        assertEquals("3", with.get(0).getUserID());

        ((EditText) profile.findViewById(R.id.message)).setText("Hello Carla");
        profile.findViewById(R.id.send_message).performClick();
        // The message box's text goes to the conversation in the MESSAGE extra.
        assertEquals("Hello Carla", shadowOf(profile).getNextStartedActivity().getStringExtra("MESSAGE"));

        profile.findViewById(R.id.report_user).performClick();
        // The report opens a chooser; the e-mail intent it wraps is in EXTRA_INTENT.
        Intent email = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // For a mailto address the scheme-specific part is the address itself, which must be the
        // app's report address.
        assertEquals(profile.getString(R.string.missio_report_email), email.getData().getSchemeSpecificPart());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Carla Moretti"));
    }

    @Test
    public void alikeListsUsersLikeMeAndTheRefineSwitchesChangeTheList() throws Exception {
        StartupActivityTest.signIn("ben@missio.test", "ben-pass-2");
        MainActivity main = home();
        // The side navigation's alike entry opens the alike list.
        clickRow(main.findViewById(R.id.side_navigation), main.getString(R.string.side_navigation_alike_in_missio));
        FragmentContainerActivity alike = next(main);
        assertTrue(shown(alike) instanceof AlikeFragment);
        RecyclerView grid = (RecyclerView) alike.findViewById(R.id.rvAlike);
        // Carla lives in Ben's city; nobody shares his parish
        StartupActivityTest.waitForText(grid, "Carla");

        alike.findViewById(R.id.refine).performClick();
        // Affiliation narrows the list to users of the same parish; nobody shares user 2's, so the
        // list empties and a toast says so.
        alike.findViewById(R.id.cbAffiliation).performClick();
        alike.findViewById(R.id.btnApply).performClick();
        StartupActivityTest.waitUntil(() -> grid.getAdapter().getItemCount() == 0);
        assertEquals(alike.getString(R.string.no_search_results), ShadowToast.getTextOfLatestToast());

        // Turns affiliation off and city matching on, which brings back user 3.
        alike.findViewById(R.id.cbAffiliation).performClick();
        alike.findViewById(R.id.cbGeo).performClick();
        alike.findViewById(R.id.btnApply).performClick();
        clickRow(grid, "Carla");
        FragmentContainerActivity profile = next(alike);
        // The profile opens for the clicked user, id 3.
        assertEquals(3, ((User) shown(profile).getArguments().getParcelable(ProfileFragment.INTENT_EXTRA_USER)).getId());
        StartupActivityTest.waitForText(profile.findViewById(R.id.profile), "Carla Moretti");
    }

    @Test
    public void anAlikeSearchRunningWhenTheScreenIsMadeAnewDoesNotEndTheApp() throws Exception {
        StartupActivityTest.signIn("ben@missio.test", "ben-pass-2");
        MainActivity main = home();
        clickRow(main.findViewById(R.id.side_navigation), main.getString(R.string.side_navigation_alike_in_missio));
        ActivityController<FragmentContainerActivity> alike = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        StartupActivityTest.waitForText(alike.get().findViewById(R.id.rvAlike), "Carla");
        alike.get().findViewById(R.id.refine).performClick();
        alike.get().findViewById(R.id.cbAffiliation).performClick();
        alike.get().findViewById(R.id.btnApply).performClick();
        // a throw on the main thread ends the app
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> { throw new AssertionError(crash); });
        try {
            // The screen is rebuilt while the refined search is still running.
            alike.recreate();
            // the search (nobody shares Ben's parish) has had time to answer
            ProjectJobsTest.idleFor(1000);
            StartupActivityTest.waitForText(alike.get().findViewById(R.id.rvAlike), "Carla");
        } finally {
            // Removes the handler so later tests keep the default.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void myMissioShowsMyUpdatesAndOpensOnTheConversations() throws Exception {
        StartupActivityTest.signIn("ana@missio.test", "ana-pass-1");
        // a start with unread messages leads to My Missio's conversations
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A start with an unread count makes the home screen open My Missio straight away.
        start.putExtra(MainActivity.UNREAD_COUNT, 1);
        FragmentContainerActivity myMissio = next(Robolectric.buildActivity(MainActivity.class, start).setup().get());
        assertTrue(shown(myMissio) instanceof MyMissioFragment);
        ViewPager pager = (ViewPager) myMissio.findViewById(R.id.vpMyMissio);
        // Page 1 is the conversations, chosen because of the unread count.
        assertEquals(1, pager.getCurrentItem());
        // The conversations fragment must already be among My Missio's child fragments.
        assertTrue(shown(myMissio).getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof One2OneFragment));

        pager.setCurrentItem(0);
        // Page 0 holds the user's own updates.
        StartupActivityTest.waitForText(pager, "The drilling team arrived today.");
    }
}
