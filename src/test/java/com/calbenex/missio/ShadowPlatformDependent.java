package com.calbenex.missio;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import rx.internal.util.PlatformDependent;

/**
 * RxJava 1.0 asks for android.os.Build.VERSION through the system class loader, where the
 * uninstrumented android-all cannot initialize it, so every scheduler failed to start under
 * Robolectric. RxJava gets the SDK level of Robolectric's phone instead.
 */
@Implements(value = PlatformDependent.class, isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        // Read here, it comes through Robolectric's class loader, so it follows the SDK level the
        // test runs with.
        return Build.VERSION.SDK_INT;
    }
}
