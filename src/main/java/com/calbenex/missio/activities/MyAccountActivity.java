package com.calbenex.missio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calbenex.missio.R;
import com.calbenex.missio.fragments.AccountPersonalFragment;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.rx.DismissDialogToastAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The signed-in user's account: AccountPersonalFragment holds the form (and changes the picture by
 * itself); Save sends it.
 */
public class MyAccountActivity extends AppCompatActivity {

    private AccountPersonalFragment accountFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.my_account_title);

        if (savedInstanceState == null) {
            accountFragment = new AccountPersonalFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.flAccount, accountFragment).commit();
        } else {
            accountFragment = (AccountPersonalFragment) getSupportFragmentManager().findFragmentById(R.id.flAccount);
        }

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * A new password goes with the current one; a changed email with the password typed as the
     * current one; otherwise only the profile fields are sent.
     */
    private void save() {
        AccountPersonalFragment form = accountFragment;
        UserService userService = ServiceHolder.getUserService();
        Observable<User> observable;
        if (!TextUtils.isEmpty(form.getNewPassword())) {
            observable = userService.updateSelfNewPassword(form.getEmail(), form.getFirstName(), form.getLastName(),
                    form.getCurrentPassword(), form.getNewPassword(), form.getCountry(), form.getCity(),
                    form.getState(), form.getZip(), form.getIsCatholic(), form.getOrganizationId());
        } else if (form.didEmailChange()) {
            observable = userService.updateSelfWithPassword(form.getEmail(), form.getFirstName(), form.getLastName(),
                    form.getCurrentPassword(), form.getCountry(), form.getCity(), form.getState(), form.getZip(),
                    form.getIsCatholic(), form.getOrganizationId());
        } else {
            observable = userService.updateSelf(form.getFirstName(), form.getLastName(), form.getCountry(),
                    form.getCity(), form.getState(), form.getZip(), form.getIsCatholic(), form.getOrganizationId());
        }

        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        AppObservable.bindActivity(this, observable).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                dialog.dismiss();
                Toast.makeText(MyAccountActivity.this, R.string.my_account_saved, Toast.LENGTH_LONG).show();
                finish();
            }
        }, new DismissDialogToastAction(this, dialog));
    }
}
