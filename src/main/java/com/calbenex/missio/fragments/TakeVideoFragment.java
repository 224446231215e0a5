/*
 * Records a video with the device's camera app and returns the saved file's path to the host
 * activity as its result. When the fragment is created, it checks the camera permission and asks
 * for it (with storage if needed) when it is missing. Once the permission is there, it makes an
 * empty timestamped .mp4 file in a Missio folder under the public Pictures directory and starts a
 * capture intent that writes into that file. The path lives in videoPath and is kept in the saved
 * state, so the capture callback can still report it after the screen is re-created.
 */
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
import android.util.Log;

import com.calbenex.missio.commons.MLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakeVideoFragment extends AbsFragment {
    /**
     * Used both as the key of the result extra and as the key of the path in the saved state.
     */
    public static final String INTENT_EXTRA_RESPONSE_VIDEO_PATH = "INTENT_EXTRA_RESPONSE_VIDEO_PATH";
    private static final String TAG = TakeVideoFragment.class.getSimpleName();
    private static final String ALBUM_NAME = "Missio";
    private static final String VIDEO_FILE_SUFFIX = ".mp4";
    private static final String VIDEO_FILE_PREFIX = "VID_";
    /**
     * Separate codes keep the permission callback and the capture callback apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_VIDEO = 6;
    private static final int REQUEST_CODE_TAKE_VIDEO = 9006;
    private String videoPath;

    @Override
    public boolean onBackPressed() {
        // Every exit path goes through here, so any result must already be set on the activity
        // before this call.
        getActivity().finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a capture succeeds, the path is returned; otherwise no result is set and the
        // activity ends as cancelled. Any request code still falls through to finishing.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_VIDEO:
                if (Activity.RESULT_OK == resultCode) {
                    final Intent responseIntent = new Intent();
                    responseIntent.putExtra(INTENT_EXTRA_RESPONSE_VIDEO_PATH, videoPath);
                    getActivity().setResult(Activity.RESULT_OK, responseIntent);
                }
                break;
        }

        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // videoPath is only set once a capture file exists, and a re-created screen gets it back
        // from its saved state, so a null here means no capture was started yet and the camera
        // flow begins on creation.
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString(INTENT_EXTRA_RESPONSE_VIDEO_PATH);
        }
        if (videoPath == null) {
            goToTakeVideo();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This lets onActivityResult still report the path if the activity was destroyed while the
        // camera app was open.
        outState.putString(INTENT_EXTRA_RESPONSE_VIDEO_PATH, videoPath);
    }

    private void goToCamera() {
        File videoFile = createVideoFile();
        // If no file could be made (storage unmounted or not writable, or createTempFile
        // failing), nothing is launched and the screen ends with no result, as on a cancel.
        if (videoFile != null) {
            // The path is stored before launching, because the capture intent returns no path of
            // its own for a file given through EXTRA_OUTPUT.
            videoPath = videoFile.getAbsolutePath();
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
            startActivityForResult(takeVideoIntent, REQUEST_CODE_TAKE_VIDEO);
        } else {
            onBackPressed();
        }
    }

    private File getAlbumDir() {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = new File(Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), ALBUM_NAME);

            if (storageDir != null) {
                // mkdirs returns false when the folder already exists, so exists() tells that case
                // apart from a real failure.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        Log.d("CameraSample", "failed to create directory");
                        return null;
                    }
                }
            }

        } else {
            MLog.e(TAG, "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    private File createVideoFile() {
        // Create a video file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile puts a generated unique part between this prefix and ".mp4", so two
        // captures in the same second still get separate files.
        String videoFileName = VIDEO_FILE_PREFIX + timeStamp + "_";
        File albumDir = getAlbumDir();
        File videoFile = null;
        try {
            videoFile = File.createTempFile(videoFileName, VIDEO_FILE_SUFFIX, albumDir);
        } catch (IOException e) {
            MLog.e(TAG, e.getMessage(), e);
        }

        return videoFile;
    }

    private void goToTakeVideo() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked every time, also after an earlier denial, when the system would show a
            // rationale.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Storage is asked for together with the camera only when it is also missing.
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_VIDEO);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_VIDEO);
            }
        } else {
            goToCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("ALEX SAMPLE", "PermissionResult");
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_VIDEO:
                {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        goToCamera();
                    }
                }
        }
    }
}
