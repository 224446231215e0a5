package com.calbenex.missio.network.request;

import com.calbenex.missio.model.Organization;

/**
 * Organization search, ordered by name. subcategory may be called several times, each call
 * adding one value; search, country and sortAZ replace their earlier value, since a search
 * builder is sent again when the sort order changes.
 */
public class GetOrganizationsRequestBuilder extends MissioRequest.Builder {

    public GetOrganizationsRequestBuilder() {
        // The order is fixed to name; only dir, set by sortAZ, changes the direction.
        endPoint("api/organizations").method(MissioRequest.Method.GET)
                .responseType(Organization.class)
                .addQueryParam("order", "name")
                .isListResponse(true);
    }

    public GetOrganizationsRequestBuilder search(String search) {
        // Removing first makes a repeated call replace the value. A null search leaves the key
        // out, since null values are never sent.
        removeQueryParam("search").addQueryParam("search", search);
        return this;
    }

    public GetOrganizationsRequestBuilder subcategory(String subcategory) {
        // Adds, never replaces: "a" then "b" sends both under subcategory[].
        addQueryParam("subcategory[]", subcategory);
        return this;
    }

    public GetOrganizationsRequestBuilder country(String country) {
        removeQueryParam("countryCode").addQueryParam("countryCode", country);
        return this;
    }

    /**
     * As in GetUsersRequestBuilder, true sends "ASC": the search screen passes true for its
     * A to Z option.
     */
    public GetOrganizationsRequestBuilder sortAZ(boolean sortAZ) {
        removeQueryParam("dir").addQueryParam("dir", sortAZ ? "ASC" : "DESC");
        return this;
    }
}
