package com.calbenex.missio.network.request;

import com.calbenex.missio.model.FilterCategory;

/**
 * The project categories with their sub-categories, used by the search filters.
 */
public class GetProjectCategoriesRequestBuilder extends MissioRequest.Builder {

    public GetProjectCategoriesRequestBuilder() {
        // Each FilterCategory carries its sub-categories, the values the search builders send as
        // subcategory.
        endPoint("api/projects/categories").method(MissioRequest.Method.GET)
                .responseType(FilterCategory.class)
                .isListResponse(true);
    }
}
