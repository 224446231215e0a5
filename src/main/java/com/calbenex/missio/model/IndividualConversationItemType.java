/*
 * Represents one chat message with its text, its send time in seconds and its sender id, read by
 * Gson from "message", "sent" and "from" and passed around as a Parcelable. getPrettyTime turns
 * the time into a display string, and isMe compares the sender with the active user held by
 * UserService.
 */
package com.calbenex.missio.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.calbenex.missio.service.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IndividualConversationItemType implements MissioModel, Parcelable {

    @SerializedName("message")
    private String message;

    /**
     * Seconds since the Unix epoch; getPrettyTime multiplies it by 1000 to get the milliseconds
     * Date expects.
     */
    @SerializedName("sent")
    private long time;

    @SerializedName("from")
    private int userID;

    public IndividualConversationItemType(String message, long time, int userID) {
        this.message = message;
        this.time = time;
        this.userID = userID;
    }

    public IndividualConversationItemType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes message, time and userID; the Parcel constructor reads them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeLong(this.time);
        dest.writeInt(this.userID);
    }

    protected IndividualConversationItemType(Parcel in) {
        this.message = in.readString();
        this.time = in.readLong();
        this.userID = in.readInt();
    }

    public static final Creator<IndividualConversationItemType> CREATOR = new Creator<IndividualConversationItemType>() {
        @Override
        public IndividualConversationItemType createFromParcel(Parcel in) {
            return new IndividualConversationItemType(in);
        }

        @Override
        public IndividualConversationItemType[] newArray(int size) {
            return new IndividualConversationItemType[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public String getPrettyTime(Context context) {
        // Only the year of the message and the year of now are compared, as four-digit strings;
        // formatting uses the device's default time zone and locale, so the year boundary follows
        // local time.
        Date date = new Date(time * 1000);

        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        String yearDate = df.format(date);
        Date now = new Date();
        String yearNow = df.format(now);

        SimpleDateFormat formatter;
        if (yearNow.equals(yearDate)) {
            formatter = new SimpleDateFormat("MMM d, h:mma"); // for the same year, display without year
        } else {
            formatter = new SimpleDateFormat("MMM d yyyy, h:mma");
        }

        return formatter.format(date);
    }

    /**
     * Looked up on each call, so the result follows any change of the active user.
     */
    public boolean isMe() {
        return userID == UserService.getInstance().getActiveUser().getId();
    }

    public int getUserID() {
        return userID;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
