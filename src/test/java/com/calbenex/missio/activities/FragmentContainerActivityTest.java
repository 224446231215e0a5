package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.AboutFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.stubs.server.MissioServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    @Before
    public void startServer() {
        MissioServer.start();
    }

    @Test
    public void aSideNavigationEntryOpensItsScreenAndUpLeavesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = main.findViewById(R.id.side_navigation);
        String about = main.getString(R.string.side_navigation_about_missio);
        StartupActivityTest.waitForText(menu, about);
        // the row is the text's parent
        ((View) StartupActivityTest.findText(menu, about).getParent()).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        FragmentContainerActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        assertTrue(container.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        assertEquals(about, container.getSupportActionBar().getTitle());

        shadowOf(container).clickMenuItem(android.R.id.home);
        assertTrue(container.isFinishing());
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
