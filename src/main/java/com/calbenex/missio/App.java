package com.calbenex.missio;

import android.app.Application;
import android.content.Context;

import com.calbenex.missio.commons.TypeFaceFilePaths;
import com.calbenex.missio.service.ServiceHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: keeps its context for the code that has none at hand, sets the default font
 * and starts the services.
 */
public class App extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(TypeFaceFilePaths.VAG_ROUNDED_LIGHT)
                .build());

        ServiceHolder.init(this);
    }
}
