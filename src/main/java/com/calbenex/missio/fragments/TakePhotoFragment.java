package com.calbenex.missio.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.calbenex.missio.commons.MLog;
import com.calbenex.missio.commons.RequestCodes;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Photo counterpart of TakeVideoFragment. It has no view: on creation it hands over to the
 * device's camera, and when the camera returns it sets the host's result (RESULT_OK with the JPEG
 * path, or nothing on cancel) and finishes the host.
 */
public class TakePhotoFragment extends AbsFragment {
    /**
     * Result extra key; the same key saves the capture path across re-creation.
     */
    public static final String INTENT_EXTRA_RESPONSE_PHOTO_PATH = "INTENT_EXTRA_RESPONSE_PHOTO_PATH";
    private static final String TAG = TakePhotoFragment.class.getSimpleName();
    private static final String ALBUM_NAME = "Missio";
    private static final String PHOTO_FILE_SUFFIX = ".jpg";
    private static final String PHOTO_FILE_PREFIX = "IMG_";
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    private static final int REQUEST_CODE_TAKE_PICTURE = RequestCodes.TAKE_PICTURE;
    /**
     * Set just before the camera starts and saved in onSaveInstanceState, so it is still known
     * when the camera returns to a re-created screen.
     */
    private String photoPath;

    @Override
    public boolean onBackPressed() {
        // Finishes the host with whatever result is already set, which is none unless a photo was
        // taken.
        getActivity().finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera wrote to the path given in EXTRA_OUTPUT, so that path is the answer.
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && Activity.RESULT_OK == resultCode) {
            getActivity().setResult(Activity.RESULT_OK,
                    new Intent().putExtra(INTENT_EXTRA_RESPONSE_PHOTO_PATH, photoPath));
        }

        // Any returning result, of this request or another, ends the screen.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A re-created screen gets the capture path back from its saved state.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(INTENT_EXTRA_RESPONSE_PHOTO_PATH);
        }
        // A saved path means the camera was already started, so it is not opened a second time.
        if (photoPath == null) {
            goToTakePhoto();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INTENT_EXTRA_RESPONSE_PHOTO_PATH, photoPath);
    }

    private void goToCamera() {
        File photoFile = createImageFile();
        if (photoFile != null) {
            photoPath = photoFile.getAbsolutePath();
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full picture to this file; no data comes back in the result
            // Intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PICTURE);
        } else {
            // No capture file could be made: the screen ends with no result, as on a cancel.
            onBackPressed();
        }
    }

    /**
     * Pictures/Missio on external storage, or null when storage is not mounted or the folder
     * cannot be made.
     */
    private File getAlbumDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            MLog.e(TAG, "External storage is not mounted READ/WRITE.");
            return null;
        }
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_NAME);
        // mkdirs also returns false when the folder already exists, hence the second check.
        if (!storageDir.mkdirs() && !storageDir.exists()) {
            MLog.e(TAG, "failed to create directory");
            return null;
        }
        return storageDir;
    }

    private File createImageFile() {
        // Names look like IMG_yyyyMMdd_HHmmss_<digits>.jpg; createTempFile adds the digits, so two
        // shots in the same second do not clash.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        try {
            return File.createTempFile(PHOTO_FILE_PREFIX + timeStamp + "_", PHOTO_FILE_SUFFIX, getAlbumDir());
        } catch (IOException e) {
            MLog.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    private void goToTakePhoto() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked every time, also after an earlier denial, when the system would show a
            // rationale.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Storage is asked for with the camera only when it is not granted yet.
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            goToCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera's answer counts, and it comes first in either request; a denial leaves
        // the camera unopened.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goToCamera();
        }
    }
}
