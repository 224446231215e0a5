/*
 * Robolectric tests of update feeds and of posting text, photo and video updates from organization
 * pages, project pages and update lists, against the local API server. setUp grants camera and
 * storage writing and registers DeviceMediaStore under the media store authority, so file() can
 * turn the output Uri that the app hands to the camera into a path. The tests play the camera and
 * the gallery. shoot and cancel open the capture screen from the photo menu, answer its camera
 * intent, and carry that screen's result back into the page, while pick answers for the gallery.
 * Outcomes are checked on screen and against the server, comparing served bytes with the files the
 * tests wrote.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.OrganizationFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;
import com.calbenex.missio.fragments.TakeVideoFragment;
import com.calbenex.missio.fragments.UpdateImageFragment;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.model.Update;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.OrganizationService;
import com.calbenex.missio.service.ProjectService;
import com.calbenex.missio.stubs.server.MissioServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Issue 16: update feeds, and posting updates. The camera and the gallery are the device's: the
 * tests play them, giving the result they would return (DeviceMediaStore is the device's media
 * store).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class UpdatesJobTest {

    @Before
    public void setUp() {
        MissioServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every content Uri under the MediaStore authority is answered by DeviceMediaStore,
        // including the camera output Uris that file() queries.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    @Test
    public void aFeedShowsTheNewestFirstAndLoadsTheNextPageAtItsEnd() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        // Twelve text updates go to organization 1202, more than the ten that the feed loads at
        // first.
        for (int i = 1; i <= 12; i++) {
            OrganizationService.getInstance().postOrganizationUpdateText(1202, "Page " + i + " of 12").toBlocking().single();
        }
        FragmentContainerActivity page = OrganizationJobTest.openFromProject("2", "St Joseph");
        StartupActivityTest.waitForText(page.findViewById(R.id.container), "Page 12 of 12");
        Intent updates = OrganizationJobTest.viewAll(page, "Updates");
        // a screen that the first page overfills
        RuntimeEnvironment.setQualifiers("h640dp");
        FragmentContainerActivity feed = OrganizationJobTest.open(updates);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.update_list);
        StartupActivityTest.waitUntil(() -> list.getChildAt(0) != null && StartupActivityTest.texts(list.getChildAt(0)).contains("Page 12 of 12"));
        // The first page holds ten updates, with the newest, "Page 12 of 12", at the top.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to position 9, the last one loaded, must load more; position 11 is then the
        // twelfth and oldest, "Page 1 of 12".
        list.scrollToPosition(9);
        StartupActivityTest.waitUntil(() -> list.getAdapter().getItemCount() > 10);
        list.scrollToPosition(11);
        StartupActivityTest.waitForText(list, "Page 1 of 12");
    }

    @Test
    public void anUpdatesAuthorAndSourceOpenTheirPages() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        // a project's updates
        FragmentContainerActivity project = ProjectJobsTest.openProject("1");
        StartupActivityTest.waitForText(project.findViewById(R.id.container), "The drilling team arrived today.");
        FragmentContainerActivity feed = OrganizationJobTest.open(OrganizationJobTest.viewAll(project, "Updates"));
        View row = row(feed, "The drilling team arrived today.");
        row.findViewById(R.id.avatar).performClick();
        // The avatar opens the author's profile with user id 1, and the project container opens
        // project "1".
        assertEquals(1, ((User) StartupActivityTest.opened(feed, ProfileFragment.class).getParcelableExtra(ProfileFragment.INTENT_EXTRA_USER)).getId());
        row.findViewById(R.id.project_container).performClick();
        assertEquals("1", ((Project) StartupActivityTest.opened(feed, ProjectDetailsFragment.class).getParcelableExtra(ProjectDetailsFragment.EXTRA_PROJECT)).getId());

        // a profile's updates
        ProjectJobsTest.click(project.findViewById(R.id.container), "Ana Ruiz");
        FragmentContainerActivity profile = OrganizationJobTest.open(shadowOf(project).getNextStartedActivity());
        StartupActivityTest.waitForText(profile.findViewById(R.id.container), "Ana's Updates");
        feed = OrganizationJobTest.open(OrganizationJobTest.viewAll(profile, "Ana's Updates"));
        row(feed, "The drilling team arrived today.");

        // an organization's updates
        FragmentContainerActivity organization = OrganizationJobTest.openFromProject("1", "St Mary");
        StartupActivityTest.waitForText(organization.findViewById(R.id.container), "Thank you for the Sunday collection!");
        feed = OrganizationJobTest.open(OrganizationJobTest.viewAll(organization, "Updates"));
        row(feed, "Thank you for the Sunday collection!").findViewById(R.id.project_container).performClick();
        // In an organization's feed the same container opens OrganizationFragment with id 1201;
        // the default of 0 is what a missing extra would give.
        assertEquals(1201, StartupActivityTest.opened(feed, OrganizationFragment.class).getIntExtra(OrganizationFragment.INTENT_EXTRA_ORGANIZATION_ID, 0));
    }

    @Test
    public void myUpdatesShowWhatIFollow() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        // Following organization 1201 through the service makes its update part of the user's My
        // Updates.
        OrganizationService.getInstance().followOrganization(1201).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartupActivityTest.waitForText(main.findViewById(R.id.rvHomepage), "My Updates");
        FragmentContainerActivity mine = OrganizationJobTest.open(OrganizationJobTest.viewAll(main, "My Updates"));
        StartupActivityTest.waitForText(mine.findViewById(R.id.updates), "Thank you for the Sunday collection!");
    }

    /** St Joseph's page, once its organization's answer is in, which its sends rest on. */
    private static FragmentContainerActivity stJosephsPage() throws Exception {
        FragmentContainerActivity page = OrganizationJobTest.openFromProject("2", "St Joseph");
        // "Members (" and the city appear once the organization's answer has been drawn.
        StartupActivityTest.waitForText(page.findViewById(R.id.container), "Members (", "New York, NY");
        return page;
    }

    @Test
    public void aMemberPostsTextPhotoAndVideoOnTheOrganizationsPage() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        FragmentContainerActivity page = stJosephsPage();

        int before = updatesOf(1202).size();
        // The first click has no message; the count later rises by exactly one, which shows that
        // nothing was posted for the empty send.
        page.findViewById(R.id.ibSend).performClick();
        ((EditText) page.findViewById(R.id.etMessage)).setText("Eva says hello");
        page.findViewById(R.id.ibSend).performClick();
        row(page, "Eva says hello");
        assertEquals(before + 1, updatesOf(1202).size());

        // Choice 0 is "Take Photo"; the returned file holds the bytes that the server must serve
        // back.
        File photo = shoot(page, 0, "INTENT_EXTRA_RESPONSE_PHOTO_PATH");
        page.findViewById(R.id.ibSend).performClick();
        // newest waits until the top update is a JPEG, then the bytes served at its media URL must
        // equal the file written.
        Update posted = newest(1202, "image/jpeg");
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(posted.getMediaUrl()));
        StartupActivityTest.waitUntil(() -> mediaShown(page, 0));
        updateRow(page, 0).findViewById(R.id.media_image).performClick();
        Intent image = StartupActivityTest.opened(page, UpdateImageFragment.class);
        assertEquals(posted.getMediaUrl(), image.getStringExtra(UpdateImageFragment.INTENT_EXTRA_IMAGE_URI));
        // Opening the image intent must place UpdateImageFragment in the container.
        assertTrue(OrganizationJobTest.open(image).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof UpdateImageFragment);

        File video = shoot(page, 1, "INTENT_EXTRA_RESPONSE_VIDEO_PATH");
        page.findViewById(R.id.ibSend).performClick();
        posted = newest(1202, "video/mp4");
        assertArrayEquals(Files.readAllBytes(video.toPath()), served(posted.getMediaUrl()));
        // the photo follows the video
        StartupActivityTest.waitUntil(() -> mediaShown(page, 1));
        // Row 0 is now the video; tapping its media starts ACTION_VIEW on the media URL as
        // video/mp4 instead of the image screen.
        updateRow(page, 0).findViewById(R.id.media_image).performClick();
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(Uri.parse(posted.getMediaUrl()), player.getData());
        assertEquals("video/mp4", player.getType());
    }

    @Test
    public void aSignedInUserPostsTextAndAGalleryPhotoOnAProjectsUpdates() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        FragmentContainerActivity project = ProjectJobsTest.openProject("4");
        StartupActivityTest.waitForText(project.findViewById(R.id.container), "Updates");
        FragmentContainerActivity feed = OrganizationJobTest.open(OrganizationJobTest.viewAll(project, "Updates"));
        assertEquals("Project Updates", feed.getSupportActionBar().getTitle());
        ProjectService projects = ProjectService.getInstance();
        int before = projects.requestProjectUpdates("4", 1000, 0).toBlocking().single().size();

        // an empty message is not sent
        EditText message = (EditText) feed.findViewById(R.id.etMessage);
        message.setText("");
        feed.findViewById(R.id.ibSend).performClick();
        // After the empty send the send button is still visible.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ibSend).getVisibility());
        message.setText("Eva was here");
        feed.findViewById(R.id.ibSend).performClick();
        row(feed, "Eva was here");
        assertEquals(before + 1, projects.requestProjectUpdates("4", 1000, 0).toBlocking().single().size());
        // After a send the message field is empty again.
        assertEquals("", message.getText().toString());

        // the gallery answers with a picture of the device's media store
        feed.findViewById(R.id.ibPhoto).performClick();
        // Item 2 of the photo menu is "Select from Gallery".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult pick = shadowOf(feed).getNextStartedActivityForResult();
        File picture = File.createTempFile("gallery", ".jpg");
        // A black 64×48 JPEG is written to a temporary file; scanFile gives back the media store
        // Uri that the gallery answers with.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Uri picked = MediaStore.scanFile(feed.getContentResolver(), picture);
        shadowOf(feed).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        View preview = feed.findViewById(R.id.ivPhoto);
        StartupActivityTest.waitUntil(() -> preview.getVisibility() == View.VISIBLE);
        feed.findViewById(R.id.ibSend).performClick();
        // With a limit of 1 only the newest update comes back; the test waits until it is the
        // JPEG.
        StartupActivityTest.waitUntil(() -> "image/jpeg".equals(projects.requestProjectUpdates("4", 1, 0).toBlocking().single().get(0).getMediaType()));
        Update posted = projects.requestProjectUpdates("4", 1, 0).toBlocking().single().get(0);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served(posted.getMediaUrl()));
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.update_list);
        // Child 0 of the list is the top row, which is the update just sent.
        StartupActivityTest.waitUntil(() -> list.getChildAt(0).findViewById(R.id.media_image).getVisibility() == View.VISIBLE);
    }

    /** Issue 38: a photo is taken, then a video recording is cancelled; the photo is sent. */
    @Test
    public void aPhotoStaysTheMediaToSendWhenARecordingIsCancelled() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        // the organization's page
        FragmentContainerActivity page = stJosephsPage();
        int before = updatesOf(1202).size();
        File photo = shoot(page, 0, "INTENT_EXTRA_RESPONSE_PHOTO_PATH");
        // Choice 1 opens video capture, which is left without recording; the cancelled result goes
        // back to the page.
        cancel(page, 1);
        page.findViewById(R.id.ibSend).performClick();
        // The count must grow, and the newest update must then be the photo, not nothing or the
        // cancelled video.
        StartupActivityTest.waitUntil(() -> updatesOf(1202).size() > before);
        assertEquals("image/jpeg", updatesOf(1202).get(0).getMediaType());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(updatesOf(1202).get(0).getMediaUrl()));

        // the project's page
        FragmentContainerActivity project = ProjectJobsTest.openProject("4");
        StartupActivityTest.waitForText(project.findViewById(R.id.container), "Updates");
        ProjectService projects = ProjectService.getInstance();
        int onProject = projects.requestProjectUpdates("4", 1000, 0).toBlocking().single().size();
        // The same sequence on the project page itself, not on its update list.
        photo = shoot(project, 0, "INTENT_EXTRA_RESPONSE_PHOTO_PATH");
        cancel(project, 1);
        project.findViewById(R.id.ibSend).performClick();
        StartupActivityTest.waitUntil(() -> projects.requestProjectUpdates("4", 1000, 0).toBlocking().single().size() > onProject);
        Update posted = projects.requestProjectUpdates("4", 1, 0).toBlocking().single().get(0);
        assertEquals("image/jpeg", posted.getMediaType());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served(posted.getMediaUrl()));
    }

    /** Issue 38: a photo is attached and not sent, then a video is recorded; the video is sent. */
    @Test
    public void aVideoRecordedAfterAnUnsentPhotoIsTheOneSent() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        // the organization's page
        FragmentContainerActivity page = stJosephsPage();
        shoot(page, 0, "INTENT_EXTRA_RESPONSE_PHOTO_PATH");
        File video = shoot(page, 1, "INTENT_EXTRA_RESPONSE_VIDEO_PATH");
        // the preview already shows: let the row take the video
        ProjectJobsTest.idleFor(300);
        page.findViewById(R.id.ibSend).performClick();
        assertArrayEquals(Files.readAllBytes(video.toPath()), served(newest(1202, "video/mp4").getMediaUrl()));

        // a project's updates
        FragmentContainerActivity project = ProjectJobsTest.openProject("4");
        StartupActivityTest.waitForText(project.findViewById(R.id.container), "Updates");
        FragmentContainerActivity feed = OrganizationJobTest.open(OrganizationJobTest.viewAll(project, "Updates"));
        shoot(feed, 0, "INTENT_EXTRA_RESPONSE_PHOTO_PATH");
        video = shoot(feed, 1, "INTENT_EXTRA_RESPONSE_VIDEO_PATH");
        feed.findViewById(R.id.ibSend).performClick();
        ProjectService projects = ProjectService.getInstance();
        StartupActivityTest.waitUntil(() -> "video/mp4".equals(projects.requestProjectUpdates("4", 1, 0).toBlocking().single().get(0).getMediaType()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), served(projects.requestProjectUpdates("4", 1, 0).toBlocking().single().get(0).getMediaUrl()));
    }

    /**
     * Issue 38: the gallery's chooser answers with a picture of an app whose provider gives no
     * cursor for it; nothing is attached, and the screen goes on.
     */
    @Test
    public void aPickedPictureThatGivesNoPathIsNotAttached() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // An authority that nothing in the test registers, so the query for this picture gives no
        // cursor.
        Uri picked = Uri.parse("content://com.example.photos/picture/7");
        FragmentContainerActivity page = stJosephsPage();
        pick(page, picked);
        FragmentContainerActivity project = ProjectJobsTest.openProject("4");
        StartupActivityTest.waitForText(project.findViewById(R.id.container), "Updates");
        pick(project, picked);
        // The same pick is checked on the organization page, the project page and the project's
        // update list.
        pick(OrganizationJobTest.open(OrganizationJobTest.viewAll(project, "Updates")), picked);
    }

    /** Issue 38: the screen that records the video is re-created while the camera app is open. */
    @Test
    public void aVideoRecordedWhileItsScreenWasRecreatedIsReturned() throws Exception {
        Intent take = FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), TakeVideoFragment.class);
        // setup runs the capture screen up to starting the camera for a result.
        ActivityController<FragmentContainerActivity> taking = Robolectric.buildActivity(FragmentContainerActivity.class, take).setup();
        ShadowActivity.IntentForResult camera = shadowOf(taking.get()).getNextStartedActivityForResult();
        // The output file is resolved before recreation, and the re-created screen must not start
        // the camera a second time.
        File file = file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        taking.recreate();
        // the camera app is still the one open
        assertNull(shadowOf(taking.get()).getNextStartedActivityForResult());
        // The camera writes its file only after the recreation, and the result goes to the new
        // instance. That instance must finish, returning the same path.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(taking.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertTrue(taking.get().isFinishing());
        assertEquals(file.getAbsolutePath(), shadowOf(taking.get()).getResultIntent()
                .getStringExtra(TakeVideoFragment.INTENT_EXTRA_RESPONSE_VIDEO_PATH));
    }

    /**
     * Issue 38: storage and camera access were denied once, so the system would show a rationale;
     * the project page's gallery and video camera ask again.
     */
    @Test
    public void afterADenialTheGalleryAndTheVideoCameraAskAgain() throws Exception {
        ProjectJobsTest.signInAsNewUser();
        // Camera is denied, and the rationale flags for camera and storage reading say the user
        // has refused before.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        FragmentContainerActivity project = ProjectJobsTest.openProject("4");
        StartupActivityTest.waitForText(project.findViewById(R.id.container), "Updates");

        project.findViewById(R.id.ibPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Picking from the gallery must ask again for storage reading only.
        ShadowActivity.PermissionsRequest asked = shadowOf(project).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);

        project.findViewById(R.id.ibPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 opens the video capture screen, which must ask again for the camera.
        FragmentContainerActivity taking = OrganizationJobTest.open(shadowOf(project).getNextStartedActivityForResult().intent);
        asked = shadowOf(taking).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
    }

    /**
     * Picks "Take Photo" (0) or "Take Video" (1) in the update's photo menu, then plays a camera
     * that is left without taking anything.
     */
    static void cancel(FragmentContainerActivity page, int choice) {
        page.findViewById(R.id.ibPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        ShadowActivity.IntentForResult take = shadowOf(page).getNextStartedActivityForResult();
        FragmentContainerActivity taking = OrganizationJobTest.open(take.intent);
        ShadowActivity.IntentForResult camera = shadowOf(taking).getNextStartedActivityForResult();
        // The camera answers RESULT_CANCELED, and the capture screen must finish on it.
        shadowOf(taking).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertTrue(taking.isFinishing());
        // The capture screen's own code and intent are handed to the page under the page's
        // request, as the system would pass them on.
        shadowOf(page).receiveResult(take.intent, shadowOf(taking).getResultCode(), shadowOf(taking).getResultIntent());
    }

    /**
     * Picks "Select from Gallery" in the update's photo menu, and the gallery answers with the
     * picture; it is not attached, so the message field stays.
     */
    static void pick(FragmentContainerActivity page, Uri picture) throws Exception {
        page.findViewById(R.id.ibPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        // The answer is delivered as RESULT_OK with the picture as its data Uri.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ProjectJobsTest.idleFor(300);
        // The message field is still visible and the photo preview is gone, which shows that
        // nothing was attached.
        assertEquals(View.VISIBLE, page.findViewById(R.id.etMessage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ivPhoto).getVisibility());
    }

    /**
     * Picks "Take Photo" (0) or "Take Video" (1) in the update's photo menu, then plays the
     * device's camera: it writes into the file that the app gave it and answers OK. Returns the
     * file that the app got back under the extra.
     */
    static File shoot(FragmentContainerActivity page, int choice, String extra) throws Exception {
        page.findViewById(R.id.ibPhoto).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        ShadowActivity.IntentForResult take = shadowOf(page).getNextStartedActivityForResult();
        FragmentContainerActivity taking = OrganizationJobTest.open(take.intent);
        ShadowActivity.IntentForResult camera = shadowOf(taking).getNextStartedActivityForResult();
        // The Uri the app put in EXTRA_OUTPUT is turned into a file through the media store, and
        // the test writes there what the camera would.
        File file = file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The same small black JPEG serves for both photo and video; the tests compare only bytes.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(taking).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(taking.isFinishing());
        Intent result = shadowOf(taking).getResultIntent();
        // The capture screen's result goes back to the page under the page's own request.
        shadowOf(page).receiveResult(take.intent, shadowOf(taking).getResultCode(), result);
        View preview = page.findViewById(R.id.ivPhoto);
        StartupActivityTest.waitUntil(() -> preview.getVisibility() == View.VISIBLE);
        // The path comes from the result extra, which is what the app itself received.
        return new File(result.getStringExtra(extra));
    }

    static List<Update> updatesOf(int organization) {
        // Limit 1000 and offset 0; the tests take index 0 as the newest update.
        return OrganizationService.getInstance().getOrganizationUpdates(organization, 1000, 0).toBlocking().single();
    }

    /** The newest update of the organization, once it is one of the media type. */
    static Update newest(int organization, String mediaType) throws Exception {
        StartupActivityTest.waitUntil(() -> mediaType.equals(updatesOf(organization).get(0).getMediaType()));
        return updatesOf(organization).get(0);
    }

    /** The index-th update row of the organization's page. */
    static View updateRow(Activity activity, int index) {
        // Only the attached children with the update_container id are counted, and index is
        // decremented only on those. For example, with index 1 the first update row makes it 0,
        // and the second one is returned.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.organization);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == R.id.update_container && index-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no update shown");
    }

    static boolean mediaShown(Activity activity, int index) {
        return updateRow(activity, index).findViewById(R.id.media_image).getVisibility() == View.VISIBLE;
    }

    static byte[] served(String url) throws Exception {
        // Reads the whole body one byte at a time; try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                out.write(b);
            }
            return out.toByteArray();
        }
    }

    /** The row of the update with the message, once the feed shows it. */
    static View row(Activity activity, String message) throws Exception {
        View[] row = new View[1];
        // The one-element array lets the lambda hand back the row it found.
        StartupActivityTest.waitUntil(() -> (row[0] = rowIn(activity.findViewById(R.id.container), message)) != null);
        return row[0];
    }

    private static View rowIn(View view, String message) {
        // A row is matched on its whole description; a row that does not match returns null
        // without searching inside it.
        if (view.getId() == R.id.update_container) {
            TextView description = (TextView) view.findViewById(R.id.update_description);
            return message.equals(description.getText().toString()) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rowIn(((ViewGroup) view).getChildAt(i), message);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static File file(Uri uri) {
        // The path is the first column of the first row; the query must give a cursor with at
        // least one row.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        return file;
    }
}
