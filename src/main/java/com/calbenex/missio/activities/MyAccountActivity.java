package com.calbenex.missio.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenex.missio.R;
import com.calbenex.missio.adapters.PagerAdapter;
import com.calbenex.missio.fragments.AccountPersonalFragment;
import com.calbenex.missio.fragments.BillingFragment;
import com.calbenex.missio.model.User;
import com.calbenex.missio.network.response.BillingInfoData;
import com.calbenex.missio.network.rx.DismissDialogToastAction;
import com.calbenex.missio.network.rx.ToastErrorAction;
import com.calbenex.missio.service.ServiceHolder;
import com.calbenex.missio.service.UserService;
import com.calbenex.missio.util.CreditCardUtils;

import java.util.Arrays;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;


/**
 * The signed-in user's account, in two pages: AccountPersonalFragment holds the personal form (and
 * changes the picture by itself), BillingFragment the stored billing details. Save sends the page
 * shown.
 */
public class MyAccountActivity extends MissioActivity {

    private AccountPersonalFragment accountFragment;
    private BillingFragment billingFragment;
    private ViewPager pager;
    private boolean billingLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.my_account_title);

        pager = (ViewPager) findViewById(R.id.vpAccount);
        if (savedInstanceState == null) {
            accountFragment = new AccountPersonalFragment();
            billingFragment = new BillingFragment();
        } else {
            // the pager finds its restored pages again under the names it gave them
            accountFragment = (AccountPersonalFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpAccount + ":0");
            billingFragment = (BillingFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpAccount + ":1");
        }
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(accountFragment, billingFragment),
                Arrays.asList(getString(R.string.my_account_personal), getString(R.string.my_account_billing))));
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.pstsAccount);
        tabs.setViewPager(pager);
        // the stored billing details are loaded when their page is first shown (a restored page
        // keeps what it showed)
        billingLoaded = savedInstanceState != null;
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1 && !billingLoaded) {
                    billingLoaded = true;
                    loadBilling();
                }
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() == 0) {
                    save();
                } else {
                    saveBilling();
                }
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

    /**
     * Fills the billing page with the stored details, when there are any.
     */
    private void loadBilling() {
        AppObservable.bindActivity(this, ServiceHolder.getUserService().getBillingInfo()).subscribe(new Action1<BillingInfoData>() {
            @Override
            public void call(BillingInfoData billing) {
                if (billing.getCardNumber() != null) {
                    billingFragment.setFirstName(billing.getFirstName());
                    billingFragment.setLastName(billing.getLastName());
                    billingFragment.setAddress1(billing.getAddress1());
                    billingFragment.setAddress2(billing.getAddress2());
                    billingFragment.setCountry(billing.getCountry());
                    billingFragment.setCity(billing.getCity());
                    billingFragment.setState(billing.getState());
                    billingFragment.setZip(billing.getZip());
                    billingFragment.setCreditCard(billing.getCardNumber());
                    billingFragment.setExpirationDate(billing.getCardExpiryDate());
                }
            }
        }, new ToastErrorAction(this));
    }

    /**
     * Sends the billing details once BillingFragment finds them complete, as the give flow does.
     */
    private void saveBilling() {
        BillingFragment form = billingFragment;
        if (!form.allFieldsValid(this)) {
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
        AppObservable.bindActivity(this, ServiceHolder.getUserService().updateBillingInfo(form.getFirstName(),
                form.getLastName(), form.getAddress1(), form.getAddress2(), form.getCountry(), form.getCity(),
                form.getState(), form.getZip(), CreditCardUtils.findCardTypeCode(form.getCreditCard()),
                form.getCreditCard(), form.getExpirationDate(), form.getSecurityCode()))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean saved) {
                        dialog.dismiss();
                        Toast.makeText(MyAccountActivity.this, R.string.my_account_saved, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }, new DismissDialogToastAction(this, dialog));
    }
}
