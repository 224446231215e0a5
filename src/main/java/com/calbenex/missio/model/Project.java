/*
 * Holds one project as Gson decodes it from JSON, with @SerializedName keys mapping snake_case
 * names such as project_name onto camelCase fields. The object also travels between Android
 * components as a Parcelable. writeToParcel flattens the fields into a Parcel, and the protected
 * Parcel constructor reads them back, so both must list the same fields in the same order with the
 * same types. Plain getters and setters expose the data. A few helpers build display text: a
 * location line, dollar amounts grouped for the device locale, and funded or complete checks on
 * the status string.
 */
package com.calbenex.missio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A Missio project.
 */
public class Project implements MissioModel, Parcelable {

    /**
     * Date fields are parsed with whatever date format the Gson instance uses. None of them is
     * written to the parcel, so they come back null after a parcel round trip.
     */
    @SerializedName("added_date")
    private Date addedDate;
    /**
     * Text form of the added date, held apart from addedDate. Unlike the Date, it is carried
     * through the parcel.
     */
    @SerializedName("added_date_text")
    private String addedDateText;
    @SerializedName("addedby_no")
    private long addedByNumber = 0L;
    private String address;
    private String city;
    private String country;
    @SerializedName("country_code")
    private String countryCode;
    private String description;
    @SerializedName("diocese_name")
    private String dioceseName;
    /**
     * Set by Gson from featured_image_url, or by the five-argument constructor's imageURL.
     */
    @SerializedName("featured_image_url")
    private String featuredImageUrl;
    @SerializedName("institution_name")
    private String institutionName;
    @SerializedName("postal_code")
    private String postalCode;
    /**
     * The leader's display name, stored independently of projectLeaderId and the leader User; this
     * class does not keep the three in step.
     */
    @SerializedName("project_leader_name")
    private String projectLeaderName;
    @SerializedName("project_name")
    private String projectName;
    private String id;
    /**
     * Filled from state_province, or from the five-argument constructor's state argument.
     */
    @SerializedName("state_province")
    private String stateProvince;
    /**
     * Nothing in this class inspects status; isFunded and isComplete look at projectStatus
     * instead.
     */
    private String status;
    @SerializedName("updated_date")
    private Date updatedDate;
    @SerializedName("uploaded_date")
    private Date uploadedDate;
    @SerializedName("published_date")
    private Date publishedDate;
    @SerializedName("act_count")
    private int actCount;
    @SerializedName("category_no")
    private int categoryNumber;
    @SerializedName("category_other")
    private String categoryOther;
    @SerializedName("describe_policy")
    private String describePolicy;
    /**
     * This field has no serialized name, so under Gson's default naming the key "donations" fills
     * it. It is parcelled as a typed list through Donation.CREATOR.
     */
    private List<Donation> donations;
    @SerializedName("facebook_link")
    private String facebookLink;
    @SerializedName("familiar_policy")
    private String familiarPolicy;
    @SerializedName("follow_policy")
    private String followPolicy;
    /**
     * Counts come from JSON as longs. getFormattedFollowerCount and getFormattedGiveCount render
     * them with locale grouping.
     */
    @SerializedName("follower_count")
    private long followerCount;
    @SerializedName("give_count")
    private long giveCount;
    @SerializedName("howmanybenefit")
    private String howManyBenefit;
    /**
     * Latitude and longitude are kept as raw strings under the exact key spellings given. Parse
     * them before any numeric use.
     */
    @SerializedName("institution_latitude")
    private String institutionLatitude;
    @SerializedName("institution_longtitude")
    private String institutionLongtitude;
    /**
     * Stored as a float, so a goal keeps only about seven significant digits. setProjectCost
     * accepts a long and widens it.
     */
    @SerializedName("project_cost")
    private float projectCost;
    @SerializedName("project_end_date")
    private Date projectEndDate;
    /**
     * Null when the JSON has no such key. It is parcelled with writeStringList and rebuilt by
     * createStringArrayList.
     */
    @SerializedName("project_images_url")
    private List<String> projectImagesUrls;
    @SerializedName("project_latitude")
    private String projectLatitude;
    @SerializedName("project_longtitude")
    private String projectLongtitude;
    @SerializedName("project_start_date")
    private Date projectStartDate;
    /**
     * Received amounts are strings. totalContributions, by contrast, is a double that
     * getFormattedTotalContributions formats.
     */
    @SerializedName("received_funds")
    private String receivedFunds;
    @SerializedName("received_pms_funds")
    private String receivedPmsFunds;
    @SerializedName("share_count")
    private long shareCount;
    /**
     * Subcategory, subtype and type numbers are strings, unlike categoryNumber, which is an int.
     * Each has a matching free-text *_other field.
     */
    @SerializedName("subcategory_no")
    private String subcategoryNumber;
    @SerializedName("subcategory_other")
    private String subcategoryOther;
    @SerializedName("subtype_no")
    private String subtypeNumber;
    @SerializedName("subtype_other")
    private String subtypeOther;
    @SerializedName("total_contributions")
    private double totalContributions;
    /**
     * The twin fields are plain strings passed through to and from JSON and the parcel without any
     * checks.
     */
    @SerializedName("twin_diocese_no")
    private String twinDioceseNumber;
    @SerializedName("twin_parish_no")
    private String twinParishNumber;
    @SerializedName("twin_relation")
    private String twinRelation;
    @SerializedName("twin_with")
    private String twinWith;
    @SerializedName("twin_with_other")
    private String twinWithOther;
    @SerializedName("twitter_link")
    private String twitterLink;
    @SerializedName("type_no")
    private String typeNumber;
    @SerializedName("type_other")
    private String typeOther;
    @SerializedName("whoimpacted")
    private String whoImpacted;
    /**
     * Has no serialized name, so under default naming the JSON key "following" fills it. It is
     * exposed through getIsFollowing and setIsFollowing.
     */
    private boolean following;
    /**
     * These three flags have no setters here; their values come from Gson or from the parcel
     * constructor.
     */
    private boolean gave = false;
    private boolean shared = false;
    private boolean acted = false;
    /**
     * Read-only here: the value is taken as supplied under percent_funded and is not computed from
     * contributions and cost.
     */
    @SerializedName("percent_funded")
    private float percentFunded;
    /**
     * Starts as an empty list for objects made by the shown constructors. Gson keeps that list
     * when it builds through the no-argument constructor and the JSON has no organizations key.
     */
    private List<OrganizationInfo> organizations = new ArrayList<>();
    /**
     * This is the status text that isFunded and isComplete test.
     */
    @SerializedName("project_status")
    private String projectStatus;
    /**
     * leader has neither a serialized name nor a setter. projectLeaderId, unlike it, is read from
     * the key project_leader.
     */
    private User leader;
    @SerializedName("project_leader")
    private int projectLeaderId;
    /**
     * Taken as given under days_remaining; nothing here counts down from projectEndDate.
     */
    @SerializedName("days_remaining")
    private int daysRemaining;
    /**
     * Nested challenge data, parcelled after daysRemaining and before challengeLeader.
     */
    @SerializedName("challenge_info")
    private ChallengeInfo challengeInfo;
    private User challengeLeader;

