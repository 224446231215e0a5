/*
 * Shows one onboarding page whose title, body and image name come from the fragment arguments.
 * onCreate reads the arguments, and onCreateView binds the views and sets the text. onResume then
 * loads the image from the app's assets once per created view, using the view tag as a loaded
 * marker.
 */
package com.calbenex.missio.fragments.onboarding;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OnboardingPhoneFragmentFragment extends Fragment {

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.body)
    TextView body;

    @Bind(R.id.image)
    ImageView image;

    private String titleText;
    private String bodyText;
    private String imageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set before the fragment is created; a missing key leaves the matching
        // text or image name null.
        Bundle arguments = getArguments();

        titleText = arguments.getString("ONBOARDING_TITLE");
        bodyText = arguments.getString("ONBOARDING_BODY");
        imageName = arguments.getString("ONBOARDING_IMAGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_phone, container, false);

        ButterKnife.bind(this, rootView);

        title.setText(titleText);
        body.setText(bodyText);
        // A fresh view starts unmarked, so the next onResume loads its image.
        image.setTag(null);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (image.getTag() == null) {
            try {
                // Marked before loading, so later resumes of the same view skip the decode, and a
                // failed load is not retried.
                image.setTag("I");
                image.setImageDrawable(getAssetImage(getActivity(), imageName));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the asset at "drawable/" + filename + ".jpg", so an image name of "page1" opens
     * "drawable/page1.jpg"; an IOException from a missing file reaches the caller.
     */
    public static Drawable getAssetImage(Context context, String filename) throws IOException {
        AssetManager assets = context.getResources().getAssets();
        InputStream buffer = new BufferedInputStream((assets.open("drawable/" + filename + ".jpg")));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
