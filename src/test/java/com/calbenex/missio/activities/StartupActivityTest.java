package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.TutorialFragment;
import com.calbenex.missio.stubs.server.MissioServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start, through the launcher, against the API server stand-in (seed: missio-seed.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class StartupActivityTest {

    @Before
    public void startServer() {
        MissioServer.start();
    }

    @Test
    public void firstStartShowsTheTutorialAndTheNextReachesTheHomeFeed() throws Exception {
        StartupActivity first = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TutorialFragment);
        first.findViewById(R.id.btnGetStarted).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        StartupActivity next = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertTrue(next.isFinishing());
        Intent home = shadowOf(next).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.rvHomepage);
        // a featured project and a ticker title the server holds
        String shown = waitForText(feed, "Clean water for Villa Maria");
        assertTrue(shown, shown.contains("Projects Funded"));

        // a guest goes back to signing in or registering
        main.onBackPressed();
        assertEquals(RegisterAndSignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main thread until the view shows the text (the requests run on other threads). */
    static String waitForText(View view, String expected) throws InterruptedException {
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            StringBuilder texts = new StringBuilder();
            collectTexts(view, texts);
            shown = texts.toString();
        }
        assertTrue(shown, shown.contains(expected));
        return shown;
    }

    /** The text view under the view that shows exactly the text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
