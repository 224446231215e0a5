package com.calbenex.missio.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.commons.Constants;
import com.calbenex.missio.fragments.TutorialFragment;
import com.calbenex.missio.service.ServiceHolder;


/**
 * The launcher, and where the app restarts after the session is lost. It sends the start-up
 * requests, shows the tutorial until the user has once gone past it, then opens the home screen.
 */
public class StartupActivity extends MissioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The start-up requests go out once per launch, not again when the screen is re-created.
        if (savedInstanceState == null) {
            ServiceHolder.getStartupService().handleStartUpRequests();
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default of true means a fresh install, with nothing stored yet, shows the tutorial.
        if (!preferences.getBoolean(Constants.SP_FIRST_STARTUP, true)) {
            goToMainActivity();
            // Returns before setContentView, so on later starts this screen never shows a layout.
            return;
        }

        setContentView(R.layout.activity_startup);
        if (savedInstanceState == null) {
            // Added only on first creation; a re-created screen gets the fragment back from the
            // fragment manager.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new TutorialFragment()).commit();
            // The start-up requests post the location only once the user lets the app read it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded only once the user goes past the tutorial, so an interrupted first
                // start shows it again.
                preferences.edit().putBoolean(Constants.SP_FIRST_STARTUP, false).apply();
                goToMainActivity();
            }
        });
    }

    private void goToMainActivity() {
        // Finished so that Back from the home screen leaves the app instead of returning here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
