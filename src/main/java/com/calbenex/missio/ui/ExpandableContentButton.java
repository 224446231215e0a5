/*
 * Builds a collapsible section inside the given container: a header showing the name, and below it
 * a hidden holder that receives the fragment. Clicking the header toggles the holder, runs the
 * optional onOpen or onClose callback, and keeps _isExpanded in step. callOnClick drives the same
 * toggle from code.
 */
package com.calbenex.missio.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.commons.Closure;

public class ExpandableContentButton {
    private LinearLayout _expandableButton;
    private boolean _isExpanded;

    public boolean isExpanded() {
        return _isExpanded;
    }
    /**
     * Runs the header's click listener as if tapped, so each call flips the section open or
     * closed.
     */
    public void callOnClick() {
        _expandableButton.callOnClick();
    }

    public ExpandableContentButton(String name, LinearLayout container, Fragment fragment, Activity parentActivity, final Closure onOpen, final Closure onClose) {
        // Inflating with a null parent ignores the layout attributes on the XML root, and the view
        // takes the container's defaults when it is added.
        final LinearLayout expandableButtonContainer = (LinearLayout)parentActivity.getLayoutInflater().inflate(R.layout.layout_expand_collapse_button, null);
        _expandableButton = (LinearLayout)expandableButtonContainer.findViewById(R.id.expandable_button);

        final TextView buttonName = (TextView)expandableButtonContainer.findViewById(R.id.button_name);
        buttonName.setText(name);

        container.addView(expandableButtonContainer);

        final LinearLayout _expandedContentView = new LinearLayout(parentActivity);
        _expandedContentView.setVisibility(View.GONE);

        expandableButtonContainer.addView(_expandedContentView);

        // A generated ID keeps each holder distinct, so the transaction targets this section even
        // when several of these buttons share one activity.
        int containerViewId = View.generateViewId();
        _expandedContentView.setId(containerViewId);

        FragmentManager fragmentManager = parentActivity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        // commit is asynchronous, so the fragment's view is attached to the holder only after the
        // transaction runs.
        fragmentTransaction.commit();

        _isExpanded = false;
        _expandableButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle decides by isShown, which also needs every ancestor visible, not by
                // _isExpanded. If an ancestor is hidden, a click takes the expand branch.
                if (_expandedContentView.isShown()) {
                    _expandedContentView.setVisibility(View.GONE);
                    // Both callbacks are optional; a null one is simply skipped.
                    if (onClose != null) {
                        onClose.invoke();
                    }
                    _isExpanded = false;
                }
                else {
                    _expandedContentView.setVisibility(View.VISIBLE);
                    if (onOpen != null) {
                        onOpen.invoke();
                    }
                    _isExpanded = true;

                }
            }
        });
    }
}
