package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;

/**
 * The signed-in user's billing details; Gson reads the same keys that
 * UpdateBillingInfoRequestBuilder sends. The card number comes back masked.
 */
public class BillingInfoData implements MissioModel {

    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String country;
    private String city;
    private String state;
    private String zip;
    private String cardNumber;
    private String cardExpiryDate;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * A lower-case country code, such as "gb".
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * MM-YYYY, such as "09-2027".
     */
    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }
}
