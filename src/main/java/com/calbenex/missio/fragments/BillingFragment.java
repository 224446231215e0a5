/*
 * Collects billing details in a form (name, address, country, US state, card number, expiry and
 * security code) and turns them into a BillingInfoData or a pass/fail check. onCreateView inflates
 * the layout, binds the widgets through BillingFragment$$ViewBinder, fills the country spinner
 * from CountryLookUpUtils and attaches listeners; the getters and setters then read and write
 * those widgets directly. The selected state is not read from its spinner but from
 * spinnerPosition, which SpinnerListener updates, and two parallel lookup chains translate it to
 * and from two-letter codes. allFieldsValid reports the first problem as a Toast, and the text
 * watchers tag edited card fields and insert the dash in the expiry date.
 */
package com.calbenex.missio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbenex.missio.R;
import com.calbenex.missio.network.response.BillingInfoData;
import com.calbenex.missio.util.CountryLookUpUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every getter and setter dereferences a bound widget, so they work only between onCreateView's
 * ButterKnife.bind and BillingFragment$$ViewBinder.unbind; outside that window the fields are
 * null.
 */
public class BillingFragment extends AbsFragment
{
    @Bind(R.id.first_name) EditText firstName;
    @Bind(R.id.last_name) EditText lastName;
    @Bind(R.id.street_address_1) EditText address1;
    @Bind(R.id.street_address_2) EditText address2;
    /**
     * Shows country names, not codes; getCountry and setCountry convert between the two with
     * CountryLookUpUtils.
     */
    @Bind(R.id.country) Spinner country;
    /**
     * Created in onCreateView before any setCountry call, because setCountry asks this adapter for
     * the position of a country name.
     */
    ArrayAdapter<String> countryAdapter;

    @Bind(R.id.city) EditText city;
    /**
     * SpinnerListener mirrors this spinner's selection into spinnerPosition, and getState reads
     * that copy rather than the spinner.
     */
    @Bind(R.id.state) Spinner state;

    @Bind(R.id.zip) EditText zip;
    @Bind(R.id.credit_card) EditText creditCard;
    @Bind(R.id.expiration_date) EditText expirationDate;
    @Bind(R.id.security_code) EditText securityCode;

    /**
     * Argument key for a country code; when it is present in getArguments() at view creation, that
     * country is preselected through setCountry.
     */
    public static final String INTENT_EXTRA_COUNTRY = "INTENT_EXTRA_COUNTRY";

    /**
     * Last position reported by SpinnerListener for the state spinner. It starts at 0, which
     * identifyStateFromSpinnerPosition maps to an empty string, so allFieldsValid reports a
     * missing state until the listener delivers a position from 1 to 51.
     */
    private int spinnerPosition;

