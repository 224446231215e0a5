package com.calbenex.missio;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AppCompat's activities hand out Resources made with the system class loader, where the
 * uninstrumented android-all's classes can't be used, so a drawable that names its class (the
 * framework's default spinner) failed to inflate in them under Robolectric. Such classes are
 * loaded with Robolectric's class loader instead.
 */
@Implements(value = DrawableInflater.class, isInAndroidSdk = false)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) {
        try {
            // Drawable's own loader is the one Robolectric instruments. The class needs a public
            // no-argument constructor.
            return Class.forName(className, true, Drawable.class.getClassLoader())
                    .asSubclass(Drawable.class).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Wrapped in InflateException, the type layout inflation reports.
            throw new InflateException("Class not found " + className, e);
        }
    }
}
