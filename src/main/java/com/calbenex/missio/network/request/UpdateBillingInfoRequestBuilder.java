/*
 * Builds a POST to "api/users/me/billing" that sends billing name, address and card details as
 * body fields and expects BillingInfoData in reply. Each setter is a plain body put, so a later
 * call for the same field replaces the earlier value. A field whose setter is never called is
 * simply absent from the body.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.network.response.BillingInfoData;

public class UpdateBillingInfoRequestBuilder extends MissioRequest.Builder{

    public UpdateBillingInfoRequestBuilder() {
        endPoint("api/users/me/billing").method(MissioRequest.Method.POST)
                .responseType(BillingInfoData.class);
    }

    public UpdateBillingInfoRequestBuilder firstName(String firstName) {
        addBodyParam("firstName", firstName);
        return this;
    }

    public UpdateBillingInfoRequestBuilder lastName(String lastName) {
        addBodyParam("lastName", lastName);
        return this;
    }

    public UpdateBillingInfoRequestBuilder address1(String address1) {
        addBodyParam("address1", address1);
        return this;
    }

    /**
     * A null address2 is still stored under its key, because this setter has no null check, unlike
     * the email check in LoginTwitterUserRequestBuilder.
     */
    public UpdateBillingInfoRequestBuilder address2(String address2) {
        addBodyParam("address2", address2);
        return this;
    }

    public UpdateBillingInfoRequestBuilder country(String country) {
        addBodyParam("country", country);
        return this;
    }

    public UpdateBillingInfoRequestBuilder city(String city) {
        addBodyParam("city", city);
        return this;
    }

    public UpdateBillingInfoRequestBuilder state(String state) {
        addBodyParam("state", state);
        return this;
    }

    public UpdateBillingInfoRequestBuilder zip(String zip) {
        addBodyParam("zip", zip);
        return this;
    }

    /**
     * The card type, number and expiry values are sent exactly as given, with no format check or
     * normalisation here.
     */
    public UpdateBillingInfoRequestBuilder cardType(String cardType) {
        addBodyParam("cardType", cardType);
        return this;
    }

    public UpdateBillingInfoRequestBuilder cardNumber(String cardNumber) {
        addBodyParam("cardNumber", cardNumber);
        return this;
    }

    public UpdateBillingInfoRequestBuilder cardExpiryDate(String cardExpiryDate) {
        addBodyParam("cardExpiryDate", cardExpiryDate);
        return this;
    }

    public UpdateBillingInfoRequestBuilder securityCode(String securityCode) {
        // The body key is "cardCvn", so the name the server sees differs from this method's name.
        addBodyParam("cardCvn", securityCode);
        return this;
    }
}
