/*
 * Builds the screen from the Project parcel in "PROJECT" and passes that parcel to each next
 * screen: GiveAmountFragment inside FragmentContainerActivity, ActActivity, and
 * ThankYouShareActivity after a share. Sharing goes through the system chooser with
 * startActivityForResult. onActivityResult then posts the share to the project service, and opens
 * the thank-you screen only if that post succeeds.
 */
package com.calbenex.missio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.GiveAmountFragment;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;

import rx.android.app.AppObservable;
import rx.functions.Action1;


/**
 * "Support this project": the project in "PROJECT" can be given to (while days remain), shared or
 * acted on, each as on the project's own page. It returns no result; the project page refreshes
 * whenever it comes back.
 */
public class SupportActivity extends MissioActivity {

    /**
     * Matched in onActivityResult; other request codes only reach super.
     */
    private static final int REQUEST_CODE_SHARE = 9007;

    /**
     * The extra must be present; onCreate reads the project's name at once.
     */
    private Project project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.support_title);
        project = getIntent().getParcelableExtra("PROJECT");
        ((TextView) findViewById(R.id.tvProjectName)).setText(project.getProjectName());

        View give = findViewById(R.id.btnGive);
        // Days remaining of 0 or less hide Give: 0 gives GONE, 3 gives VISIBLE.
        give.setVisibility(project.getDaysRemaining() > 0 ? View.VISIBLE : View.GONE);
        give.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FragmentContainerActivity.getIntent(SupportActivity.this, GiveAmountFragment.class);
                intent.putExtra("PROJECT", project);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        findViewById(R.id.btnAct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SupportActivity.this, ActActivity.class).putExtra("PROJECT", project));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The same message and link as the share on the project's page.
     */
    private void share() {
        // fromHtml followed by toString keeps only the text, so the link's href is lost and the
        // body reads "Join me in supporting "Name" on Missio! Be a change-maker!".
        String bodyText = Html.fromHtml("Join me in supporting \"" + project.getProjectName() + "\" on " +
                "<a href=\"" + getString(R.string.missio_app) + "\" target=\"_blank\">Missio!</a>" +
                " Be a change-maker!</body></html>").toString();
        // The project's id is appended, and the result is added to the body after a line break.
        String bodyUrl = "https://projects.example/project/" + project.getId();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Missio - Be a change maker!");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, bodyText + "\n" + bodyUrl);
        // The chooser's result comes back under REQUEST_CODE_SHARE.
        startActivityForResult(Intent.createChooser(sharingIntent, "Share via"), REQUEST_CODE_SHARE);
    }

    /**
     * As on the project's page, the share is recorded whatever the chooser answered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHARE) {
            // The thank-you screen opens only when the post succeeds; a failure shows a toast and
            // leaves the user here.
            AppObservable.bindActivity(this, ServiceHolder.getProjectService().postSocialShare(project.getId(), "facebook"))
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            startActivity(new Intent(SupportActivity.this, ThankYouShareActivity.class)
                                    .putExtra(ThankYouShareActivity.INTENT_EXTRA_SHARE_PROJECT, project));
                        }
                    }, new ToastErrorAction(this));
        }
    }
}
