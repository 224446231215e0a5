package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.GiveAmountFragment;
import com.calbenex.missio.fragments.GiveDonationTotalFragment;
import com.calbenex.missio.fragments.GiveThankYouFragment;
import com.calbenex.missio.fragments.GiveTransactionDetailsFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.BillingStandIn;
import com.calbenex.missio.stubs.server.MissioServer;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Giving to a project (issue 13), from the feed and from the project page, against MissioServer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class GiveTest {
    /**
     * Next year, so an expiry of December next year is always in the future whenever the tests
     * run.
     */
    private static final String NEXT_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);

    @Before
    public void startServer() {
        MissioServer.start();
    }

    @After
    public void signOutAndDecline() {
        BillingStandIn.setAccepting(false);
        SessionManager.getInstance().setAuthToken(null);
        ServiceHolder.getUserService().setActiveUser(null);
    }

    @Test
    public void aSignedInUserGivesFromTheFeedAndTheProjectsFiguresGrow() throws Exception {
        // The card must be accepted here, so the gift goes through and the project's figures
        // change.
        BillingStandIn.setAccepting(true);
        signIn();
        Project before = ProjectService.getInstance().requestProject("1").toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.rvHomepage);
        StartupActivityTest.waitForText(feed, "Clean water for Villa Maria");
        giveButton(feed, "1").performClick();

        Activity amount = open(shadowOf(main).getNextStartedActivity());
        // The text's parent is taken as the amount row holding its checkbox.
        View row = (View) StartupActivityTest.findText(amount.getWindow().getDecorView(), "$100").getParent();
        row.findViewById(R.id.amount_checkbox).performClick();
        amount.findViewById(R.id.general_amount_checkbox).performClick();
        // The amount field shows only the ticked project amounts, so ticking the general fund too
        // still leaves 100.00 here.
        assertEquals("100.00", ((TextView) amount.findViewById(R.id.other_amount)).getText().toString());
        Activity total = throughBilling(amount);
        View screen = total.getWindow().getDecorView();
        // The total is the project gift plus the general fund plus fees: 100.00 + 10.00 + 3.30 =
        // 113.30, where 3.30 is 3% of 110.00.
        StartupActivityTest.waitForText(screen, "$113.30");
        assertEquals("$100.00", ((TextView) total.findViewById(R.id.project_donation_value)).getText().toString());
        assertEquals("$10.00", ((TextView) total.findViewById(R.id.general_fund_value)).getText().toString());
        assertEquals("$3.30", ((TextView) total.findViewById(R.id.transaction_frees_value)).getText().toString());
        assertEquals("On Visa *1111 (edit)", ((TextView) total.findViewById(R.id.on_card)).getText().toString());

        total.findViewById(R.id.confirm).performClick();
        // Confirming starts the thank-you screen only after the server replies, so the test waits
        // for the start rather than reading it straight away.
        Activity thanks = open(waitForStart(total));
        assertTrue(fragment(thanks) instanceof GiveThankYouFragment);
        // similar projects (here: the same country) follow the thanks
        StartupActivityTest.waitForText(thanks.getWindow().getDecorView(), "Desks for St Anne school");
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.alike_container).getVisibility());
        Project after = ProjectService.getInstance().requestProject("1").toBlocking().single();
        // Only the project amount counts toward the project: contributions rise by 100, not 110,
        // and the give count rises by one.
        assertEquals(before.getTotalContributions() + 100, after.getTotalContributions(), 0.001);
        assertEquals(before.getGiveCount() + 1, after.getGiveCount());
        // Percent funded must be worked out from the new total, for example (900 + 100) / 2000 =
        // 0.5.
        assertEquals((before.getTotalContributions() + 100) / before.getProjectCost(), after.getPercentFunded(), 0.001);
        // Giving must also mark the project as given to and followed by the user.
        assertTrue(after.hasGiven() && after.getIsFollowing());
    }

    @Test
    public void aDeclinedCardShowsItsMessageAndTheProjectIsUnchanged() throws Exception {
        signIn();
        Project before = ProjectService.getInstance().requestProject("3").toBlocking().single();
        Intent page = FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), ProjectDetailsFragment.class)
                .putExtra(ProjectDetailsFragment.EXTRA_PROJECT_ID, "3");
        Activity details = open(page);
        View list = details.getWindow().getDecorView();
        StartupActivityTest.waitForText(list, "Mobile clinic in Turkana");
        details.findViewById(R.id.ibtnGive).performClick();

        Activity amount = open(shadowOf(details).getNextStartedActivity());
        ((EditText) amount.findViewById(R.id.other_amount)).setText("40");
        Activity total = throughBilling(amount);
        // 40.00 plus fees of 1.20 gives 41.20, the same 3% rate as 3.30 on 110.00.
        StartupActivityTest.waitForText(total.getWindow().getDecorView(), "$41.20");
        total.findViewById(R.id.confirm).performClick();
        waitForToast("The card was declined");
        // A decline must start no screen, and the project's totals and give count must stay as
        // they were.
        assertNull(shadowOf(total).getNextStartedActivity());
        Project after = ProjectService.getInstance().requestProject("3").toBlocking().single();
        assertEquals(before.getTotalContributions(), after.getTotalContributions(), 0.001);
        assertEquals(before.getGiveCount(), after.getGiveCount());
    }

    @Test
    public void theBillingFormRefusesAnEmptyFieldAndAMalformedOrPastExpiry() throws Exception {
        signIn();
        // The form is filled in completely again before each refusal, so each check breaks only
        // one field.
        Activity details = toBilling("1");
        fillBilling(details);
        ((EditText) details.findViewById(R.id.city)).setText("");
        assertRefused(details, "Please enter your city.");
        fillBilling(details);
        ((Spinner) details.findViewById(R.id.state)).setSelection(0);
        assertRefused(details, "Please choose your state.");
        fillBilling(details);
        ((EditText) details.findViewById(R.id.expiration_date)).setText("3-" + NEXT_YEAR);
        assertRefused(details, "Expiration date invalid");
        ((EditText) details.findViewById(R.id.expiration_date)).setText("01-2001");
        assertRefused(details, "Expiration date is invalid");
    }

    @Test
    public void theBillingFormOfAScreenMadeAnewGives() throws Exception {
        signIn();
        // A new controller is built from the billing form's own intent and then recreated, so the
        // form being filled is a rebuilt one.
        ActivityController<FragmentContainerActivity> details = Robolectric.buildActivity(
                FragmentContainerActivity.class, toBilling("1").getIntent()).setup();
        details.recreate();
        Activity shown = details.get();
        fillBilling(shown);
        // Giving from the rebuilt form must still reach the total screen.
        shown.findViewById(R.id.give).performClick();
        assertTrue(fragment(open(waitForStart(shown))) instanceof GiveDonationTotalFragment);
    }

    @Test
    public void aGuestIsAskedToSignInFirst() throws Exception {
        // No sign-in happens here, and the teardown has cleared any token, so the user is a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feed = main.findViewById(R.id.rvHomepage);
        StartupActivityTest.waitForText(feed, "Clean water for Villa Maria");
        giveButton(feed, "1").performClick();

        Activity amount = open(shadowOf(main).getNextStartedActivity());
        // The amount screen must at once show the not-signed-in dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(amount.getString(R.string.not_logged_in_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's click posts its work, so the main looper is idled before checking
        // what was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RegisterAndSignInActivity.class.getName(),
                shadowOf(amount).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "de-w360dp-h3000dp")
    public void aTickedAmountIsGivenWhereTheDecimalSeparatorIsAComma() throws Exception {
        signIn();
        Activity amount = amountScreen("3");
        amountRow(amount, "$100").findViewById(R.id.amount_checkbox).performClick();
        amount.findViewById(R.id.continue_button).performClick();
        assertTrue(fragment(open(waitForStart(amount))) instanceof GiveTransactionDetailsFragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void aTickedAmountStaysWithItsRowWhenTheRowsAreScrolledAway() throws Exception {
        signIn();
        Activity amount = amountScreen("3");
        RecyclerView rows = (RecyclerView) amount.findViewById(R.id.give_amount);
        // rows that leave the screen go straight back to be reused, as in a longer list
        rows.setItemViewCacheSize(0);
        // Ticks $10 before scrolling; after scrolling to the end and back it must still be ticked,
        // and $25 must not be.
        amountRow(amount, "$10").findViewById(R.id.amount_checkbox).performClick();
        for (int position : new int[]{rows.getAdapter().getItemCount() - 1, 0}) {
            rows.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((CheckBox) amountRow(amount, "$10").findViewById(R.id.amount_checkbox)).isChecked());
        CheckBox other = (CheckBox) amountRow(amount, "$25").findViewById(R.id.amount_checkbox);
        assertFalse(other.isChecked());
        other.performClick();
        // Ticked rows add up: 10 + 25 = 35.00.
        assertEquals("35.00", ((TextView) amount.findViewById(R.id.other_amount)).getText().toString());
    }

    /** The amount screen of the project, opened as its page's give button opens it. */
    private static Activity amountScreen(String projectId) {
        // The project object itself is put into the intent, so it is read from the service first.
        Project project = ProjectService.getInstance().requestProject(projectId).toBlocking().single();
        // Opens the amount step directly under the "PROJECT" extra, skipping the project page.
        return open(FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), GiveAmountFragment.class)
                .putExtra("PROJECT", project));
    }

    /**
     * The row that holds the shown amount text; the text's direct parent is taken as the row.
     */
    private static View amountRow(Activity amount, String shown) {
        return (View) StartupActivityTest.findText(amount.getWindow().getDecorView(), shown).getParent();
    }

    /** A new user registers and is read back, as the sign-in screen does. */
    private static void signIn() {
        UserService users = ServiceHolder.getUserService();
        // The nanosecond time makes each email address new, so every call registers a fresh
        // account on the shared server.
        users.registerUser("giver" + System.nanoTime() + "@missio.test", "Gina", "Vale", "gina-pass").toBlocking().single();
        // Reading the user back after registering mirrors what the sign-in screen does.
        users.retrieveSelf().toBlocking().single();
    }

    /** Opens the project page's "support" screen, gives from it and goes on to the billing form. */
    private static Activity toBilling(String projectId) throws Exception {
        Activity page = open(FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(),
                ProjectDetailsFragment.class).putExtra(ProjectDetailsFragment.EXTRA_PROJECT_ID, projectId));
        // The page must show the project's name before the support button is used.
        StartupActivityTest.waitForText(page.getWindow().getDecorView(), "Clean water for Villa Maria");
        page.findViewById(R.id.btnSupport).performClick();
        // The support screen is not a fragment container, so it is built as its own activity
        // class.
        Activity support = Robolectric.buildActivity(SupportActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        support.findViewById(R.id.btnGive).performClick();
        Activity amount = open(shadowOf(support).getNextStartedActivity());
        ((EditText) amount.findViewById(R.id.other_amount)).setText("10");
        amount.findViewById(R.id.continue_button).performClick();
        Activity details = open(waitForStart(amount));
        // The step reached must be the billing form, so a wrong screen fails here rather than
        // later.
        assertTrue(fragment(details) instanceof GiveTransactionDetailsFragment);
        return details;
    }

    /** Continues from the amount screen, fills in the billing form and gives. */
    private static Activity throughBilling(Activity amount) throws Exception {
        // Each step starts the next screen after a request, so every transition waits and then
        // checks which fragment it reached.
        amount.findViewById(R.id.continue_button).performClick();
        Activity details = open(waitForStart(amount));
        assertTrue(fragment(details) instanceof GiveTransactionDetailsFragment);
        fillBilling(details);
        details.findViewById(R.id.give).performClick();
        Activity total = open(waitForStart(details));
        assertTrue(fragment(total) instanceof GiveDonationTotalFragment);
        return total;
    }

    /**
     * Fills every billing field with valid values, with the expiry taken from `NEXT_YEAR`.
     */
    private static void fillBilling(Activity details) {
        ((EditText) details.findViewById(R.id.first_name)).setText("Gina");
        ((EditText) details.findViewById(R.id.last_name)).setText("Vale");
        ((EditText) details.findViewById(R.id.street_address_1)).setText("1 Main St");
        ((EditText) details.findViewById(R.id.city)).setText("Albany");
        ((Spinner) details.findViewById(R.id.state)).setSelection(33);
        ((EditText) details.findViewById(R.id.zip)).setText("12207");
        ((EditText) details.findViewById(R.id.credit_card)).setText("4111-1111-1111-1111");
        ((EditText) details.findViewById(R.id.expiration_date)).setText("12-" + NEXT_YEAR);
        ((EditText) details.findViewById(R.id.security_code)).setText("123");
        // Idles the main looper so work posted by these edits and the spinner selection runs
        // before anything is clicked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRefused(Activity details, String message) {
        // Lets pending edits take effect before giving, so the refusal reflects the field just
        // changed.
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.give).performClick();
        // The refusal must show exactly this text as the latest toast, and no next screen may be
        // started.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    private static Activity open(Intent intent) {
        // Every step of the flow, like the project page, is a fragment container, so one builder
        // opens any of their intents.
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    private static android.support.v4.app.Fragment fragment(Activity activity) {
        // The step is read from the fragment in the container's R.id.container view.
        return ((FragmentContainerActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main thread until the activity starts another (the requests run on other threads). */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        // At most 100 rounds, each a real 50 ms sleep so background requests can finish, followed
        // by 50 ms of main-looper time so their results are handled.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(activity).getNextStartedActivity();
        }
        // When nothing starts, the latest toast is put in the failure message, since it usually
        // says why.
        assertTrue("nothing started; toast: " + ShadowToast.getTextOfLatestToast(), next != null);
        return next;
    }

    private static void waitForToast(String expected) throws InterruptedException {
        // Polls like `waitForStart`, stopping as soon as the latest toast matches, so the final
        // assert fails with whatever toast was shown last.
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The give button of the project's row in the feed. */
    private static View giveButton(View view, String projectId) {
        // A depth-first search: a view matches only if it is the give button and its project tag
        // has the given id.
        Object tag = view.getTag(R.id.tag_project);
        if (view.getId() == R.id.ibtnGive && tag instanceof Project && projectId.equals(((Project) tag).getId())) {
            return view;
        }
        // The `&&` means child counts are read only for view groups, so a leaf ends the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = giveButton(((ViewGroup) view).getChildAt(i), projectId);
            if (found != null) {
                return found;
            }
        }
        // Returns null when nothing in this subtree matches; the caller's click then throws.
        return null;
    }
}
