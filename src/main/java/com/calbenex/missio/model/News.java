/*
 * Carries an article's title, body, link and image URLs, and copies them through a Parcel so they
 * can pass between Android components. The public no-argument constructor leaves every field
 * except images at its default.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A Vatican news article: its title, its HTML body, its link and the URLs of its images, the
 * first of which is the thumbnail.
 */
public class News implements MissioModel, Parcelable {

    private String title;
    private String html;
    private String url;
    /**
     * Starts as an empty list, so getImages is not null on a freshly constructed News. The Parcel
     * constructor replaces it with the list read back, and a null list written by writeStringList
     * reads back as null.
     */
    private List<String> images = new ArrayList<>();

    public News() {
    }

    protected News(Parcel in) {
        title = in.readString();
        html = in.readString();
        url = in.readString();
        images = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(html);
        dest.writeString(url);
        dest.writeStringList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImages() {
        return images;
    }
}
