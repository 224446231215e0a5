/*
 * Holds an organization with its members, its projects and the signed-in user's following and
 * member flags, and copies the whole tree through a Parcel. The nested users and projects go
 * through their own CREATORs. setFollowing is the only setter, so following is the only field that
 * changes here after construction.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An organization, such as a parish, whose id is its parish number. following and member are
 * told for the signed-in user; users are the members.
 */
public class Organization implements MissioModel, Parcelable {

    private int id;
    private String name;
    private String location;
    private boolean following;
    private boolean member;
    /**
     * On a new Organization, users defaults to an empty list while projects stays null, so code
     * that reads projects must allow for null.
     */
    private List<User> users = new ArrayList<>();
    private List<Project> projects;

    public Organization() {
    }

    protected Organization(Parcel in) {
        id = in.readInt();
        name = in.readString();
        location = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        following = in.readByte() != 0;
        member = in.readByte() != 0;
        // The typed lists are read with User.CREATOR and then Project.CREATOR, in the same order
        // writeToParcel writes them. A null list reads back as null.
        users = in.createTypedArrayList(User.CREATOR);
        projects = in.createTypedArrayList(Project.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(location);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeByte((byte) (member ? 1 : 0));
        dest.writeTypedList(users);
        dest.writeTypedList(projects);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel in) {
            return new Organization(in);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isMember() {
        return member;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<Project> getProjects() {
        return projects;
    }
}
