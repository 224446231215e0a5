/*
 * Inflates each app layout under the app theme in Robolectric and fails listing every layout that
 * throws, so one broken layout doesn't hide the rest.
 */
package com.calbenex.missio;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    /** R.layout also holds the libraries' layouts: the app's own are the files here. */
    private static final File APP_LAYOUTS = new File("src/main/res/layout");

    @Test
    public void everyAppLayoutInflatesUnderTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File(APP_LAYOUTS, field.getName() + ".xml").isFile()) {
                continue;
            }
            try {
                // field.getInt(null) reads the static resource id; inflating against a throwaway
                // FrameLayout without attaching gives the root its layout params as in real use.
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
                inflated++;
            } catch (RuntimeException e) {
                failures.add(field.getName() + ": " + e);
            }
        }
        assertTrue("layouts that don't inflate: " + failures, failures.isEmpty());
        // Guards against a passing run where the folder path, relative to the working directory,
        // matched nothing.
        assertTrue("no app layout found", inflated > 0);
    }
}
