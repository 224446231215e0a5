/*
 * Inflates a single-image layout, turns on the action bar's up arrow and hands the URL from the
 * arguments to GlideUtils to load into the image view. The fragment must be created with an
 * arguments bundle, and its host must be an AppCompatActivity with a support action bar.
 */
package com.calbenex.missio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbenex.missio.R;
import com.calbenex.missio.util.GlideUtils;

/**
 * Shows an update's photo on its own. The URL may be null (a photo that was only held locally);
 * then the placeholder stays.
 */
public class UpdateImageFragment extends AbsFragment {

    /**
     * Callers put the image URL in the fragment's arguments under this key, and onViewCreated
     * reads it back under the same key.
     */
    public static final String INTENT_EXTRA_IMAGE_URI = "INTENT_EXTRA_IMAGE_URI";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView image = (ImageView) view.findViewById(R.id.ivUpdateImage);
        GlideUtils.setImage(getActivity(), getArguments().getString(INTENT_EXTRA_IMAGE_URI), image);
    }
}
