/*
 * Drives the Vatican news screens and the Pope's message dialog under Robolectric, against the
 * MissioServer started before each test. The first test opens the news list from the side
 * navigation and taps a row. It then builds the articles activity from the intent that the tap
 * recorded and checks the pager's position and page contents. The second test builds the articles
 * activity directly from a one-item parcelable list of News parsed by GsonManager. The helpers
 * read back the current pager page, its title and the HTML its WebView was loaded with. The third
 * test launches MainActivity twice and relies on MissioSharedPreferences carrying the next-due
 * value from the first launch to the second.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.fragments.NewsArticlesFragment;
import com.calbenex.missio.model.News;
import com.calbenex.missio.network.GsonManager;
import com.calbenex.missio.stubs.server.MissioServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The Vatican news from the side navigation, and the message from the Pope on the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class VaticanNewsTest {

    /**
     * Runs before every test, so each test finds the server running whatever order JUnit picks.
     */
    @Before
    public void startServer() {
        MissioServer.start();
    }

    @Test
    public void theNewsListOpensTheArticlesAtTheTappedOneAndSwipesToTheOthers() throws Exception {
        FragmentContainerActivity news = AboutHelpContactTest.openFromSideNavigation(R.string.side_navigation_vatican_news);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.rvVaticanNews);
        // The list fills asynchronously, so waiting for both titles makes sure both rows exist
        // before the tap. Per the assertions below, position 0 holds the Mission Sunday item and
        // position 1 the bishops item.
        StartupActivityTest.waitForText(list, "New bishops for Africa");
        StartupActivityTest.waitForText(list, "Mission Sunday message published");
        // A holder exists only for a row that has been laid out; the 3000dp-tall screen from
        // @Config keeps both rows on screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric only records started activities, so the test builds the articles screen
        // itself from the recorded intent, extras included.
        FragmentContainerActivity articles = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) articles.findViewById(R.id.articles);
        // The pager must open at the tapped index, not at the first article.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("New bishops for Africa", shownTitle(pager));
        pager.setCurrentItem(0);
        // Paging posts work to the main looper; idling it lets the new page's fragment create its
        // view before shownPage reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mission Sunday message published", shownTitle(pager));
        View page = shownPage(pager);
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vpImages)).getAdapter().getCount());
        assertEquals("<p>The message for World Mission Sunday was published today.</p>",
                shownHtml((WebView) page.findViewById(R.id.article_web_view)));
    }

    @Test
    public void anArticleShowsItsAccentsPercentAndHashAsWritten() throws Exception {
        // The text mixes a non-ASCII letter, '%' and '#', which are the characters a data: URL
        // would alter (see shownHtml).
        String html = "<p>S\u00e3o Paulo's parishes gave 100% of the goal. #MissionSunday</p>";
        ArrayList<News> list = new ArrayList<>();
        // The JSON is built by concatenation; this works only because the HTML holds an apostrophe
        // but no double quote or backslash.
        list.add(GsonManager.getInstance().fromJson("{\"title\": \"Brazil gives\", \"html\": \"" + html
                + "\", \"url\": \"https://news.example/brazil-gives\", \"images\": []}", News.class));
        // Passing the list as the NEWS_LIST extra opens the articles screen without going through
        // the news list.
        FragmentContainerActivity articles = Robolectric.buildActivity(FragmentContainerActivity.class,
                FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), NewsArticlesFragment.class)
                        .putParcelableArrayListExtra("NEWS_LIST", list)).setup().get();
        View page = shownPage((ViewPager) articles.findViewById(R.id.articles));
        assertEquals(html, shownHtml((WebView) page.findViewById(R.id.article_web_view)));
    }

    @Test
    public void theMessageFromThePopeShowsOncePerDay() throws Exception {
        // Sets the stored next-due value to -1 so that the first launch shows the message.
        MissioSharedPreferences.setNextMessageFromPopeAt(-1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog may appear only after asynchronous work, so the test polls instead of
        // asserting at once.
        StartupActivityTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Be missionaries of joy: go out to the peripheries and share the Gospel with all.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Clearing the recorded dialog means a null below can only come from the second launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting real time and then 300 ms of looper time gives work on other threads and delayed
        // main-thread work a chance to show a dialog before the assertion.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The page the pager shows: its adapter hands out the article fragments it was given. */
    private static View shownPage(ViewPager pager) {
        // Reads the fragment for the current index and takes its view, which is null until that
        // page has been created.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * The HTML that the web view shows: loadData's text is read as the body of a data: URL, where
     * '#' ends it and '%' starts an escape; loadDataWithBaseURL's text is shown as it is.
     */
    private static String shownHtml(WebView view) {
        ShadowWebView web = shadowOf(view);
        // The base-URL form is checked first because its text needs no decoding.
        if (web.getLastLoadDataWithBaseURL() != null) {
            return web.getLastLoadDataWithBaseURL().data;
        }
        // Keeps only the text before the first '#', then percent-decodes it; for example "a%23b#c"
        // gives "a#b".
        return Uri.decode(web.getLastLoadData().data.split("#")[0]);
    }

    private static String shownTitle(ViewPager pager) {
        // Reads the title view of whichever page is current.
        return ((TextView) shownPage(pager).findViewById(R.id.title)).getText().toString();
    }
}
