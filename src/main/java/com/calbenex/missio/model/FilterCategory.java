/*
 * Holds one filter category, its number and description, with its list of FilterSubCategory
 * entries nested under "sub_categories" in the JSON and in the Parcel.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterCategory implements MissioModel, Parcelable {

    @SerializedName("category_no")
    private long categoryNumber;

    /**
     * Has no SerializedName, so Gson matches the JSON key "description" by the field name.
     */
    private String description;

    @SerializedName("sub_categories")
    private List<FilterSubCategory> subCategoryList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.categoryNumber);
        dest.writeString(this.description);
        // The sub-categories are written after the two scalars, and the Parcel constructor reads
        // them last through FilterSubCategory.CREATOR; a null list is written as a marker and
        // comes back as null.
        dest.writeTypedList(this.subCategoryList);
    }

    protected FilterCategory(Parcel in) {
        this.categoryNumber = in.readLong();
        this.description = in.readString();
        this.subCategoryList = in.createTypedArrayList(FilterSubCategory.CREATOR);
    }

    public static final Parcelable.Creator<FilterCategory> CREATOR = new Parcelable.Creator<FilterCategory>() {
        @Override
        public FilterCategory createFromParcel(Parcel source) {
            return new FilterCategory(source);
        }

        @Override
        public FilterCategory[] newArray(int size) {
            return new FilterCategory[size];
        }
    };

    public long getCategoryNumber() {
        return categoryNumber;
    }

    public String getDescription() {
        return description;
    }

    public List<FilterSubCategory> getSubCategoryList() {
        return subCategoryList;
    }
}
