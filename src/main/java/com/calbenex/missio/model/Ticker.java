/*
 * Holds one ticker label and its value, both as strings, and copies them through a Parcel via
 * CREATOR.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One figure of the home screen's ticker, such as "Projects Funded" and "12".
 */
public class Ticker implements MissioModel, Parcelable {

    private String title;
    /**
     * value is kept as a string, so nothing here parses or formats it, and "12" stays "12".
     */
    private String value;

    /**
     * Reads title first and then value, the order writeToParcel uses.
     */
    protected Ticker(Parcel in) {
        title = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ticker> CREATOR = new Creator<Ticker>() {
        @Override
        public Ticker createFromParcel(Parcel in) {
            return new Ticker(in);
        }

        @Override
        public Ticker[] newArray(int size) {
            return new Ticker[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
