/*
 * Models one payment or transaction record tied to a reservation, filled from JSON through Gson
 * keys or assembled with the Builder. Most getters return stored values unchanged. The raw state
 * string is turned into a State value on each getState call: the four known strings map to shared
 * constants and any other value becomes a fresh State. getErrorMessage builds its fallback text
 * from getState, so both read the same state field.
 */
package com.velsarel.sdk.model.pms;

import com.velsarel.sdk.model.CNIUser;

import unnamed.StringUtils;
import com.google.gson.annotations.SerializedName;

public class CNIReservationTransaction {

    @SerializedName("id")
    String id;

    @SerializedName("state")
    String state;

    @SerializedName("created_at")
    String createdAt;

    @SerializedName("updated_at")
    String updatedAt;

    @SerializedName("transaction_type")
    String transactionType;

    @SerializedName("name")
    CNIUser user;

    @SerializedName("venue_id")
    String venueId;

    @SerializedName("checkin_id")
    String chekcinId;

    @SerializedName("merchant_id")
    String merchant_id;

    @SerializedName("checkout_request_id")
    String checkoutRequestId;

    /**
     * The amount is a float with its currency kept separately in the currency field.
     */
    @SerializedName("amount")
    float amount;

    @SerializedName("currency")
    String currency;

    @SerializedName("external_id")
    String externalId;

    @SerializedName("response_body")
    String responseBody;

    @SerializedName("confirmation_pdf")
    String confirmationPDF;

    @SerializedName("error_message")
    String errorMessage;

    @SerializedName("pms_synced")
    boolean pmsSynced;

    /**
     * Copies every builder value one to one; the user object is assigned by reference, not copied.
     */
    private CNIReservationTransaction(Builder builder) {
        this.id = builder.id;
        this.state = builder.state;
        this.createdAt = builder.createdAt;
        this.updatedAt = builder.updatedAt;
        this.transactionType = builder.transactionType;
        this.user = builder.user;
        this.venueId = builder.venueId;
        this.chekcinId = builder.chekcinId;
        this.merchant_id = builder.merchant_id;
        this.checkoutRequestId = builder.checkoutRequestId;
        this.amount = builder.amount;
        this.currency = builder.currency;
        this.externalId = builder.externalId;
        this.responseBody = builder.responseBody;
        this.confirmationPDF = builder.confirmationPDF;
        this.errorMessage = builder.errorMessage;
        this.pmsSynced = builder.pmsSynced;
    }

    public String getId() {
        return id;
    }

    /**
     * Matches the stored string case-sensitively against the four known names; for example
     * "completed" returns the shared COMPLETED constant, so == and equals both work for these.
     */
    public State getState() {
        if (State.PENDING_STR.equals(state)) {
            return State.PENDING;
        }
        if (State.ABORTED_STR.equals(state)) {
            return State.ABORTED;
        }
        if (State.CANCELLED_STR.equals(state)) {
            return State.CANCELLED;
        }
        if (State.COMPLETED_STR.equals(state)) {
            return State.COMPLETED;
        }

        // Any other value, including null or "Completed", is wrapped in a new State that is never
        // == a constant, but State.equals still compares the text.
        return new State(state);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public CNIUser getUser() {
        return user;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getChekcinId() {
        return chekcinId;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getCheckoutRequestId() {
        return checkoutRequestId;
    }

    public float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getConfirmationPDF() {
        return confirmationPDF;
    }

    public String getErrorMessage() {
        // When StringUtils.isEmpty reports the message empty, the text is built from the state, so
        // a missing message with state "aborted" gives "Transaction aborted"; otherwise the stored
        // message is returned unchanged.
        return StringUtils.isEmpty(errorMessage) ? "Transaction " + getState().state : errorMessage;
    }

    public boolean isPmsSynced() {
        return pmsSynced;
    }

    /**
     * Builds transactions field by field; unset fields stay null, 0 or false, and each build()
     * call creates a new instance from the current values.
     */
    public static final class Builder {
        private String id;
        private String state;
        private String createdAt;
        private String updatedAt;
        private String transactionType;
        private CNIUser user;
        private String venueId;
        private String chekcinId;
        private String merchant_id;
        private String checkoutRequestId;
        private float amount;
        private String currency;
        private String externalId;
        private String responseBody;
        private String confirmationPDF;
        private String errorMessage;
        private boolean pmsSynced;

        public Builder() {
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder state(String val) {
            state = val;
            return this;
        }

        public Builder createdAt(String val) {
            createdAt = val;
            return this;
        }

        public Builder updatedAt(String val) {
            updatedAt = val;
            return this;
        }

        public Builder transactionType(String val) {
            transactionType = val;
            return this;
        }

        public Builder user(CNIUser val) {
            user = val;
            return this;
        }

        public Builder venueId(String val) {
            venueId = val;
            return this;
        }

        public Builder chekcinId(String val) {
            chekcinId = val;
            return this;
        }

        public Builder merchant_id(String val) {
            merchant_id = val;
            return this;
        }

        public Builder checkoutRequestId(String val) {
            checkoutRequestId = val;
            return this;
        }

        public Builder amount(float val) {
            amount = val;
            return this;
        }

        public Builder currency(String val) {
            currency = val;
            return this;
        }

        public Builder externalId(String val) {
            externalId = val;
            return this;
        }

        public Builder responseBody(String val) {
            responseBody = val;
            return this;
        }

        public Builder confirmationPDF(String val) {
            confirmationPDF = val;
            return this;
        }

        public Builder errorMessage(String val) {
            errorMessage = val;
            return this;
        }

        public Builder pmsSynced(boolean val) {
            pmsSynced = val;
            return this;
        }

        public CNIReservationTransaction build() {
            return new CNIReservationTransaction(this);
        }
    }

    /**
     * Wraps a state string in a small value type whose equality depends only on that text, so
     * unknown server states can still be carried and compared.
     */
    public static class State {
        private static final String PENDING_STR = "pending";
        private static final String CANCELLED_STR = "cancelled";
        private static final String ABORTED_STR = "aborted";
        private static final String COMPLETED_STR = "completed";

        /**
         * Shared instances for the known states; getState returns these for matching strings
         * instead of creating new objects.
         */
        public static final State PENDING = new State(PENDING_STR);
        public static final State CANCELLED = new State(CANCELLED_STR);
        public static final State ABORTED = new State(ABORTED_STR);
        public static final State COMPLETED = new State(COMPLETED_STR);

        String state;

        /**
         * The constructor is private, so code outside this class gets State values only through
         * getState or the public constants.
         */
        private State(String state) {
            this.state = state;
        }

        @Override
        public String toString() {
            return state;
        }

        /**
         * Two States are equal when their strings are equal or both null; for example new
         * State("pending") equals PENDING.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            State that = (State) o;

            return state != null ? state.equals(that.state) : that.state == null;
        }

        /**
         * Hashes only the string, with 0 for null, which keeps hashCode consistent with equals.
         */
        @Override
        public int hashCode() {
            return state != null ? state.hashCode() : 0;
        }
    }
}
