/*
 * Carries one challenge's names and numeric ids for the challenge, its leader, its org and its
 * school. Gson reads these from the fundraiser_* JSON keys, and the class passes between Android
 * components as a Parcelable. The Parcel constructor rebuilds an instance by reading the fields in
 * the order writeToParcel wrote them, and CREATOR exposes that constructor to the platform.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChallengeInfo implements MissioModel, Parcelable {

    @SerializedName("fundraiser_name")
    private String challengeLeaderName;

    @SerializedName("fundraiser_school_no")
    private long challengeSchoolID;

    @SerializedName("fundraiser_school_name")
    private String challengeSchoolName;

    /**
     * The JSON group name becomes the challenge name; below, "fundraiser_no" is the challenge id
     * while "fundraiser_ref_no" is the leader id.
     */
    @SerializedName("fundraiser_group_name")
    private String challengeName;

    @SerializedName("fundraiser_no")
    private long challengeID;

    @SerializedName("fundraiser_ref_no")
    private long challengeLeaderID;

    /**
     * The parish number and name from the JSON land in the org fields.
     */
    @SerializedName("fundraiser_parish_no")
    private long orgID;

    @SerializedName("fundraiser_parish_name")
    private String orgName;

    /**
     * Both ids start at zero, and Gson leaves them at zero when the JSON omits those keys.
     */
    public ChallengeInfo() {
        challengeID = 0;
        orgID = 0;
    }

    /**
     * Write order is name, ID, leader ID, leader name, org ID, org name, school ID, school name.
     * The Parcel constructor must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(challengeName);
        dest.writeLong(challengeID);
        dest.writeLong(challengeLeaderID);
        dest.writeString(challengeLeaderName);
        dest.writeLong(orgID);
        dest.writeString(orgName);
        dest.writeLong(challengeSchoolID);
        dest.writeString(challengeSchoolName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel values carry no names, so reading a long where a string was written would misalign
     * every later field.
     */
    protected ChallengeInfo(Parcel in) {
        this.challengeName = in.readString();
        this.challengeID = in.readLong();
        this.challengeLeaderID = in.readLong();
        this.challengeLeaderName = in.readString();

        this.orgID = in.readLong();
        this.orgName = in.readString();
        this.challengeSchoolID = in.readLong();
        this.challengeSchoolName = in.readString();
    }

    /**
     * The platform calls this to rebuild the object through the Parcel constructor, for example
     * when an Intent extra or Bundle holding it is read back.
     */
    public static final Creator<ChallengeInfo> CREATOR = new Creator<ChallengeInfo>() {
        @Override
        public ChallengeInfo createFromParcel(Parcel source) {
            return new ChallengeInfo(source);
        }

        @Override
        public ChallengeInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform fills when
            // reading a typed array.
            return new ChallengeInfo[size];
        }
    };

    public String getChallengeName() {
        return challengeName;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public long getChallengeID() {
        return challengeID;
    }

    public void setChallengeID(long challengeID) {
        this.challengeID = challengeID;
    }

    public long getChallengeLeaderID() {
        return challengeLeaderID;
    }

    public void setChallengeLeaderID(long challengeLeaderID) {
        this.challengeLeaderID = challengeLeaderID;
    }

    public String getChallengeLeaderName() {
        return challengeLeaderName;
    }

    public void setChallengeLeaderName(String challengeLeaderName) {
        this.challengeLeaderName = challengeLeaderName;
    }

    public long getOrgID() {
        return orgID;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getChallengeSchoolID() {
        return challengeSchoolID;
    }

    public void setChallengeSchoolID(long challengeSchoolID) {
        this.challengeSchoolID = challengeSchoolID;
    }

    public String getChallengeSchoolName() {
        return challengeSchoolName;
    }

    public void setChallengeSchoolName(String challengeSchoolName) {
        this.challengeSchoolName = challengeSchoolName;
    }
}
