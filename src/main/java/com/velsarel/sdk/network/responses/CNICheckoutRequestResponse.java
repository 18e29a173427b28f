/*
 * Holds a checkout request as Gson reads it from JSON: its id and state, the linked user, venue,
 * checkin and credit card, the requested deliverables, and the creation and update times kept as
 * raw strings. Every field carries @Expose, so Gson still fills it when it is built to skip fields
 * without that mark. @SerializedName maps the snake_case keys, and plain getters give read-only
 * access.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNICheckin;
import com.velsarel.sdk.model.CNICreditCard;
import com.velsarel.sdk.model.CNIUser;
import com.velsarel.sdk.model.CNIVenue;
import com.velsarel.sdk.model.CNIRequestedDeliverable;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model representation of a checkout request.
 */
public class  CNICheckoutRequestResponse {
    @Expose
    private Integer id;
    @Expose
    private String state;

    @Expose
    private CNIUser user;
    @Expose
    private CNIVenue venue;

    @Expose
    private CNICheckin checkin;
    @Expose
    @SerializedName("credit_card")
    private CNICreditCard creditCard;

    @Expose
    @SerializedName("checkout_request_deliverables")
    private List<CNIRequestedDeliverable> checkoutRequestDeliverables;

    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public CNIUser getUser() {
        return user;
    }

    public CNIVenue getVenue() {
        return venue;
    }

    public CNICheckin getCheckin() {
        return checkin;
    }

    public CNICreditCard getCreditCard() {
        return creditCard;
    }

    /**
     * Returns the deserialized list itself, not a copy, and null when the key was absent.
     */
    public List<CNIRequestedDeliverable> getCheckoutRequestDeliverables() {
        return checkoutRequestDeliverables;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