    /**
     * Builds and wires the view. The country adapter must be installed before the optional
     * argument is applied, because setCountry looks up positions in countryAdapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment returns the view and the framework attaches it to
        // container.
        View rootView = inflater.inflate(R.layout.fragment_billing, container, false);
        // Fills every @Bind field through BillingFragment$$ViewBinder.bind; the code below relies
        // on those fields being set.
        ButterKnife.bind(this, rootView);

        // The spinner lists whatever CountryLookUpUtils.getCountries() returns, in that order, and
        // setCountry searches these same items by name.
        countryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, CountryLookUpUtils.getCountries());
        // The closed spinner uses R.layout.spinner_item, while the open list uses the platform
        // dropdown row.
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        country.setAdapter(countryAdapter);

        // Arguments are optional; a missing bundle or key leaves the spinner on its first entry,
        // which a Spinner selects by default once the adapter is set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String chosenCountry = arguments.getString(INTENT_EXTRA_COUNTRY);
            // A key stored with a null value is treated as absent, but an empty string still
            // reaches setCountry, which maps it to "us".
            if (chosenCountry != null)
                setCountry(chosenCountry);
        }

        // Only the state spinner gets a selection listener; the country spinner is read on demand
        // through getSelectedItem.
        SpinnerListener spinnerListener = new SpinnerListener();
        state.setOnItemSelectedListener(spinnerListener);

        // Each of the three watchers tags its view "Changed" on every edit, and the expiry watcher
        // also inserts the month-year dash.
        creditCard.addTextChangedListener(new CreditCardTextWatcher());

        expirationDate.addTextChangedListener(new ExpirationDateTextWatcher());

        securityCode.addTextChangedListener(new SecurityCodeTextWatcher());

        return rootView;
    }


    /**
     * Takes a snapshot of the current widget contents without validating them, so call
     * allFieldsValid first if every mandatory value must be present.
     */
    public BillingInfoData getBillingInfoData() {
        BillingInfoData billingInfoData = new BillingInfoData();

        billingInfoData.setFirstName(getFirstName());
        billingInfoData.setLastName(getLastName());
        billingInfoData.setAddress1(getAddress1());
        billingInfoData.setAddress2(getAddress2());
        // The country arrives as a code converted from the displayed name, while the state comes
        // from spinnerPosition and can be an empty string.
        billingInfoData.setCountry(getCountry());
        billingInfoData.setCity(getCity());
        billingInfoData.setState(getState());
        billingInfoData.setZip(getZip());
        billingInfoData.setCardNumber(getCreditCard());
        // The expiry is passed as the raw MM-yyyy text, not as a parsed date.
        billingInfoData.setCardExpiryDate(getExpirationDate());

        return billingInfoData;
    }

    /**
     * Returns the raw EditText text without trimming, so a value of only spaces is not empty and
     * passes the mandatory check in allFieldsValid.
     */
    public String getFirstName() {
        return firstName.getText().toString();
    }

    public void setFirstName(String name) { this.firstName.setText(name); }

    public String getLastName() {
        return lastName.getText().toString();
    }

    public void setLastName(String name) { this.lastName.setText(name); }

    public String getAddress1() {
        return address1.getText().toString();
    }

    public void setAddress1(String addr) { this.address1.setText(addr); }

    public String getAddress2() {
        return address2.getText().toString();
    }

    public void setAddress2(String addr2) { this.address2.setText(addr2); }

    /**
     * Maps the selected display name back to a code. In the round trip, setCountry("us") selects
     * the item equal to CountryLookUpUtils.getCountryName("us"), and this method returns
     * CountryLookUpUtils.getCountryCode of that item.
     */
    public String getCountry() {
        return CountryLookUpUtils.getCountryCode((String) country.getSelectedItem());
    }

    /**
     * Selects the adapter item whose text equals the name for countryCode. It needs
     * countryAdapter, so it must not run before onCreateView.
     */
    public void setCountry(String countryCode) {
        // Null or empty input falls back to "us", so setCountry(null), setCountry("") and
        // setCountry("us") all select the same entry.
        if (countryCode == null || countryCode.isEmpty())
            countryCode = "us";
        // ArrayAdapter.getPosition compares the looked-up name with the adapter items by equals,
        // so the name must match an item exactly; it returns -1 when none does.
        country.setSelection(countryAdapter.getPosition(CountryLookUpUtils.getCountryName(countryCode)));
    }

    public String getCity() {
        return city.getText().toString();
    }

    public void setCity(String city) { this.city.setText(city); }

    String stateString = "";
    /**
     * Derived from spinnerPosition rather than state.getSelectedItemPosition(), so a selection
     * made with setState shows up here only after the spinner has delivered onItemSelected to
     * SpinnerListener.
     */
    public String getState() { return identifyStateFromSpinnerPosition(spinnerPosition); }

    /**
     * Converts the code to a position through getPositionFromState, so an unrecognised code
     * selects position 0. stateCode must be non-null, because getPositionFromState upper-cases it.
     */
    public void setState(String stateCode) {
        state.setSelection(getPositionFromState(stateCode));
    }

