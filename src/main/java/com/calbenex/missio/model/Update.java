package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbenex.missio.service.UserService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A post to a project's or an organization's feed. Gson reads message, createdAt (UTC,
 * yyyy-MM-dd'T'HH:mm:ss.SSS'Z'), mediaType ("image/jpeg", "video/mp4" or none), mediaUrl, user
 * (the author) and updateSource. photoData only holds the picture of an update made in the app
 * and not yet loaded back from the server.
 */
public class Update implements MissioModel, Parcelable {

    public enum UpdateMediaType {
        PHOTO,
        VIDEO
    }

    private String message;
    private String createdAt;
    private String mediaType;
    private String mediaUrl;
    private User user;
    private UpdateSource updateSource;
    /**
     * transient keeps Gson from reading or writing the bytes, but writeToParcel still carries
     * them.
     */
    private transient byte[] photoData;

    /**
     * Private, so outside the parcel constructor only Builder and Gson make an Update.
     */
    private Update() {
    }

    protected Update(Parcel in) {
        message = in.readString();
        createdAt = in.readString();
        mediaType = in.readString();
        mediaUrl = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        updateSource = in.readParcelable(UpdateSource.class.getClassLoader());
        // createByteArray gives null where null was written, which is the case for every update
        // read from the server.
        photoData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(createdAt);
        dest.writeString(mediaType);
        dest.writeString(mediaUrl);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(updateSource, flags);
        dest.writeByteArray(photoData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public User getUser() {
        return user;
    }

    public UpdateSource getUpdateSource() {
        return updateSource;
    }

    public byte[] getPhotoData() {
        return photoData;
    }

    /**
     * Makes the update the active user has just posted, to show before the server has it: a
     * photo with its bytes, or a video with only a drawable for its source.
     */
    public static class Builder {

        /**
         * build() stamps and returns this same object each time, so one Builder makes one update.
         */
        private final Update update = new Update();

        /**
         * mediaType and photoData stay null. The drawable id is set on the given UpdateSource,
         * which is changed in place.
         */
        public Builder(UpdateSource updateSource, int imageId) {
            updateSource.setImageId(imageId);
            update.updateSource = updateSource;
        }

        public Builder(UpdateSource updateSource, byte[] photoData) {
            update.updateSource = updateSource;
            // The same type string the server sends for photos.
            update.mediaType = "image/jpeg";
            update.photoData = photoData;
        }

        public Update build() {
            // Same pattern and UTC zone as the server's createdAt, so a local update reads like a
            // server one. Locale.US keeps the digits ASCII whatever the device locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            update.createdAt = format.format(new Date());
            update.user = UserService.getInstance().getActiveUser();
            return update;
        }
    }
}
