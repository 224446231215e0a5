package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an update was posted to: a project or an organization (type "project" or
 * "organization"), with its name and image URL. imageId, a drawable shown when there is no
 * image URL, is set only on updates made in the app.
 */
public class UpdateSource implements MissioModel, Parcelable {

    private int id;
    private String type;
    private String name;
    private String image;
    /**
     * 0 unless set, and 0 is also what a parcel or Gson gives when nothing set it.
     */
    private int imageId;

    /**
     * Leaves imageId at 0, so a source made this way has no drawable.
     */
    public UpdateSource(int id, String type, String name, String image) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.image = image;
    }

    /**
     * Reads in writeToParcel order: id, type, name, image, imageId.
     */
    protected UpdateSource(Parcel in) {
        id = in.readInt();
        type = in.readString();
        name = in.readString();
        image = in.readString();
        imageId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(imageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateSource> CREATOR = new Creator<UpdateSource>() {
        @Override
        public UpdateSource createFromParcel(Parcel in) {
            return new UpdateSource(in);
        }

        @Override
        public UpdateSource[] newArray(int size) {
            return new UpdateSource[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getImageId() {
        return imageId;
    }

    /**
     * Package-private, so only code in the model package, such as Update.Builder, can set it.
     */
    void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
