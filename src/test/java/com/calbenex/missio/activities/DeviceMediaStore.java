package com.calbenex.missio.activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as far as the camera and gallery requests reach it under Robolectric:
 * a scanned file (the platform scans a camera's file:// output) gets a content Uri, whose DATA
 * column gives the file's path back. Registered by the tests for the authority "media".
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Scanned paths in call order; the Uri ending in n refers to the path at index n - 1.
     */
    private final List<String> paths = new ArrayList<>();

    /**
     * There is nothing to load; returning true reports the provider as ready.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String path, Bundle extras) {
        paths.add(path);
        Bundle scanned = new Bundle();
        scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + paths.size()));
        return scanned;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        // Maps the number after the last slash back to its path, e.g. …/file/2 gives the second
        // path. A Uri not returned by call makes this throw.
        cursor.addRow(new Object[]{paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
