/*
 * Gson-filled organization record keyed by JSON names such as parish_no, whose getters trim the
 * stored text.
 */
package com.calbenex.missio.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationFromZip implements MissioModel {
    @SerializedName("city")
    private String orgCity;
    @SerializedName("parish_no")
    private String orgID;
    @SerializedName("parish_name")
    private String orgName;
    @SerializedName("state")
    private String orgState;

    /**
     * For example, " 12 " becomes 12; null or non-numeric text throws.
     */
    public int getOrgID() {
        return Integer.parseInt(orgID.trim());
    }

    public String getOrgName() {
        return orgName.trim();
    }
}
