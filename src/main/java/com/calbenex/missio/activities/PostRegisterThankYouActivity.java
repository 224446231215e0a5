package com.calbenex.missio.activities;

import android.os.Bundle;
import android.view.View;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.SearchFragment;


/**
 * Thanks the user once their details are saved: after registering (on top of MainActivity) and
 * after saving billing details. "INTENT_EXTRA_SHOW_EXPLORE" (default true) shows the button that
 * goes on to find projects.
 */
public class PostRegisterThankYouActivity extends MissioActivity {

    /**
     * Intent extra key, read as a boolean; when absent the explore button is shown.
     */
    public static final String INTENT_EXTRA_SHOW_EXPLORE = "INTENT_EXTRA_SHOW_EXPLORE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_register_thank_you);

        View explore = findViewById(R.id.btnExplore);
        // False hides the button, leaving Done as the only way out.
        explore.setVisibility(getIntent().getBooleanExtra(INTENT_EXTRA_SHOW_EXPLORE, true) ? View.VISIBLE : View.GONE);
        explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FragmentContainerActivity.getIntent(PostRegisterThankYouActivity.this, SearchFragment.class));
                // Finished so that Back from the search screen does not return to this thank-you.
                finish();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
