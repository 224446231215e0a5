/*
 * Reads the Project parcel and puts its name into the thank-you message. One button posts the
 * email field's text to the project service and clears the field on success; the other closes the
 * screen.
 */
package com.calbenex.missio.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbenex.missio.R;
import com.calbenex.missio.model.Project;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;

import rx.android.app.AppObservable;
import rx.functions.Action1;


/**
 * Thanks the user for sharing the project in "INTENT_EXTRA_SHARE_PROJECT", and offers to share it
 * by email too: the addresses go to the server as typed.
 */
public class ThankYouShareActivity extends MissioActivity {

    public static final String INTENT_EXTRA_SHARE_PROJECT = "INTENT_EXTRA_SHARE_PROJECT";

    /**
     * Required: onCreate reads its name at once, and shareByEmail uses its id.
     */
    private Project project;
    private EditText emails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you_share);
        project = getIntent().getParcelableExtra(INTENT_EXTRA_SHARE_PROJECT);

        ((TextView) findViewById(R.id.tvMessage)).setText(getString(R.string.thank_you_share_message, project.getProjectName()));
        emails = (EditText) findViewById(R.id.etEmails);
        findViewById(R.id.btnShareByEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByEmail();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void shareByEmail() {
        // Text of only spaces trims to empty, so nothing is sent and nothing is shown.
        String emailList = emails.getText().toString().trim();
        if (TextUtils.isEmpty(emailList)) {
            return;
        }
        AppObservable.bindActivity(this, ServiceHolder.getProjectService().postEmailShare(project.getId(), emailList))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The field is cleared only on success, so after a failure the text stays
                        // for another try.
                        emails.setText("");
                        Toast.makeText(ThankYouShareActivity.this, R.string.thank_you_share_email_sent, Toast.LENGTH_LONG).show();
                    }
                }, new ToastErrorAction(this));
    }
}
