/*
 * Holds a suggested amount and its description, and copies them through a Parcel so they can pass
 * between Android components. Only the Parcel constructor assigns the fields in this class.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A suggested gift to a project: an amount and what it pays for.
 */
public class Donation implements MissioModel, Parcelable {

    private long amount;
    private String description;

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one order without the
     * other would shift every later value.
     */
    protected Donation(Parcel in) {
        amount = in.readLong();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(amount);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Donation> CREATOR = new Creator<Donation>() {
        @Override
        public Donation createFromParcel(Parcel in) {
            return new Donation(in);
        }

        @Override
        public Donation[] newArray(int size) {
            return new Donation[size];
        }
    };

    public long getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }
}