    /**
     * Case-insensitive lookup of a two-letter code: "ca" and "CA" both give 5, and codes outside
     * the 51 listed give 0. Each index is the inverse of identifyStateFromSpinnerPosition, so
     * adding or reordering a state means changing both chains the same way.
     */
    private int getPositionFromState(String stateCode) {
        Log.d("PAT SAMPLE", "getPositionFromState state: " + stateCode);
        // The tests run top to bottom and the first matching code wins; stateCode.toUpperCase() is
        // recomputed at every test.
        return stateCode.toUpperCase().equals("AL") ? 1 :
                stateCode.toUpperCase().equals("AK") ? 2 :
                        stateCode.toUpperCase().equals("AZ") ? 3 :
                                stateCode.toUpperCase().equals("AR") ? 4 :
                                        stateCode.toUpperCase().equals("CA") ? 5 :
                                                stateCode.toUpperCase().equals("CO") ? 6 :
                                                        stateCode.toUpperCase().equals("CT") ? 7 :
                                                                stateCode.toUpperCase().equals("DE") ? 8 :
                                                                        stateCode.toUpperCase().equals("DC") ? 9 :
                                                                                stateCode.toUpperCase().equals("FL") ? 10 :
                                                                                        stateCode.toUpperCase().equals("GA") ? 11 :
                                                                                                stateCode.toUpperCase().equals("HI") ? 12 :
                                                                                                        stateCode.toUpperCase().equals("ID") ? 13 :
                                                                                                                stateCode.toUpperCase().equals("IL") ? 14 :
                                                                                                                        stateCode.toUpperCase().equals("IN") ? 15 :
                                                                                                                                stateCode.toUpperCase().equals("IA") ? 16 :
                                                                                                                                        stateCode.toUpperCase().equals("KS") ? 17 :
                                                                                                                                                stateCode.toUpperCase().equals("KY") ? 18 :
                                                                                                                                                        stateCode.toUpperCase().equals("LA") ? 19 :
                                                                                                                                                                stateCode.toUpperCase().equals("ME") ? 20 :
                                                                                                                                                                        stateCode.toUpperCase().equals("MD") ? 21 :
                                                                                                                                                                                stateCode.toUpperCase().equals("MA") ? 22 :
                                                                                                                                                                                        stateCode.toUpperCase().equals("MI") ? 23 :
                                                                                                                                                                                                stateCode.toUpperCase().equals("MN") ? 24 :
                                                                                                                                                                                                        stateCode.toUpperCase().equals("MS") ? 25 :
                                                                                                                                                                                                                stateCode.toUpperCase().equals("MO") ? 26 :
                                                                                                                                                                                                                        stateCode.toUpperCase().equals("MT") ? 27 :
                                                                                                                                                                                                                                stateCode.toUpperCase().equals("NE") ? 28 :
                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("NV") ? 29 :
                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("NH") ? 30 :
                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("NJ") ? 31 :
                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("NM") ? 32 :
                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("NY") ? 33 :
                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("NC") ? 34 :
                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("ND") ? 35 :
                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("OH") ? 36 :
                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("OK") ? 37 :
                                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("OR") ? 38 :
                                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("PA") ? 39 :
                                                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("RI") ? 40 :
                                                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("SC") ? 41 :
                                                                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("SD") ? 42 :
                                                                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("TN") ? 43 :
                                                                                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("TX") ? 44 :
                                                                                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("UT") ? 45 :
                                                                                                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("VT") ? 46 :
                                                                                                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("VA") ? 47 :
                                                                                                                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("WA") ? 48 :
                                                                                                                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("WV") ? 49 :
                                                                                                                                                                                                                                                                                                                                                                                                                stateCode.toUpperCase().equals("WI") ? 50 :
                                                                                                                                                                                                                                                                                                                                                                                                                        stateCode.toUpperCase().equals("WY") ? 51 : 0;
    }

