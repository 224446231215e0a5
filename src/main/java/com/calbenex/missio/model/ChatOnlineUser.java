/*
 * Describes a chat user by id, name and avatar, read by Gson from the short JSON keys "id", "n"
 * and "a". It passes between components as a Parcelable whose order is userID, avatar, name.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatOnlineUser implements MissioModel, Parcelable {

    @SerializedName("id")
    private String userID;

    @SerializedName("n")
    private String name;

    @SerializedName("a")
    private String avatar;

    public ChatOnlineUser(String userID, String avatar, String name) {
        this.userID = userID;
        this.avatar = avatar;
        this.name = name;
    }

    /**
     * Lets Gson build an instance through a no-argument constructor before it fills the fields.
     */
    public ChatOnlineUser() {
    }

    /**
     * Only the id is set; name and avatar stay null, which Parcel writes and reads back as null.
     */
    public ChatOnlineUser(String userID) {
        this.userID = userID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userID);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
    }

    /**
     * Reads in the same order writeToParcel writes, which differs from the field declaration
     * order.
     */
    protected ChatOnlineUser(Parcel in) {
        this.userID = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
    }

    public static final Creator<ChatOnlineUser> CREATOR = new Creator<ChatOnlineUser>() {
        @Override
        public ChatOnlineUser createFromParcel(Parcel in) {
            return new ChatOnlineUser(in);
        }

        @Override
        public ChatOnlineUser[] newArray(int size) {
            return new ChatOnlineUser[size];
        }
    };

    public String getUserID() {
        return userID;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}
