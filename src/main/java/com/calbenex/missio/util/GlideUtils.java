/*
 * Loads images into ImageViews through Glide, centre-cropped with a cross-fade, using a
 * placeholder while loading or an error drawable on failure. Avatar loads, whether from a URL or a
 * Bitmap, also pass through CircleTransform. Every URL string first goes through getImageUrl,
 * which restores the second slash of a scheme written with only one.
 */
package com.calbenex.missio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbenex.missio.R;
import com.calbenex.missio.ui.CircleTransform;

public class GlideUtils {

    private static final String LOG_TAG = GlideUtils.class.getName();

    private static String getImageUrl(String url) {
        // A null URL is handed to Glide unchanged.
        if (url != null) {
            String fixedUrl = url;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {

                if (url.startsWith("https:")) {
                    fixedUrl = url.replace("https:/", "https://");
                }

                if (url.startsWith("http:")) {
                    fixedUrl = url.replace("http:/", "http://");
                }
            }
            url = fixedUrl;
        }

        return url;
    }

    public static void setImage(Context context, String loadedImage, ImageView targetImageView) {
        // Defaults the placeholder to the grey square drawable.
        setImage(context, loadedImage, targetImageView, R.drawable.square_gray);
    }

    public static void setImage(Context context, String loadedImage, ImageView targetImageView, int placeholder) {
        Glide.with(context).load(getImageUrl(loadedImage)).placeholder(placeholder).centerCrop().crossFade().into(targetImageView);
    }

    public static void setImageWithErrorImage(Context context, String loadedImage, ImageView targetImageView, int errorImage) {
        // Shows nothing while loading; the given drawable appears only if the load fails.
        Glide.with(context).load(getImageUrl(loadedImage)).error(errorImage).centerCrop().crossFade().into(targetImageView);
    }

    public static void setAvatar(Context context, String url, ImageView avatarImageView) {
        Glide.with(context).load(getImageUrl(url)).centerCrop().placeholder(R.drawable.avatar_placeholder).crossFade().transform(new CircleTransform(context)).into(avatarImageView);
    }

    public static void setAvatar(Context context, Bitmap bitmap, ImageView avatarImageView) {
        Glide.with(context).load(bitmap).centerCrop().placeholder(R.drawable.avatar_placeholder).crossFade().transform(new CircleTransform(context)).into(avatarImageView);
    }
}