    /**
     * Inverse of getPositionFromState: 1 gives "AL", 9 gives "DC" and 51 gives "WY", while 0,
     * negative or larger positions give "". getState and allFieldsValid use that empty string to
     * detect that no state is chosen.
     */
    private String identifyStateFromSpinnerPosition(int position) {
        return position == 1 ? "AL" :    //Alabama
                position == 2  ? "AK" :  //Alaska
                        position == 3  ? "AZ" :  //Arizona
                                position == 4  ? "AR" :  //Arkansas
                                        position == 5  ? "CA" :  //California
                                                position == 6  ? "CO" :  //Colorado
                                                        position == 7  ? "CT" :  //Connecticut
                                                                position == 8  ? "DE" :  //Delaware
                                                                        position == 9  ? "DC" :  //District of Columbia
                                                                                position == 10 ? "FL" :  //Florida
                                                                                        position == 11 ? "GA" :  //Georgia
                                                                                                position == 12 ? "HI" :  //Hawaii
                                                                                                        position == 13 ? "ID" :  //Idaho
                                                                                                                position == 14 ? "IL" :  //Illinois
                                                                                                                        position == 15 ? "IN" :  //Indiana
                                                                                                                                position == 16 ? "IA" :  //Iowa
                                                                                                                                        position == 17 ? "KS" :  //Kansas
                                                                                                                                                position == 18 ? "KY" :  //Kentucky
                                                                                                                                                        position == 19 ? "LA" :  //Louisiana
                                                                                                                                                                position == 20 ? "ME" :  //Maine
                                                                                                                                                                        position == 21 ? "MD" :  //Maryland
                                                                                                                                                                                position == 22 ? "MA" :  //Massachusetts
                                                                                                                                                                                        position == 23 ? "MI" : //Michigan
                                                                                                                                                                                                position == 24 ? "MN" :  //Minnesota
                                                                                                                                                                                                        position == 25 ? "MS" :  //Mississippi
                                                                                                                                                                                                                position == 26 ? "MO" :  //Missouri
                                                                                                                                                                                                                        position == 27 ? "MT" :  //Montana
                                                                                                                                                                                                                                position == 28 ? "NE" :  //Nebraska
                                                                                                                                                                                                                                        position == 29 ? "NV" :  //Nevada
                                                                                                                                                                                                                                                position == 30 ? "NH" :  //New Hampshire
                                                                                                                                                                                                                                                        position == 31 ? "NJ" :  //New Jersey
                                                                                                                                                                                                                                                                position == 32 ? "NM" :  //New Mexico
                                                                                                                                                                                                                                                                        position == 33 ? "NY" :  //New York
                                                                                                                                                                                                                                                                                position == 34 ? "NC" :  //North Carolina
                                                                                                                                                                                                                                                                                        position == 35 ? "ND" :  //North Dakota
                                                                                                                                                                                                                                                                                                position == 36 ? "OH" :  //Ohio
                                                                                                                                                                                                                                                                                                        position == 37 ? "OK" :  //Oklahoma
                                                                                                                                                                                                                                                                                                                position == 38 ? "OR" :  //Oregon
                                                                                                                                                                                                                                                                                                                        position == 39 ? "PA" :  //Pennsylvania
                                                                                                                                                                                                                                                                                                                                position == 40 ? "RI" :  //Rhode Island
                                                                                                                                                                                                                                                                                                                                        position == 41 ? "SC" :  //South Carolina
                                                                                                                                                                                                                                                                                                                                                position == 42 ? "SD" :  //South Dakota
                                                                                                                                                                                                                                                                                                                                                        position == 43 ? "TN" :  //Tennessee
                                                                                                                                                                                                                                                                                                                                                                position == 44 ? "TX" :  //Texas
                                                                                                                                                                                                                                                                                                                                                                        position == 45 ? "UT" :  //Utah
                                                                                                                                                                                                                                                                                                                                                                                position == 46 ? "VT" :  //Vermont
                                                                                                                                                                                                                                                                                                                                                                                        position == 47 ? "VA" :  //Virginia
                                                                                                                                                                                                                                                                                                                                                                                                position == 48 ? "WA" :  //Washington
                                                                                                                                                                                                                                                                                                                                                                                                        position == 49 ? "WV" :  //West Virginia
                                                                                                                                                                                                                                                                                                                                                                                                                position == 50 ? "WI" :  //Wisconsin
                                                                                                                                                                                                                                                                                                                                                                                                                        position == 51 ? "WY" :  //Wyoming
                                                                                                                                                                                                                                                                                                                                                                                                                                "";
    }

