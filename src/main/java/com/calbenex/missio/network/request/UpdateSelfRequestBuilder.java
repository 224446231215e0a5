/*
 * Updates the signed-in user's profile by sending a POST to "api/users/me" and expects
 * UpdateSelfData in reply. Only the fields whose setters are called go into the body, which allows
 * partial updates. A null value is stored under its key, except for organizationId, which is left
 * out when null.
 */
package com.calbenex.missio.network.request;

import com.calbenex.missio.model.IsCatholicValue;
import com.calbenex.missio.network.response.UpdateSelfData;

public class UpdateSelfRequestBuilder extends MissioRequest.Builder{

    public UpdateSelfRequestBuilder() {
        endPoint("api/users/me").method(MissioRequest.Method.POST)
                .responseType(UpdateSelfData.class);
    }

    public UpdateSelfRequestBuilder email(String email) {
        addBodyParam("email", email);
        return this;
    }

    public UpdateSelfRequestBuilder firstName(String firstName) {
        addBodyParam("firstName", firstName);
        return this;
    }

    public UpdateSelfRequestBuilder lastName(String lastName) {
        addBodyParam("lastName", lastName);
        return this;
    }

    /**
     * There are three password keys: password, currentPassword and newPassword. Each setter fills
     * only its own key, and this builder does not decide which combination is sent.
     */
    public UpdateSelfRequestBuilder password(String password) {
        addBodyParam("password", password);
        return this;
    }

    public UpdateSelfRequestBuilder currentPassword(String currentPassword) {
        addBodyParam("currentPassword", currentPassword);
        return this;
    }

    public UpdateSelfRequestBuilder newPassword(String newPassword) {
        addBodyParam("newPassword", newPassword);
        return this;
    }

    public UpdateSelfRequestBuilder country(String country) {
        // Profile location fields are sent as given and are kept separate from the billing address
        // in UpdateBillingInfoRequestBuilder.
        addBodyParam("country", country);

        return this;
    }

    public UpdateSelfRequestBuilder city(String city) {
        addBodyParam("city", city);

        return this;
    }

    public UpdateSelfRequestBuilder state(String state) {
        addBodyParam("state", state);

        return this;
    }

    public UpdateSelfRequestBuilder zip(String zip) {
        addBodyParam("zip", zip);

        return this;
    }

    public UpdateSelfRequestBuilder isCatholic(IsCatholicValue isCatholicValue) {
        // The enum's toString text is sent, so a null value throws NullPointerException before
        // anything is added to the body.
        addBodyParam("isCatholic", isCatholicValue.toString());
        return this;
    }

    public UpdateSelfRequestBuilder image(String imageUri) {
        // The image is sent as a string body field holding the URI text, not as a MissioFile
        // upload.
        addBodyParam("image", imageUri);
        return this;
    }

    public UpdateSelfRequestBuilder organizationId(Integer organizationId) {
        // A null Integer is left out of the body; any other value is sent in decimal, so 42 is
        // sent as "42".
        if(organizationId != null) {
            addBodyParam("organizationId", String.valueOf(organizationId));
        }
        return this;
    }
}
