/*
 * Holds a user's profile, location parts, organization id, role flags and activity counts, and
 * copies all nineteen fields through a Parcel. getFullName and getLocation build display strings
 * from the parts with the private join, which drops null or empty pieces before joining. setId is
 * the only setter, so id is the only field that changes here after construction.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A Missio user, read by Gson from keys named as the fields; the active user is also kept as
 * JSON in the preferences. An id of 0 or less means no known user, and an orgId of 0 or less
 * means no organization.
 */
public class User implements MissioModel, Parcelable {

    private int id;
    private String firstName;
    private String lastName;
    private String email;
    private String image;
    private String country;
    private String city;
    private String state;
    private String zip;
    private int orgId;
    /**
     * The text of an IsCatholicValue ("Yes", "No" or "N/A"), or null.
     */
    private String isCatholic;
    /**
     * Unlike isCatholic, these two flags are booleans, and each one travels through the Parcel as
     * a single byte.
     */
    private boolean isProjectLeader;
    private boolean isCompanion;
    private int projectsOpen;
    private int projectsCompleted;
    private int donations;
    private int shares;
    private int activities;
    private int peopleHelped;

    public User() {
    }

    /**
     * Reads in writeToParcel order.
     */
    protected User(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        image = in.readString();
        country = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        orgId = in.readInt();
        // isCatholic is written and read as a string, so a null value survives the trip through
        // the Parcel.
        isCatholic = in.readString();
        isProjectLeader = in.readByte() != 0;
        isCompanion = in.readByte() != 0;
        projectsOpen = in.readInt();
        projectsCompleted = in.readInt();
        donations = in.readInt();
        shares = in.readInt();
        activities = in.readInt();
        peopleHelped = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(image);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeInt(orgId);
        dest.writeString(isCatholic);
        dest.writeByte((byte) (isProjectLeader ? 1 : 0));
        dest.writeByte((byte) (isCompanion ? 1 : 0));
        dest.writeInt(projectsOpen);
        dest.writeInt(projectsCompleted);
        dest.writeInt(donations);
        dest.writeInt(shares);
        dest.writeInt(activities);
        dest.writeInt(peopleHelped);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Organization reads its users list with this CREATOR, so parceling an Organization depends on
     * User's read and write orders matching.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First and last name, leaving out a missing one.
     */
    public String getFullName() {
        // For example, "Ana" and null give "Ana", "Ana" and "Ruiz" give "Ana Ruiz", and two
        // missing names give "".
        return join(" ", firstName, lastName);
    }

    public String getEmail() {
        return email;
    }

    /**
     * The avatar's URL.
     */
    public String getImage() {
        return image;
    }

    /**
     * City, state and country, leaving out missing ones; for example "Lima, Peru".
     */
    public String getLocation() {
        // For example, a null city, an empty state and the country "Peru" give "Peru". An empty
        // string is dropped as well as null.
        return join(", ", city, state, country);
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public int getOrgId() {
        return orgId;
    }

    /**
     * Returns the stored text or null, not a boolean.
     */
    public String isCatholic() {
        return isCatholic;
    }

    public boolean isProjectLeader() {
        return isProjectLeader;
    }

    public boolean isCompanion() {
        return isCompanion;
    }

    public int getProjectsOpen() {
        return projectsOpen;
    }

    public int getProjectsCompleted() {
        return projectsCompleted;
    }

    public int getDonations() {
        return donations;
    }

    public int getShares() {
        return shares;
    }

    public int getActivities() {
        return activities;
    }

    public int getPeopleHelped() {
        return peopleHelped;
    }

    /**
     * Keeps each part that is neither null nor "", in argument order, and puts the separator only
     * between neighbors. With no parts left, the result is "" and never null.
     */
    private static String join(String separator, String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        return TextUtils.join(separator, present);
    }
}
