package com.calbenex.missio.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.calbenex.missio.commons.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();
    private static final int MAX_IMAGE_DIMEN = 720;

    /**
     * The file path in the DATA column of the cursor's first row, and the cursor closed; null when
     * a provider answered with no cursor, no DATA column or no row.
     */
    public static String getDataPath(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return columnIndex != -1 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the downsample on the io scheduler when subscribed; emits null if the file does not
     * exist.
     */
    public static Observable<File> downSampleImageAsync(final String filePath) {

        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                return Observable.just(downSampleImage(filePath));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Overwrites the file in place as a JPEG at quality 90 so its longer side is roughly at most
     * 720 px; returns null if the file is missing, and throws, leaving the file as it is, if it
     * can't be decoded.
     */
    public static File downSampleImage(String filePath) {
        File image = new File(filePath);

        if (!image.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, MAX_IMAGE_DIMEN);

        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
        if (bmp == null) {
            throw new IllegalArgumentException("Not an image: " + filePath);
        }

        FileOutputStream out = null;

        try {
            // Opening the stream truncates the original, which must therefore already be decoded
            // into bmp.
            out = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();

        } catch (IOException e) {
            MLog.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                MLog.e(TAG, e.getMessage(), e);
            }
        }

        return new File(filePath);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqDimen) {
        final int origDimen = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
        int inSampleSize = 1;

        if (origDimen > reqDimen) {
            // Powers of two only; e.g. 3000 px gives half 1500, so the loop stops at 4 (1500/4 =
            // 375), yielding 750 px.
            final int halfDimen = origDimen / 2;

            while ((halfDimen / inSampleSize) > reqDimen) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static void setBitmap(ImageView mediaImage, byte[] photoData) {
        // photoData must not be null; an undecodable array leaves the view with a null bitmap.
        mediaImage.setImageBitmap(BitmapFactory.decodeByteArray(photoData, 0, photoData.length));
    }
}