    /**
     * Gson can use this no-argument constructor, so field initializers such as the empty
     * organizations list apply before JSON values are set.
     */
    public Project() {

    }

    /**
     * @param imageURL      featured image URL
     * @param projectName   project name
     * @param city          city name
     * @param state         state
     * @param followerCount number of followers
     */
    public Project(String imageURL, String projectName, String city, String state, long followerCount) {
        // Only these five fields are set. Every other reference stays null, numbers stay zero,
        // flags stay false, and organizations is an empty list.
        this.featuredImageUrl = imageURL;
        this.projectName = projectName;
        this.city = city;
        this.stateProvince = state;
        this.followerCount = followerCount;
    }

    public Project(int projectId) {
        // Builds a project that carries only its id, stored as decimal text: 42 becomes "42".
        this.id = String.valueOf(projectId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reading one out of turn shifts
     * every later value and misreads the types.
     */
    protected Project(Parcel in) {
        addedDateText = in.readString();
        addedByNumber = in.readLong();
        address = in.readString();
        city = in.readString();
        country = in.readString();
        countryCode = in.readString();
        description = in.readString();
        dioceseName = in.readString();
        featuredImageUrl = in.readString();
        institutionName = in.readString();
        postalCode = in.readString();
        projectLeaderName = in.readString();
        projectName = in.readString();
        id = in.readString();
        stateProvince = in.readString();
        status = in.readString();
        actCount = in.readInt();
        categoryNumber = in.readInt();
        categoryOther = in.readString();
        describePolicy = in.readString();
        // Typed lists need their element CREATOR. A list written as null comes back as null rather
        // than empty.
        donations = in.createTypedArrayList(Donation.CREATOR);
        facebookLink = in.readString();
        familiarPolicy = in.readString();
        followPolicy = in.readString();
        followerCount = in.readLong();
        giveCount = in.readLong();
        howManyBenefit = in.readString();
        institutionLatitude = in.readString();
        institutionLongtitude = in.readString();
        projectCost = in.readFloat();
        projectImagesUrls = in.createStringArrayList();
        projectLatitude = in.readString();
        projectLongtitude = in.readString();
        receivedFunds = in.readString();
        receivedPmsFunds = in.readString();
        shareCount = in.readLong();
        subcategoryNumber = in.readString();
        subcategoryOther = in.readString();
        subtypeNumber = in.readString();
        subtypeOther = in.readString();
        totalContributions = in.readDouble();
        twinDioceseNumber = in.readString();
        twinParishNumber = in.readString();
        twinRelation = in.readString();
        twinWith = in.readString();
        twinWithOther = in.readString();
        twitterLink = in.readString();
        typeNumber = in.readString();
        typeOther = in.readString();
        whoImpacted = in.readString();
        // Each boolean travels as a single byte, 1 for true and 0 for false, and is decoded by
        // comparing with zero.
        following = in.readByte() != 0;
        gave = in.readByte() != 0;
        shared = in.readByte() != 0;
        acted = in.readByte() != 0;
        // Read right after the four flag bytes and before percentFunded, matching the write side.
        organizations = in.createTypedArrayList(OrganizationInfo.CREATOR);
        percentFunded = in.readFloat();
        projectStatus = in.readString();
        // readParcelable needs a class loader to find the nested type; User's loader serves both
        // user fields.
        leader = in.readParcelable(User.class.getClassLoader());
        projectLeaderId = in.readInt();
        daysRemaining = in.readInt();
        challengeInfo = in.readParcelable(ChallengeInfo.class.getClassLoader());
        challengeLeader = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors, so a new field must be
     * added to both at the same position. For example, a writeInt inserted before address without
     * its matching read makes the constructor read that int's bytes as the address. The Date
     * fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addedDateText);
        dest.writeLong(addedByNumber);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(countryCode);
        dest.writeString(description);
        dest.writeString(dioceseName);
        dest.writeString(featuredImageUrl);
        dest.writeString(institutionName);
        dest.writeString(postalCode);
        dest.writeString(projectLeaderName);
        dest.writeString(projectName);
        dest.writeString(id);
        dest.writeString(stateProvince);
        dest.writeString(status);
        dest.writeInt(actCount);
        dest.writeInt(categoryNumber);
        dest.writeString(categoryOther);
        dest.writeString(describePolicy);
        // Accepts a null list; createTypedArrayList then returns null on the reading side.
        dest.writeTypedList(donations);
        dest.writeString(facebookLink);
        dest.writeString(familiarPolicy);
        dest.writeString(followPolicy);
        dest.writeLong(followerCount);
        dest.writeLong(giveCount);
        dest.writeString(howManyBenefit);
        dest.writeString(institutionLatitude);
        dest.writeString(institutionLongtitude);
        dest.writeFloat(projectCost);
        dest.writeStringList(projectImagesUrls);
        dest.writeString(projectLatitude);
        dest.writeString(projectLongtitude);
        dest.writeString(receivedFunds);
        dest.writeString(receivedPmsFunds);
        dest.writeLong(shareCount);
        dest.writeString(subcategoryNumber);
        dest.writeString(subcategoryOther);
        dest.writeString(subtypeNumber);
        dest.writeString(subtypeOther);
        dest.writeDouble(totalContributions);
        dest.writeString(twinDioceseNumber);
        dest.writeString(twinParishNumber);
        dest.writeString(twinRelation);
        dest.writeString(twinWith);
        dest.writeString(twinWithOther);
        dest.writeString(twitterLink);
        dest.writeString(typeNumber);
        dest.writeString(typeOther);
        dest.writeString(whoImpacted);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeByte((byte) (gave ? 1 : 0));
        dest.writeByte((byte) (shared ? 1 : 0));
        dest.writeByte((byte) (acted ? 1 : 0));
        dest.writeTypedList(organizations);
        dest.writeFloat(percentFunded);
        dest.writeString(projectStatus);
        // flags is passed through so that nested Parcelables receive the same write flags as this
        // object.
        dest.writeParcelable(leader, flags);
        dest.writeInt(projectLeaderId);
        dest.writeInt(daysRemaining);
        dest.writeParcelable(challengeInfo, flags);
        dest.writeParcelable(challengeLeader, flags);
    }

    /**
     * Returns zero because the written contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel machinery uses this static CREATOR to rebuild Projects and arrays of them.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel in) {
            return new Project(in);
        }

        @Override
        public Project[] newArray(int size) {
            // Returns an array of the requested size whose slots stay null until filled.
            return new Project[size];
        }
    };

    public ChallengeInfo getChallengeInfo() {
        return challengeInfo;
    }

    public void setChallengeInfo(ChallengeInfo challengeInfo) {
        this.challengeInfo = challengeInfo;
    }

    public User getChallengeLeader() {
        return challengeLeader;
    }

    public void setChallengeLeader(User challengeLeader) {
        this.challengeLeader = challengeLeader;
    }

    public Date getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }

    public String getAddedDateText() {
        return addedDateText;
    }

    public void setAddedDateText(String addedDateText) {
        this.addedDateText = addedDateText;
    }

    public long getAddedByNumber() {
        return addedByNumber;
    }

    public void setAddedByNumber(long addedByNumber) {
        this.addedByNumber = addedByNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDioceseName() {
        return dioceseName;
    }

    public void setDioceseName(String dioceseName) {
        this.dioceseName = dioceseName;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public void setFeaturedImageUrl(String featuredImageUrl) {
        this.featuredImageUrl = featuredImageUrl;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProjectLeaderName() {
        return projectLeaderName;
    }

    public void setProjectLeaderName(String projectLeaderName) {
        this.projectLeaderName = projectLeaderName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public void setStateProvince(String stateProvince) {
        this.stateProvince = stateProvince;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public int getActCount() {
        return actCount;
    }

    public void setActCount(int actCount) {
        this.actCount = actCount;
    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public void setCategoryNumber(int categoryNumber) {
        this.categoryNumber = categoryNumber;
    }

    public String getCategoryOther() {
        return categoryOther;
    }

    public void setCategoryOther(String categoryOther) {
        this.categoryOther = categoryOther;
    }

    public String getDescribePolicy() {
        return describePolicy;
    }

    public void setDescribePolicy(String describePolicy) {
        this.describePolicy = describePolicy;
    }

    /**
     * May be null when the JSON has no donations key, or when a null list was parcelled.
     */
    public List<Donation> getDonations() {
        return donations;
    }

    public void setDonations(List<Donation> donations) {
        this.donations = donations;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public String getFamiliarPolicy() {
        return familiarPolicy;
    }

    public void setFamiliarPolicy(String familiarPolicy) {
        this.familiarPolicy = familiarPolicy;
    }

    public String getFollowPolicy() {
        return followPolicy;
    }

    public void setFollowPolicy(String followPolicy) {
        this.followPolicy = followPolicy;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(long followerCount) {
        this.followerCount = followerCount;
    }

    public long getGiveCount() {
        return giveCount;
    }

    public void setGiveCount(long giveCount) {
        this.giveCount = giveCount;
    }

    public String getHowManyBenefit() {
        return howManyBenefit;
    }

    public void setHowManyBenefit(String howManyBenefit) {
        this.howManyBenefit = howManyBenefit;
    }

    public String getInstitutionLatitude() {
        return institutionLatitude;
    }

    public void setInstitutionLatitude(String institutionLatitude) {
        this.institutionLatitude = institutionLatitude;
    }

    public String getInstitutionLongtitude() {
        return institutionLongtitude;
    }

    public void setInstitutionLongtitude(String institutionLongtitude) {
        this.institutionLongtitude = institutionLongtitude;
    }

    public float getProjectCost() {
        return projectCost;
    }

    /**
     * The long is widened to float, so values above 2^24 can round; for example, 16777217 is
     * stored as 16777216.
     */
    public void setProjectCost(long projectCost) {
        this.projectCost = projectCost;
    }

    public Date getProjectEndDate() {
        return projectEndDate;
    }

    public void setProjectEndDate(Date projectEndDate) {
        this.projectEndDate = projectEndDate;
    }

    public List<String> getProjectImagesUrls() {
        return projectImagesUrls;
    }

    public void setProjectImagesUrls(List<String> projectImagesUrls) {
        this.projectImagesUrls = projectImagesUrls;
    }

    public String getProjectLatitude() {
        return projectLatitude;
    }

    public void setProjectLatitude(String projectLatitude) {
        this.projectLatitude = projectLatitude;
    }

    public String getProjectLongtitude() {
        return projectLongtitude;
    }

    public void setProjectLongtitude(String projectLongtitude) {
        this.projectLongtitude = projectLongtitude;
    }

    public Date getProjectStartDate() {
        return projectStartDate;
    }

    public void setProjectStartDate(Date projectStartDate) {
        this.projectStartDate = projectStartDate;
    }

    public Date getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getReceivedFunds() {
        return receivedFunds;
    }

    public void setReceivedFunds(String receivedFunds) {
        this.receivedFunds = receivedFunds;
    }

    public String getReceivedPmsFunds() {
        return receivedPmsFunds;
    }

    public void setReceivedPmsFunds(String receivedPmsFunds) {
        this.receivedPmsFunds = receivedPmsFunds;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public String getSubcategoryNumber() {
        return subcategoryNumber;
    }

    public void setSubcategoryNumber(String subcategoryNumber) {
        this.subcategoryNumber = subcategoryNumber;
    }

    public String getSubcategoryOther() {
        return subcategoryOther;
    }

    public void setSubcategoryOther(String subcategoryOther) {
        this.subcategoryOther = subcategoryOther;
    }

    public String getSubtypeNumber() {
        return subtypeNumber;
    }

    public void setSubtypeNumber(String subtypeNumber) {
        this.subtypeNumber = subtypeNumber;
    }

    public String getSubtypeOther() {
        return subtypeOther;
    }

    public void setSubtypeOther(String subtypeOther) {
        this.subtypeOther = subtypeOther;
    }

    public double getTotalContributions() {
        return totalContributions;
    }

    public void setTotalContributions(double totalContributions) {
        this.totalContributions = totalContributions;
    }

    public String getTwinDioceseNumber() {
        return twinDioceseNumber;
    }

    public void setTwinDioceseNumber(String twinDioceseNumber) {
        this.twinDioceseNumber = twinDioceseNumber;
    }

    public String getTwinParishNumber() {
        return twinParishNumber;
    }

    public void setTwinParishNumber(String twinParishNumber) {
        this.twinParishNumber = twinParishNumber;
    }

    public String getTwinRelation() {
        return twinRelation;
    }

    public void setTwinRelation(String twinRelation) {
        this.twinRelation = twinRelation;
    }

    public String getTwinWith() {
        return twinWith;
    }

    public void setTwinWith(String twinWith) {
        this.twinWith = twinWith;
    }

    public String getTwinWithOther() {
        return twinWithOther;
    }

    public void setTwinWithOther(String twinWithOther) {
        this.twinWithOther = twinWithOther;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public void setTwitterLink(String twitterLink) {
        this.twitterLink = twitterLink;
    }

    public String getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(String typeNumber) {
        this.typeNumber = typeNumber;
    }

    public String getTypeOther() {
        return typeOther;
    }

    public void setTypeOther(String typeOther) {
        this.typeOther = typeOther;
    }

    public Date getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(Date uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    public String getWhoImpacted() {
        return whoImpacted;
    }

    public void setWhoImpacted(String whoImpacted) {
        this.whoImpacted = whoImpacted;
    }

    public boolean getIsFollowing() {
        return following;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.following = isFollowing;
    }

    /**
     * Read-only views of the flags set by Gson or the parcel constructor; nothing here changes
     * them afterwards.
     */
    public boolean hasShared() { return shared; }

    public boolean hasActed() { return acted; }

    public boolean hasGiven() { return gave; }

    public float getPercentFunded() {
        return percentFunded;
    }

    public int getProjectLeaderId() {
        return projectLeaderId;
    }

    public int getDaysRemaining() {
        return daysRemaining;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's edits change this project. The
     * result can be null after a parcel round trip in which a null list was written.
     */
    public List<OrganizationInfo> getOrganizations() { return organizations; }

    /**
     * Joins city and country with a comma: "Lima" and "Peru" give "Lima, Peru". A null part prints
     * as "null".
     */
    public String getLocation() {
        return city + ", " + country;
    }

    /**
     * Groups digits by the default locale and prepends a dollar sign. For example, 12500.0 gives
     * "$12,500" in an English locale and "$12.500" in a German one. The symbol stays "$" whatever
     * the locale.
     */
    public String getFormattedFundingGoal() {
        return "$" + NumberFormat.getNumberInstance(Locale.getDefault()).format(projectCost);
    }

    /**
     * Follows the same pattern for the double total. The number format keeps at most three
     * fraction digits, so 1234.5678 shows as "$1,234.568" in an English locale.
     */
    public String getFormattedTotalContributions() {
        return "$" + NumberFormat.getNumberInstance(Locale.getDefault()).format(totalContributions);
    }

    /**
     * Counts are grouped with no currency sign; for example, 1500 becomes "1,500" in an English
     * locale.
     */
    public String getFormattedGiveCount() {
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(giveCount);
    }

    public String getFormattedFollowerCount() {
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(followerCount);
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    /**
     * Matches projectStatus without regard to case, so "Funded" or "FUNDED" returns true. A null
     * status returns false instead of throwing.
     */
    public boolean isFunded() {
        return projectStatus != null && projectStatus.equalsIgnoreCase("funded");
    }

    /**
     * Runs the same check for "complete", so one status string cannot satisfy both this and
     * isFunded at once.
     */
    public boolean isComplete() {
        return projectStatus != null && projectStatus.equalsIgnoreCase("complete");
    }

    public User getLeader() {
        return leader;
    }
}
