/*
 * Contact screen where the user picks a subject and types a message, then hands both to an e-mail
 * app. onCreate fetches the user service and logs a "Contact" page impression, and onCreateView
 * inflates and binds the layout and sets up the action bar. onViewCreated then fills the subject
 * spinner and attaches the send listener, which builds the mail intent from the current spinner
 * and text values.
 */
package com.calbenex.missio.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

public class ContactFragment extends AbsFragment {

    @Bind(R.id.spnrSubject) Spinner subjectSpinner;
    @Bind(R.id.etMessage) EditText messageEditText;
    @Bind(R.id.btnSend) Button sendButton;

    private UserService userService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = ServiceHolder.getUserService();
        ServiceHolder.getLoggingService().logPageImpression("Contact");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in; attachToRoot is
        // false because the framework attaches the returned view.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, rootView);

        // The host must be an AppCompatActivity with a support action bar, because both the cast
        // and the action-bar calls below depend on it.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.about_contact));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subjects come from the contact_subjects string-array resource, and whichever item is
        // selected when Send is tapped becomes the mail subject.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.contact_subjects,
                android.R.layout.simple_list_item_1);
        subjectSpinner.setAdapter(adapter);

        sendButton.setOnClickListener(sendButtonClickListener);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    // Opens an e-mail chooser prefilled with the selected subject and the message text.
    private View.OnClickListener sendButtonClickListener = new View.OnClickListener() {
        // The mailto address comes from the missio_contact_email string resource, and the chooser
        // lets the user pick which app handles ACTION_SENDTO.
        @Override
        public void onClick(View v) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto",getString(R.string.missio_contact_email), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, (String) subjectSpinner.getSelectedItem());
            emailIntent.putExtra(Intent.EXTRA_TEXT, messageEditText.getText().toString());
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }
    };
}
