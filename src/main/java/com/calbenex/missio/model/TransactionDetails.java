/*
 * Carries a pending gift's transaction id, its four amounts as doubles, the card flag and the
 * masked card details, and copies all eight fields through a Parcel. Only the Parcel constructor
 * assigns them in this class. Nothing here computes totalAmount from the other amounts, so it
 * holds whatever value it was given.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A gift being made: its amounts, and the card on file (masked number and type code), with
 * creditCardValid telling whether that card can pay.
 */
public class TransactionDetails implements MissioModel, Parcelable {

    private String transactionId;
    private boolean creditCardValid;
    private double donationAmount;
    private double generalFundAmount;
    private double transactionFee;
    private double totalAmount;
    private String cardNumber;
    private String cardType;

    protected TransactionDetails(Parcel in) {
        transactionId = in.readString();
        // creditCardValid travels as one byte, 1 for true, and any nonzero byte reads back as
        // true.
        creditCardValid = in.readByte() != 0;
        donationAmount = in.readDouble();
        generalFundAmount = in.readDouble();
        transactionFee = in.readDouble();
        totalAmount = in.readDouble();
        cardNumber = in.readString();
        cardType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeByte((byte) (creditCardValid ? 1 : 0));
        // The four doubles are written in declaration order and read in that order. Reordering
        // them on one side only would silently swap amounts, for example the fee and the total,
        // because all four have the same type and nothing fails.
        dest.writeDouble(donationAmount);
        dest.writeDouble(generalFundAmount);
        dest.writeDouble(transactionFee);
        dest.writeDouble(totalAmount);
        dest.writeString(cardNumber);
        dest.writeString(cardType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionDetails> CREATOR = new Creator<TransactionDetails>() {
        @Override
        public TransactionDetails createFromParcel(Parcel in) {
            return new TransactionDetails(in);
        }

        @Override
        public TransactionDetails[] newArray(int size) {
            return new TransactionDetails[size];
        }
    };

    public String getTransactionId() {
        return transactionId;
    }

    public boolean getCreditCardValid() {
        return creditCardValid;
    }

    public double getDonationAmount() {
        return donationAmount;
    }

    public double getGeneralFundAmount() {
        return generalFundAmount;
    }

    public double getTransactionFee() {
        return transactionFee;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }
}