    /**
     * Returns the raw text; allFieldsValid checks only that it is non-empty, not its format.
     */
    public String getZip() {
        return zip.getText().toString();
    }

    public void setZip(String zip) { this.zip.setText(zip); }

    /**
     * Removes every '-' before returning, so "1234-5678" yields "12345678". Only dashes are
     * removed; spaces stay.
     */
    public String getCreditCard() {
        String newString = creditCard.getText().toString().replace("-", "");
        return newString;
    }

    /**
     * setText notifies CreditCardTextWatcher, so the card view is tagged "Changed" even when it is
     * filled from code.
     */
    public void setCreditCard(String creditCardNumberString ) { this.creditCard.setText(creditCardNumberString); }

    /**
     * Returned as typed and expected in MM-yyyy form; allFieldsValid parses it with that pattern,
     * and getBillingInfoData passes it on unchanged.
     */
    public String getExpirationDate() {
        return expirationDate.getText().toString();
    }

    /**
     * setText runs ExpirationDateTextWatcher, so setting a two-character value such as "07" on a
     * field that held fewer characters appends a dash and gives "07-".
     */
    public void setExpirationDate(String expirationDateString ) { this.expirationDate.setText(expirationDateString); }

    public String getSecurityCode() {
        return securityCode.getText().toString();
    }

    /**
     * setText runs SecurityCodeTextWatcher, which tags the view "Changed".
     */
    public void setSecurityCode(String s) {
        this.securityCode.setText(s);
    }



