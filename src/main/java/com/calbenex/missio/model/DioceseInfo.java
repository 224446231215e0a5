/*
 * Holds a diocese's name and number from the "diocese_name" and "diocese_no" JSON keys, and moves
 * between components as a Parcelable written as number, then name.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DioceseInfo implements MissioModel, Parcelable {

    @SerializedName("diocese_name")
    private String dioceseName;

    @SerializedName("diocese_no")
    private long dioceseNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dioceseNumber);
        dest.writeString(this.dioceseName);
    }

    /**
     * The class's only constructor; it reads the long before the string, matching writeToParcel.
     */
    protected DioceseInfo(Parcel in) {
        this.dioceseNumber = in.readLong();
        this.dioceseName = in.readString();
    }

    /**
     * Lets Parcel and Bundle reads rebuild instances through the protected constructor.
     */
    public static final Parcelable.Creator<DioceseInfo> CREATOR = new Parcelable.Creator<DioceseInfo>() {
        @Override
        public DioceseInfo createFromParcel(Parcel source) {
            return new DioceseInfo(source);
        }

        @Override
        public DioceseInfo[] newArray(int size) {
            return new DioceseInfo[size];
        }
    };

    public long getDioceseNumber() {
        return dioceseNumber;
    }

    public String getDioceseName() {
        return dioceseName;
    }
}
