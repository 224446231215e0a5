/*
 * Holds the id, name and type of a project's organization, and rebuilds them from a Parcel through
 * CREATOR so the value can cross Android components. Only the Parcel constructor assigns the
 * fields in this class.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An organization a project belongs to; type is, for example, "diocese" or "parish".
 */
public class OrganizationInfo implements MissioModel, Parcelable {

    private int id;
    private String name;
    private String type;

    /**
     * Reads the int and the two strings in the exact order writeToParcel writes them. A mismatch
     * would read the name as the type.
     */
    protected OrganizationInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrganizationInfo> CREATOR = new Creator<OrganizationInfo>() {
        @Override
        public OrganizationInfo createFromParcel(Parcel in) {
            return new OrganizationInfo(in);
        }

        @Override
        public OrganizationInfo[] newArray(int size) {
            return new OrganizationInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