     /**
     * Validate the user input for mandatory fields and the expiration date.
     * If all provided data validates successfully, return true
     */
    public boolean allFieldsValid(Context appContext) {
        // Stays false on every failure path; each call shows at most one Toast, for the first
        // check that fails.
        boolean isSuccess = false;


        /* Capture all empty mandatory fields */
        if (getFirstName().isEmpty()) {
            Toast.makeText(appContext, appContext.getString(R.string.first_name_required_prompt), Toast.LENGTH_SHORT).show();
        } else if (getLastName().isEmpty()) {
            Toast.makeText(appContext, appContext.getString(R.string.lastname_required_prompt), Toast.LENGTH_SHORT).show();
        } else if (getAddress1().isEmpty()) {
            Toast.makeText(appContext, appContext.getString(R.string.address_required_prompt), Toast.LENGTH_SHORT).show();
        } else if (getCity().isEmpty()) {
            Toast.makeText(appContext, appContext.getString(R.string.city_required_prompt), Toast.LENGTH_SHORT).show();
        } else if (getState().isEmpty()) {
            // getState is empty whenever spinnerPosition is outside 1 to 51, including the initial
            // 0.
            Toast.makeText(appContext, appContext.getString(R.string.state_required_prompt), Toast.LENGTH_SHORT).show();
        } else if (getZip().isEmpty()) {
            Toast.makeText(appContext, appContext.getString(R.string.zip_required_prompt), Toast.LENGTH_SHORT).show();
        } else if (getCreditCard().isEmpty()) {
            // getCreditCard strips dashes first, so a field holding only "-" characters counts as
            // empty.
            Toast.makeText(appContext, appContext.getString(R.string.enter_cc_prompt), Toast.LENGTH_SHORT).show();
        } else {

            // The expiry is checked only once every mandatory field is present: the date check
            // runs first when the text parses, then the format check.
            String target = getExpirationDate();
            Calendar cal = Calendar.getInstance();
            // The cutoff is the current moment minus one month, keeping today's day and time. On
            // day 15 of month M, lastMonth is day 15 of M-1, so an expiry of M-1 parses to day 1
            // of M-1, falls before the cutoff and is rejected, while M parses to day 1 of M and
            // passes. Calendar.add clamps the day, so the 31st becomes the last day of a shorter
            // previous month.
            cal.add(Calendar.MONTH, -1);
            Date lastMonth = cal.getTime();
            // Locale.ENGLISH keeps parsing independent of the device locale; the pattern has no
            // day field, so parsed dates fall on the first of the month at midnight.
            DateFormat df = new SimpleDateFormat("MM-yyyy", Locale.ENGLISH);
            try {
                // DateFormat.parse(String) may stop before the end of the text, so the regex check
                // below is still needed to reject trailing characters.
                Date result = df.parse(target);
                System.out.println(result);
                // Only an expiry before the cutoff returns early; later dates fall through to the
                // format check.
                if (result.before(lastMonth)) {
                    Toast.makeText(appContext, "Expiration date is invalid", Toast.LENGTH_SHORT).show();
                    return isSuccess;
                }
            } catch (ParseException e) {
            }

            // Text that does not parse skips the date check and lands here, so the pattern alone
            // decides. The text must be exactly two digits, a dash and four digits, so a one-digit
            // month or a two-digit year fails.
            String regex = "^\\d\\d-\\d\\d\\d\\d$";
            if (!getExpirationDate().matches(regex)) {
                Toast.makeText(appContext, "Expiration date invalid", Toast.LENGTH_SHORT).show();
            } else {
                // Reached only when every mandatory field is non-empty, the date either did not
                // parse or is not before the cutoff, and the text matches the pattern.
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * Sets the card view's tag to "Changed" on every text change, including changes from
     * setCreditCard, because setText also notifies watchers.
     */
    private class CreditCardTextWatcher implements TextWatcher {
        int length = 0;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String text = creditCard.getText().toString();
            length = text.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            creditCard.setTag("Changed");
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
    /**
     * Inserts the dash after a two-digit month. With "0" in the field, typing "7" makes
     * beforeTextChanged record 1 and afterTextChanged see "07" (length 2, and 1 < 2), so the text
     * becomes "07-" with the cursor at the end.
     */
    private class ExpirationDateTextWatcher implements TextWatcher {
        /**
         * Length of the field before the current change; beforeTextChanged writes it and
         * afterTextChanged compares against it to tell typing from deleting.
         */
        int length = 0;
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the view rather than charSequence; at this point both hold the text before the
            // change.
            String text = expirationDate.getText().toString();
            length = text.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Tags the view "Changed" on every edit, including the dash this watcher inserts
            // itself.
            expirationDate.setTag("Changed");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = expirationDate.getText().toString();
            // Backspacing from "07-" to "07" gives a before-length of 3 and an after-length of 2,
            // so no dash is re-added and the user can delete it.
            if(text.length() == 2 && length < text.length()) {//if there are two chars and user is adding not removing text (length < text.length)
                // setText re-enters this watcher; on that nested pass the text "07-" has length 3,
                // so the condition fails and the watcher does not loop.
                expirationDate.setText(text+"-");
                int ammountOfChars = expirationDate.getText().length();
                // Moves the cursor past the new dash, because replacing the text with setText
                // would otherwise leave the cursor at the start.
                expirationDate.setSelection(ammountOfChars, ammountOfChars);
                return;
            }
        }
    }

    /**
     * Only tags the security-code view "Changed" on each text change; it does not reformat the
     * input.
     */
    private class SecurityCodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            securityCode.setTag("Changed");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Keeps spinnerPosition in step with the state spinner; identifyStateFromSpinnerPosition later
     * translates the recorded position into a code.
     */
    public class SpinnerListener implements AdapterView.OnItemSelectedListener
     {
         @Override
         public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
             Log.d("PAT SAMPLE", "spinner " + pos + id);
             // pos is the 0-based adapter position, and position 0 maps to no state code.
             spinnerPosition = pos;
         }

         /**
          * Leaves spinnerPosition unchanged, so getState keeps returning the last selected state.
          */
         @Override
         public void onNothingSelected(AdapterView<?> adapterView) {

         }
     }
}
