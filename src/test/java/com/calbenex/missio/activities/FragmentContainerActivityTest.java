package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.AboutFragment;
import com.calbenex.missio.fragments.AlikeFragment;
import com.calbenex.missio.fragments.HelpFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.fragments.SearchFragment;
import com.calbenex.missio.fragments.VaticanNewsFragment;
import com.calbenex.missio.stubs.server.MissioServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    @Before
    public void startServer() throws Exception {
        MissioServer.start();
        StartupActivityTest.newProcess();
    }

    @After
    public void endProcess() throws Exception {
        StartupActivityTest.forgetSingletons();
    }

    @Test
    public void everySideNavigationEntryOpensItsScreenAndUpLeavesIt() throws Exception {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickEntry(guest, guest.getString(R.string.side_navigation_find_projects));
        StartupActivityTest.opened(guest, SearchFragment.class);
        clickEntry(guest, guest.getString(R.string.side_navigation_vatican_news));
        StartupActivityTest.opened(guest, VaticanNewsFragment.class);
        clickEntry(guest, guest.getString(R.string.side_navigation_help));
        StartupActivityTest.opened(guest, HelpFragment.class);
        String about = guest.getString(R.string.side_navigation_about_missio);
        clickEntry(guest, about);
        Intent intent = StartupActivityTest.opened(guest, AboutFragment.class);
        FragmentContainerActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        assertTrue(container.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        assertEquals(about, container.getSupportActionBar().getTitle());
        shadowOf(container).clickMenuItem(android.R.id.home);
        assertTrue(container.isFinishing());
        clickEntry(guest, guest.getString(R.string.sign_in_or_register));
        assertEquals(RegisterAndSignInActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());

        StartupActivityTest.signIn("ben@missio.test", "ben-pass-2");
        MainActivity member = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the profile header and My Profile open the own profile
        clickEntry(member, "Ben Okafor");
        StartupActivityTest.opened(member, ProfileFragment.class);
        clickEntry(member, member.getString(R.string.side_navigation_my_profile));
        StartupActivityTest.opened(member, ProfileFragment.class);
        clickEntry(member, member.getString(R.string.side_navigation_alike_in_missio));
        StartupActivityTest.opened(member, AlikeFragment.class);
    }

    /** Clicks the menu row that shows the text. */
    private static void clickEntry(MainActivity main, String text) throws Exception {
        View menu = main.findViewById(R.id.side_navigation);
        StartupActivityTest.waitForText(menu, text);
        View row = StartupActivityTest.findText(menu, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void aProjectLinkOpensTheProjectAndBackLeadsIntoTheApp() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://projects.example/project/1"));
        link.setClassName("com.calbenex.missio", FragmentContainerActivity.class.getName());
        FragmentContainerActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, link).setup().get();
        Fragment fragment = container.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("1", fragment.getArguments().getString(ProjectDetailsFragment.EXTRA_PROJECT_ID));

        ShadowActivity shadow = shadowOf(container);
        shadow.setIsTaskRoot(true);
        container.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(container.isFinishing());
    }
}
