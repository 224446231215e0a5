package com.calbenex.missio.ui;

import android.view.View;
import android.widget.Toast;

/**
 * On long press, shows the hint text as a short toast.
 */
public class HintOnLongClickListener implements View.OnLongClickListener {
    private String hintText;

    public HintOnLongClickListener(String hintText) {
        this.hintText = hintText;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press so no regular click follows.
        Toast.makeText(view.getContext(), hintText, Toast.LENGTH_SHORT).show();
        return true;
    }
}
