/*
 * Reads the reply to a follow request: Gson maps the JSON keys success and follower_count onto the
 * fields. Parcelable support carries only followerCount, so after unparcelling, success is left at
 * its default of false.
 */
package com.calbenex.missio.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calbenex.missio.model.MissioModel;

public class FollowProjectResponse implements MissioModel, Parcelable {
    @SerializedName("success")
    private boolean success;

    @SerializedName("follower_count")
    private int followerCount;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order: a single int.
     */
    protected FollowProjectResponse(Parcel in) {
        followerCount = in.readInt();
    }

    public static final Creator<FollowProjectResponse> CREATOR = new Creator<FollowProjectResponse>() {
        @Override
        public FollowProjectResponse createFromParcel(Parcel in) {
            return new FollowProjectResponse(in);
        }

        @Override
        public FollowProjectResponse[] newArray(int size) {
            return new FollowProjectResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only followerCount is written; success does not cross a parcel.
        dest.writeInt(followerCount);
    }

    public int getFollowerCount() {
        return followerCount;
    }
}
