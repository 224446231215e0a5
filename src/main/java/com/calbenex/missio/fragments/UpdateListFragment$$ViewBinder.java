/*
 * Connects an UpdateListFragment to the views of its inflated layout, and later lets go of them.
 * bind looks up each of the seven views by resource id in the given source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same seven fields back to
 * null.
 */
package com.calbenex.missio.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.calbenex.missio.R;

public class UpdateListFragment$$ViewBinder<T extends UpdateListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found and then cast in turn. The quoted text names the target field, so the
        // finder's error can point to it if the id is absent or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.update_list, "field 'updateList'");
        target.updateList = finder.castView(view, R.id.update_list, "field 'updateList'");
        view = finder.findRequiredView(source, R.id.send_update_container, "field 'sendUpdateContainer'");
        target.sendUpdateContainer = finder.castView(view, R.id.send_update_container, "field 'sendUpdateContainer'");
        view = finder.findRequiredView(source, R.id.ibPhoto, "field 'takePhoto'");
        target.takePhoto = finder.castView(view, R.id.ibPhoto, "field 'takePhoto'");
        view = finder.findRequiredView(source, R.id.etMessage, "field 'textMessage'");
        target.textMessage = finder.castView(view, R.id.etMessage, "field 'textMessage'");
        view = finder.findRequiredView(source, R.id.ivPhoto, "field 'imageMessage'");
        target.imageMessage = finder.castView(view, R.id.ivPhoto, "field 'imageMessage'");
        view = finder.findRequiredView(source, R.id.ibSend, "field 'send'");
        target.send = finder.castView(view, R.id.ibSend, "field 'send'");
        view = finder.findRequiredView(source, R.id.pbSending, "field 'sending'");
        target.sending = finder.castView(view, R.id.pbSending, "field 'sending'");
    }

    @Override
    public void unbind(T target) {
        // The fragment's view fields are null from here until bind runs again, so code that
        // touches them after unbind sees null references.
        target.updateList = null;
        target.sendUpdateContainer = null;
        target.takePhoto = null;
        target.textMessage = null;
        target.imageMessage = null;
        target.send = null;
        target.sending = null;
    }
}
