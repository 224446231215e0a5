package com.calbenex.missio.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.AbsFragment;
import com.calbenex.missio.fragments.ProjectDetailsFragment;


/**
 * Hosts one fragment under a toolbar. The fragment gets the intent's extras as its arguments, and
 * back and up go through its AbsFragment.onBackPressed. A project link opens the project details.
 */
public class FragmentContainerActivity extends MissioActivity {

    private static final String EXTRA_FRAGMENT_CLASS = "FRAGMENT_CLASS";
    private static final String EXTRA_THEME = "THEME";

    public static Intent getIntent(Context context, Class<?> fragmentClass) {
        return getIntent(context, fragmentClass, -1);
    }

    /**
     * The theme is a style resource id, or -1 for the default theme. Both extras are always put,
     * so the fragment's arguments are never null.
     */
    public static Intent getIntent(Context context, Class<?> fragmentClass, int theme) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_THEME, theme);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, -1);
        if (theme != -1) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A themed screen brings its own toolbar and sets it as the action bar itself.
        if (theme != -1) {
            toolbar.setVisibility(View.GONE);
        }

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras();
            String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
            Uri link = getIntent().getData();
            if (fragmentClass == null && link != null) {
                // A shared project link: https://projects.example/project/<id>
                fragmentClass = ProjectDetailsFragment.class.getName();
                arguments = new Bundle();
                arguments.putString(ProjectDetailsFragment.EXTRA_PROJECT_ID, link.getLastPathSegment());
            }
            Fragment fragment = Fragment.instantiate(this, fragmentClass, arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof AbsFragment) {
            AbsFragment absFragment = (AbsFragment) fragment;
            // Opened from outside the app: going back leads into the app rather than out of it.
            if (absFragment.isDeepLink && isTaskRoot()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
            if (absFragment.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
