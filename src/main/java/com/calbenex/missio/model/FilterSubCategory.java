/*
 * Holds one filter sub-category's number and description, read from JSON by Gson and nested inside
 * FilterCategory, which parcels lists of it with this class's CREATOR.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FilterSubCategory implements MissioModel, Parcelable {

    @SerializedName("sub_category_no")
    private long subCategoryNumber;

    /**
     * Matched to the JSON key "description" by its field name.
     */
    private String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.subCategoryNumber);
        dest.writeString(this.description);
    }

    public FilterSubCategory() {
    }

    /**
     * Reads the long, then the string, the order writeToParcel uses.
     */
    protected FilterSubCategory(Parcel in) {
        this.subCategoryNumber = in.readLong();
        this.description = in.readString();
    }

    /**
     * FilterCategory's Parcel constructor uses this to rebuild its sub-category list.
     */
    public static final Parcelable.Creator<FilterSubCategory> CREATOR = new Parcelable.Creator<FilterSubCategory>() {
        @Override
        public FilterSubCategory createFromParcel(Parcel source) {
            return new FilterSubCategory(source);
        }

        @Override
        public FilterSubCategory[] newArray(int size) {
            return new FilterSubCategory[size];
        }
    };

    public long getSubCategoryNumber() {
        return subCategoryNumber;
    }

    public String getDescription() {
        return description;
    }
}
