/*
 * Drives the about, help and contact screens under Robolectric against the stub server started
 * before each test. Each screen is opened the way a user reaches it: the home screen's side
 * navigation starts a FragmentContainerActivity, whose started intent is captured and built into a
 * new activity. The about test checks the link buttons' browser intents, help expands an FAQ
 * answer and pages through the tutorial, and contact checks the email intent handed to a chooser.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.ContactFragment;
import com.calbenex.missio.stubs.server.MissioServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About, help (FAQ and tutorial) and contact, opened from the side navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AboutHelpContactTest {

    /**
     * Started before every test so the screens that call the server find it running.
     */
    @Before
    public void startServer() {
        MissioServer.start();
    }

    /** Opens the side navigation's entry of that title from the home screen. */
    static FragmentContainerActivity openFromSideNavigation(int title) throws Exception {
        // Robolectric doesn't launch an activity from a started intent; the intent the click
        // started is read from the shadow and built into the next activity by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentContainerActivityTest.clickEntry(main, main.getString(title));
        return Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aboutsLinksOpenTheBrowserAndItsButtonTheContactScreen() throws Exception {
        FragmentContainerActivity about = openFromSideNavigation(R.string.side_navigation_about_missio);
        int[] links = {R.id.ibtnFacebook, R.id.ibtnTwitter, R.id.ibtnGooglePlus};
        String[] addresses = {"https://facebook.example/pages/sample-page", "https://twitter.example/sample-account",
                "https://plus.example/sample-profile/posts"};
        // Links and addresses are matched by index; each click's intent is taken off the shadow's
        // queue, so the next loop checks the next link.
        for (int i = 0; i < links.length; i++) {
            about.findViewById(links[i]).performClick();
            Intent browser = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(addresses[i], browser.getDataString());
        }
        about.findViewById(R.id.btnContact).performClick();
        Intent contact = shadowOf(about).getNextStartedActivity();
        assertEquals(ContactFragment.class.getName(), contact.getStringExtra("FRAGMENT_CLASS"));
    }

    @Test
    public void helpShowsTheFaqWithItsAnswersAndPagesThroughTheTutorial() throws Exception {
        FragmentContainerActivity help = openFromSideNavigation(R.string.side_navigation_help);
        RecyclerView faq = (RecyclerView) help.findViewById(R.id.rvFaq);
        StartupActivityTest.waitForText(faq, "How do I follow a project?");
        View row = faq.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.answer_container).getVisibility());
        row.findViewById(R.id.question_container).performClick();
        // Idling the main looper runs the posted expand, and the holder is fetched again since the
        // row may have been rebound.
        shadowOf(Looper.getMainLooper()).idle();
        row = faq.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.answer_container).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.answer_body)).getText().toString().startsWith("Tap the thumbprint"));

        ViewPager tabs = (ViewPager) help.findViewById(R.id.help_pager);
        // Switches to the second tab and idles so its content is laid out before the tutorial
        // pager is looked up.
        tabs.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager tutorial = (ViewPager) help.findViewById(R.id.tutorial_pager);
        StartupActivityTest.waitForText(tutorial, help.getString(R.string.onboarding_why));
        // Steps to pages 1 through 4 one at a time, idling after each, before the text of the
        // later page is awaited.
        for (int page = 1; page < 5; page++) {
            tutorial.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StartupActivityTest.waitForText(tutorial, help.getString(R.string.how_body));
    }

    @Test
    public void contactSendsAnEmailWithTheSubjectAndTheMessageEvenAnEmptyOne() throws Exception {
        FragmentContainerActivity about = openFromSideNavigation(R.string.side_navigation_about_missio);
        about.findViewById(R.id.btnContact).performClick();
        FragmentContainerActivity contact = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        ((Spinner) contact.findViewById(R.id.spnrSubject)).setSelection(2);
        // Runs once with text and once empty, showing that an empty message is still sent as
        // EXTRA_TEXT rather than blocked.
        for (String message : new String[]{"The map does not open.", ""}) {
            ((EditText) contact.findViewById(R.id.etMessage)).setText(message);
            contact.findViewById(R.id.btnSend).performClick();
            Intent chooser = shadowOf(contact).getNextStartedActivity();
            // Send opens a chooser; the email intent is the one wrapped in its EXTRA_INTENT.
            Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, email.getAction());
            // For a SENDTO intent the address is the scheme-specific part of its data.
            assertEquals(contact.getString(R.string.missio_contact_email), email.getData().getSchemeSpecificPart());
            // Spinner position 2, chosen above, is the subject with this text.
            assertEquals("A problem with the app", email.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(message, email.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
