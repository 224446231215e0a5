/*
 * Drives acting on and sharing a project end to end against the MissioServer stub, with each test
 * signed in as a new user and signed out afterwards. `act` holds the shared acting path, and the
 * test supplies only the form filling through an `ActSetUp`. Screens that the app starts for a
 * result are recorded by Robolectric rather than launched, so the tests build each started
 * activity from its recorded intent. The tests then hand that activity's result back to the
 * starting page. `thanked` does the same for the share chooser and then finds the thank-you screen
 * that follows it.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.stubs.server.MissioServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Issue 14: acting on a project and sharing it, from the project page and the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ActAndShareTest {

    @Before
    public void signIn() {
        // The stub server has to be running before a new user can be registered against it.
        MissioServer.start();
        ProjectJobsTest.signInAsNewUser();
    }

    @After
    public void signOutAfterwards() {
        // Clears the signed-in user so the next test starts from its own new account.
        ProjectJobsTest.signOut();
    }

    /** Acts from the project page; the page shows the act count read again on return. */
    private void act(String projectId, ActSetUp setUp) throws Exception {
        // The count comes straight from the service, blocking, so the page's shown figure is
        // checked against the server's value before and after acting.
        long before = ProjectService.getInstance().requestProject(projectId).toBlocking().single().getActCount();
        FragmentContainerActivity details = ProjectJobsTest.openProject(projectId);
        // The page list has to show this section before the act count is read; reading it earlier
        // could meet a page that is still loading.
        StartupActivityTest.waitForText(details.findViewById(R.id.rvProjectDetails), "You may also like");
        TextView acts = (TextView) details.findViewById(R.id.tvActNumber);
        StartupActivityTest.waitForText(acts, String.valueOf(before));

        // The act button starts the act screen for a result, and Robolectric only records it, so
        // the test builds that screen itself from the recorded intent.
        details.findViewById(R.id.ibtnAct).performClick();
        ShadowActivity.IntentForResult request = shadowOf(details).getNextStartedActivityForResult();
        ActActivity act = Robolectric.buildActivity(ActActivity.class, request.intent).setup().get();
        View list = act.findViewById(R.id.rvAct);
        StartupActivityTest.waitForText(list, "Tell my parish about it");
        // The one step that differs between acting tests: which preset, text or option is entered
        // before submitting.
        setUp.fill(act, list);
        act.findViewById(R.id.submit).performClick();
        // Submitting is not immediate, so the test waits for the act screen to finish rather than
        // checking right after the click.
        StartupActivityTest.waitUntil(act::isFinishing);
        // Only an OK result makes the page expect the count to change, so a failed submission
        // stops the test here.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

        // Passes the same recorded intent back as the page's activity result with OK; the page
        // then has to read the count again, giving `before + 1`, for example 4 becoming 5.
        shadowOf(details).receiveResult(request.intent, Activity.RESULT_OK, null);
        StartupActivityTest.waitForText(acts, String.valueOf(before + 1));
    }

    /**
     * The form-filling step handed to `act`, given the act screen and its list of presets.
     */
    private interface ActSetUp {
        void fill(ActActivity act, View list);
    }

    @Test
    public void actingWithAPresetRaisesTheActCount() throws Exception {
        // Ticks one preset by finding its text, going up to the row that holds it and clicking
        // that row's checkbox.
        act("1", new ActSetUp() {
            @Override
            public void fill(ActActivity act, View list) {
                ((View) StartupActivityTest.findText(list, "Tell my parish about it").getParent())
                        .findViewById(R.id.act_checkbox).performClick();
            }
        });
    }

    /**
     * A 240dp-high screen shows only a few preset rows, so scrolling to the end and back makes the
     * list rebind rows to reused views.
     */
    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void theTickedPresetStaysWithItsRowWhenTheRowsAreScrolledAway() throws Exception {
        FragmentContainerActivity details = ProjectJobsTest.openProject("1");
        StartupActivityTest.waitForText(details.findViewById(R.id.rvProjectDetails), "Clean water for Villa Maria");
        details.findViewById(R.id.ibtnAct).performClick();
        // Built from the act button's recorded for-result intent, as in `act`, but nothing is
        // submitted here.
        ActActivity act = Robolectric.buildActivity(ActActivity.class, shadowOf(details).getNextStartedActivityForResult().intent)
                .setup().get();
        RecyclerView rows = (RecyclerView) act.findViewById(R.id.rvAct);
        StartupActivityTest.waitForText(rows, "Pray for this project");
        // rows that leave the screen go straight back to be reused, as in a longer list
        rows.setItemViewCacheSize(0);
        // Ticks one preset before any scrolling, so its tick must then survive the row being
        // rebound.
        presetBox(rows, "Pray for this project").performClick();
        // Scrolls to the last row and back to the first, idling the main looper after each scroll
        // so layout and rebinding actually run.
        for (int position : new int[]{rows.getAdapter().getItemCount() - 1, 0}) {
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The ticked preset must still show ticked, while the other preset, which may now sit in
        // the view it once used, must not.
        assertTrue(presetBox(rows, "Pray for this project").isChecked());
        assertFalse(presetBox(rows, "Tell my parish about it").isChecked());
    }

    /**
     * The checkbox of the row whose text is the preset; the text's direct parent is taken as the
     * row.
     */
    private static CheckBox presetBox(View list, String preset) {
        return (CheckBox) ((View) StartupActivityTest.findText(list, preset).getParent()).findViewById(R.id.act_checkbox);
    }

    @Test
    public void actingWithOwnTextAndAFollowUpRaisesTheActCount() throws Exception {
        // Fills in own text and ticks the follow-up option without ticking any preset, so the act
        // still has to count.
        act("3", new ActSetUp() {
            @Override
            public void fill(ActActivity act, View list) {
                ((EditText) act.findViewById(R.id.custom_act)).setText("Run a bake sale");
                ((CheckBox) act.findViewById(R.id.follow_up)).setChecked(true);
            }
        });
    }

    @Test
    public void sharingFromTheFeedAndTheProjectPageIsRecordedAndThanked() throws Exception {
        // The share count is read before both shares, so the final check expects exactly two more,
        // one per share.
        long before = ProjectService.getInstance().requestProject("1").toBlocking().single().getShareCount();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.rvHomepage);
        StartupActivityTest.waitForText(feed, "Clean water for Villa Maria");
        // Shares from the feed row of the project named, so the share comes from the feed rather
        // than the project page.
        ProjectJobsTest.clickable(feed, "Clean water for Villa Maria").findViewById(R.id.ibtnShare).performClick();
        thanked(main, "Clean water for Villa Maria");

        FragmentContainerActivity details = ProjectJobsTest.openProject("1");
        StartupActivityTest.waitForText(details.findViewById(R.id.rvProjectDetails), "Clean water for Villa Maria");
        details.findViewById(R.id.ibtnShare).performClick();
        // The same project is shared again from its page, and the page must also thank the user.
        thanked(details, "Clean water for Villa Maria");

        assertEquals(before + 2, ProjectService.getInstance().requestProject("1").toBlocking().single().getShareCount());
    }

    /** Issue 38: the app's process is ended while the share chooser is open, and the page restored. */
    @Test
    public void aShareThatComesBackToARestoredProjectPageIsRecordedAndThanked() throws Exception {
        // Simulates a share whose result reaches a page rebuilt after its process ended; the count
        // must rise by one and the thank-you screen must name project 2.
        long before = ProjectService.getInstance().requestProject("2").toBlocking().single().getShareCount();
        Intent intent = FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), ProjectDetailsFragment.class);
        intent.putExtra(ProjectDetailsFragment.EXTRA_PROJECT_ID, "2");
        // The page is opened directly with the project id "2" as an extra, not through the feed.
        ActivityController<FragmentContainerActivity> details = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
        StartupActivityTest.waitForText(details.get().findViewById(R.id.rvProjectDetails), "Desks for St Anne school");
        details.get().findViewById(R.id.ibtnShare).performClick();
        // The chooser's request code is kept, because the restored page must accept a result
        // carrying that same code.
        ShadowActivity.IntentForResult chooser = shadowOf(details.get()).getNextStartedActivityForResult();
        // Saved state of the live page, which is the only thing handed to the rebuilt page besides
        // the same intent.
        Bundle saved = OrganizationJobTest.savedThroughParcel(details);
        // Destroying the first page leaves only the saved state to rebuild from.
        details.destroy();
        // a new process starts with the static fields unset
        ProjectDetailsFragment.project = null;

        // the result comes back before the page resumes, as it does on a phone
        ActivityController<FragmentContainerActivity> page = Robolectric.buildActivity(FragmentContainerActivity.class, intent)
                .create(saved).start().restoreInstanceState(saved).postCreate(saved);
        // The rebuilt page has gone through create, start, restore and post-create, but not
        // resume.
        FragmentContainerActivity restored = page.get();
        // The chooser result is delivered to the rebuilt page under the original request code,
        // before it resumes.
        shadowOf(restored).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK, null);
        page.resume().visible();
        // One-element array so the lambda below can store the found intent while the variable
        // itself stays effectively final.
        Intent[] thanks = new Intent[1];
        StartupActivityTest.waitUntil(() -> {
            Intent next = shadowOf(restored).getNextStartedActivity();
            // Only an intent naming a component class counts as the thank-you screen; anything
            // else is skipped and polling goes on.
            if (next != null && next.getComponent() != null) {
                thanks[0] = next;
            }
            return thanks[0] != null;
        });
        // The thank-you screen is built from the recorded intent and must name the restored
        // project, showing the project survived the rebuild.
        ThankYouShareActivity thankYou = Robolectric.buildActivity(ThankYouShareActivity.class, thanks[0]).setup().get();
        StartupActivityTest.waitForText(thankYou.findViewById(R.id.tvMessage), "Desks for St Anne school");
        assertEquals(before + 1, ProjectService.getInstance().requestProject("2").toBlocking().single().getShareCount());
    }

    /** The chooser comes back; the share is recorded and the thank-you screen names the project. */
    private static void thanked(Activity activity, String projectName) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The share button must have started a chooser; any other for-result start fails here.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returns OK from the chooser to the activity that started it, which should record the
        // share and start the thank-you screen.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        // the chooser, started for a result, is also among the started activities: skip to the thanks
        Intent[] thanks = new Intent[1];
        // Polls the started activities until one names a component, keeping it in a one-element
        // array because the lambda cannot assign a local.
        StartupActivityTest.waitUntil(() -> {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                thanks[0] = next;
            }
            return thanks[0] != null;
        });
        ThankYouShareActivity thankYou = Robolectric.buildActivity(ThankYouShareActivity.class, thanks[0]).setup().get();
        // The thank-you screen's message must contain the project's name.
        StartupActivityTest.waitForText(thankYou.findViewById(R.id.tvMessage), projectName);
    }
}
