package com.calbenex.missio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.commons.MissioSharedPreferences;
import com.calbenex.missio.manager.SessionManager;
import com.calbenex.missio.service.ServiceHolder;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;


/**
 * The signed-in user's settings: logging out.
 */
public class SettingsActivity extends MissioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings_title);

        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Forgets the session, the user, the push registration (so the next user's device token is
     * sent again) and the Facebook login, then starts over at the sign-in screen in a new task.
     */
    private void logout() {
        // The token, user and push ID are cleared before the new screen starts, so it sees a
        // signed-out app.
        SessionManager.getInstance().setAuthToken(null);
        ServiceHolder.getUserService().setActiveUser(null);
        MissioSharedPreferences.setGCMRegID(null);
        // LoginManager needs an initialised SDK, and a user who never signed in with Facebook in
        // this process may not have one.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        LoginManager.getInstance().logOut();

        Intent intent = new Intent(this, RegisterAndSignInActivity.class);
        // Clearing the task stops Back from reaching screens of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
