/*
 * A Gson-filled object of ten string fields for a user's billing name, address and card. Each
 * field is read from the JSON key of the same name and is null when that key is absent. Nothing is
 * validated or reformatted, so values arrive exactly as the server sent them.
 */
package com.calbenex.missio.network.response;

import com.calbenex.missio.model.MissioModel;

/**
 * The signed-in user's billing details; Gson reads the same keys that
 * UpdateBillingInfoRequestBuilder sends. The card number comes back masked.
 */
public class BillingInfoData implements MissioModel {

    /**
     * Gson matches these field names to JSON keys by default, so renaming a field stops it being
     * read or sent unless a serialized name is added.
     */
    private String firstName;
    private String lastName;
    private String address1;
    private String address2;
    private String country;
    private String city;
    private String state;
    private String zip;
    /**
     * Kept as text, so masking characters and leading zeros survive; don't parse it as a number.
     */
    private String cardNumber;
    /**
     * Held as MM-YYYY text rather than a date, so any comparison must parse it first.
     */
    private String cardExpiryDate;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * MM-YYYY, such as "09-2027".
     */
    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }
}
