/*
 * Exercises the account screens end to end under Robolectric against the stub server, with a
 * freshly registered user signed in before each test. Helpers open the own profile, follow its
 * button to the account screen, switch to the billing page and save while waiting for the saved
 * toast. Tests then check the outcome through the active user held by UserService, the profile's
 * text, a later sign-in with a new password, the permission requests and a sign-out that clears
 * the session.
 */
package com.calbenex.missio.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.calbenex.missio.R;
import com.calbenex.missio.fragments.BillingFragment;
import com.calbenex.missio.fragments.ProfileFragment;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.model.User;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.stubs.server.MissioServer;
import com.calbenex.missio.util.CountryLookUpUtils;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Issue 18: my account (details, picture, parish, billing) and settings, from the profile's buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class AccountJobTest {

    /**
     * Each test gets its own new user, so changes made by one test don't reach the next.
     */
    @Before
    public void registerAndSignIn() {
        MissioServer.start();
        ProjectJobsTest.signInAsNewUser();
    }

    /**
     * Called at each check rather than stored, so each assertion reads the user UserService holds
     * at that moment.
     */
    private static User me() {
        return UserService.getInstance().getActiveUser();
    }

    private static FragmentContainerActivity profile(String expected) throws Exception {
        FragmentContainerActivity profile = Robolectric.buildActivity(FragmentContainerActivity.class,
                FragmentContainerActivity.getIntent(RuntimeEnvironment.getApplication(), ProfileFragment.class)).setup().get();
        // Waits until the profile view shows the expected text, so the returned screen has loaded
        // the user's data.
        StartupActivityTest.waitForText(profile.findViewById(R.id.profile), expected);
        return profile;
    }

    /** My account, through the own profile's button. */
    private static MyAccountActivity myAccount() throws Exception {
        // Waiting for the full name first means the button is pressed on a loaded profile.
        FragmentContainerActivity profile = profile(me().getFullName());
        profile.findViewById(R.id.my_account).performClick();
        return Robolectric.buildActivity(MyAccountActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The billing page, shown. */
    private static View billing(MyAccountActivity account) {
        // Idles first so the pager's fragments are attached, then finds the billing fragment among
        // the manager's fragments by type rather than by position.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) account.findViewById(R.id.vpAccount)).setCurrentItem(1);
        for (Fragment fragment : account.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BillingFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no billing page");
    }

    private static void saveAndWait(final Activity account) throws Exception {
        // Reset first so a toast from an earlier step can't satisfy the wait; success is the saved
        // message plus the activity finishing.
        ShadowToast.reset();
        account.findViewById(R.id.btnSave).performClick();
        StartupActivityTest.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(account.getString(R.string.my_account_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(account.isFinishing());
    }

    @Test
    public void changedDetailsAreSavedAndShownOnTheProfile() throws Exception {
        MyAccountActivity account = myAccount();
        View form = account.findViewById(R.id.personal);
        type(form, R.id.first_name, "Evi");
        type(form, R.id.city, "Leeds");
        type(form, R.id.state, "West Yorkshire");
        type(form, R.id.zip, "LS1");
        // nanoTime makes the address unique, so the change can't clash with another account's
        // email.
        String newEmail = "evi" + System.nanoTime() + "@missio.test";
        type(form, R.id.email, newEmail);
        type(form, R.id.current_password, "eva-pass");
        // Answering yes changes the form before saving; the check below shows the answer was
        // stored.
        form.findViewById(R.id.yes).performClick();
        saveAndWait(account);

        profile("Leeds, West Yorkshire");
        // Only the first name was changed, so the full name keeps the surname registered for the
        // new user.
        assertEquals("Evi Lind", me().getFullName());
        assertEquals(newEmail, me().getEmail());
        // A new account screen is opened to show the yes answer is loaded back from the saved
        // user.
        assertTrue(((RadioButton) myAccount().findViewById(R.id.yes)).isChecked());
    }

    @Test
    public void detailsTypedBeforeAnsweringYesStayWhenTheFormIsShownAgain() throws Exception {
        MyAccountActivity account = myAccount();
        View form = account.findViewById(R.id.personal);
        type(form, R.id.first_name, "Evi");
        type(form, R.id.current_password, "eva-pass");
        type(form, R.id.new_password, "eva-new-pass");
        // Answering yes shows the parish search part; the first name typed before must survive
        // that change.
        account.findViewById(R.id.yes).performClick();
        StartupActivityTest.waitForText(form, account.getString(R.string.label_find_organization));
        assertEquals("Evi", ((EditText) form.findViewById(R.id.first_name)).getText().toString());
        saveAndWait(account);
        assertEquals("Evi Lind", me().getFullName());
        // Signing in with the new password proves the change was saved; single throws if the
        // sign-in fails.
        UserService.getInstance().loginUser(me().getEmail(), "eva-new-pass").toBlocking().single();
    }

    @Test
    public void aNewPasswordNeedsTheCurrentOne() throws Exception {
        final MyAccountActivity account = myAccount();
        View form = account.findViewById(R.id.personal);
        type(form, R.id.current_password, "not-my-password");
        type(form, R.id.new_password, "eva-new-pass");
        account.findViewById(R.id.btnSave).performClick();
        // A wrong current password gives an error toast and leaves the screen open; correcting it
        // lets the same form save.
        StartupActivityTest.waitUntil(() -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isFinishing());

        type(form, R.id.current_password, "eva-pass");
        saveAndWait(account);
        UserService.getInstance().loginUser(me().getEmail(), "eva-new-pass").toBlocking().single();
    }

    @Test
    public void aPictureFromTheCameraIsUploadedAndShownAsTheAvatar() throws Exception {
        // A media store provider and the two granted permissions let the camera button start the
        // capture intent directly.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyAccountActivity account = myAccount();
        account.findViewById(R.id.take_photo).performClick();

        // the camera app writes the photo where it was asked to, and answers
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 640 by 480 photo filled with one colour; the uploaded image's centre pixel is later
        // compared with it.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff2266aa);
        // Written to the file named by the intent's EXTRA_OUTPUT, as a camera app would, before
        // the result is delivered.
        try (FileOutputStream file = new FileOutputStream(UpdatesJobTest.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // No image yet, so a non-null image afterwards can only come from this upload.
        assertNull(me().getImage());
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The upload runs in the background; the wait ends once the user holds an image.
        StartupActivityTest.waitUntil(() -> me().getImage() != null);

        // the profile's avatar is loaded from the user's image, which is the photo: cross-faded in
        // over the placeholder, or, on a later rebind, straight from Glide's memory cache
        final ImageView avatar = (ImageView) profile("Eva Lind").findViewById(R.id.avatar);
        StartupActivityTest.waitUntil(() -> avatar.getDrawable() instanceof TransitionDrawable
                || avatar.getDrawable() instanceof GlideDrawable);
        // The image is fetched back as the server stores it and decoded, so the check covers the
        // upload, not just the local file.
        byte[] image = UpdatesJobTest.served(me().getImage());
        Bitmap uploaded = BitmapFactory.decodeByteArray(image, 0, image.length);
        // JPEG compression shifts colours slightly, so each channel at the centre may differ from
        // the fill colour by less than 8; the failure message is the pixel in hex.
        int centre = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Math.abs(Color.red(centre) - 0x22) < 8
                && Math.abs(Color.green(centre) - 0x66) < 8 && Math.abs(Color.blue(centre) - 0xaa) < 8);
    }

    /**
     * Issue 38: camera and storage access were denied once, so the system would show a rationale;
     * taking and uploading a picture ask again.
     */
    @Test
    public void afterADenialTheCameraAndTheGalleryAskAgain() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MyAccountActivity account = myAccount();

        account.findViewById(R.id.take_photo).performClick();
        // The camera button must ask for camera and write storage together, in that order; the
        // gallery button asks only for read storage.
        ShadowActivity.PermissionsRequest asked = shadowOf(account).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);
        account.findViewById(R.id.upload_photo).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(account).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aZipListsItsParishesAndChoosingOneJoinsItThenRemovingLeaves() throws Exception {
        MyAccountActivity account = myAccount();
        account.findViewById(R.id.yes).performClick();
        View form = account.findViewById(R.id.personal);
        // The parish search appears only after answering yes.
        StartupActivityTest.waitForText(form, account.getString(R.string.label_find_organization));
        type(form, R.id.search_with_zip, "10001");
        account.findViewById(R.id.search_orgs).performClick();
        // One result showing means the list has loaded; the checkbox is found in the parent row of
        // the wanted parish's text.
        StartupActivityTest.waitForText(form, "St Joseph");
        ((View) StartupActivityTest.findText(form, "St Mary").getParent()).findViewById(R.id.organization_checkbox).performClick();
        saveAndWait(account);
        profile("St Mary");
        // The chosen parish's id is stored on the user; 0 after leaving means no parish.
        assertEquals(1201, me().getOrgId());

        MyAccountActivity again = myAccount();
        StartupActivityTest.waitForText(again.findViewById(R.id.personal), "St Mary", "New York, NY");
        again.findViewById(R.id.remove_org).performClick();
        StartupActivityTest.waitUntil(() -> "You left St Mary".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, me().getOrgId());
    }

    @Test
    public void removingTheParishTwiceLeavesItOnce() throws Exception {
        // Joined through the service directly, so the screen opens with a parish already set.
        UserService.getInstance().joinOrganization(1201).toBlocking().single();
        MyAccountActivity account = myAccount();
        StartupActivityTest.waitForText(account.findViewById(R.id.personal), "St Mary");
        ShadowToast.reset();
        View remove = account.findViewById(R.id.remove_org);
        remove.performClick();
        remove.performClick();
        // Both clicks are answered, counted as two toasts; the latest reports the leave and the
        // user ends with no parish.
        StartupActivityTest.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("You left St Mary", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me().getOrgId());
    }

    @Test
    public void billingDetailsAreCheckedSavedAndLoaded() throws Exception {
        MyAccountActivity account = myAccount();
        View form = billing(account);
        type(form, R.id.first_name, "Eva");
        type(form, R.id.last_name, "Lund");
        type(form, R.id.street_address_1, "1 Main Street");
        ((Spinner) form.findViewById(R.id.country)).setSelection(CountryLookUpUtils.getIndex("us"));
        type(form, R.id.city, "Austin");
        ((Spinner) form.findViewById(R.id.state)).setSelection(44);
        type(form, R.id.zip, "73301");
        type(form, R.id.credit_card, "4111-1111-1111-1111");
        type(form, R.id.expiration_date, "01-2020");
        type(form, R.id.security_code, "123");
        // Idles so pending main-thread work from the typing and selections runs before save is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.btnSave).performClick();
        // Checked with no waiting, so the expiry date is validated synchronously on the click and
        // the screen stays open.
        assertEquals("Expiration date is invalid", ShadowToast.getTextOfLatestToast());

        type(form, R.id.expiration_date, "09-2099");
        saveAndWait(account);

        // loaded again: the card shows masked, and sent back as it is the stored card stays
        MyAccountActivity again = myAccount();
        final View loaded = billing(again);
        // The card shows masked to its last four digits; the other saved fields are looked for in
        // the returned text.
        String shown = StartupActivityTest.waitForText(loaded, "************1111");
        assertTrue(shown, shown.contains("1 Main Street\n") && shown.contains("Austin\n") && shown.contains("09-2099\n"));
        // Spinner position 44, chosen when saving, comes back as this state.
        assertEquals("Texas", ((Spinner) loaded.findViewById(R.id.state)).getSelectedItem());
        assertEquals("United States", ((Spinner) loaded.findViewById(R.id.country)).getSelectedItem());
        type(loaded, R.id.security_code, "123");
        saveAndWait(again);
    }

    @Test
    public void signingOutInTheSettingsForgetsTheTokenAndTheUser() throws Exception {
        FragmentContainerActivity profile = profile("Eva Lind");
        profile.findViewById(R.id.settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btnLogout).performClick();

        // Sign-out must clear the session and the active user, open the sign-in screen with the
        // task cleared so back can't return to signed-in screens, and finish settings.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(me());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterAndSignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }
}
