/*
 * Holds a user's identity document for Gson JSON mapping and Parcel transport. The issue and
 * expiry dates are kept as formatted strings. The Date constructor and both setters format them on
 * the way in, a null Date becomes an empty string, and getDateOfExpiry parses the expiry back to a
 * Date on demand. The other fields are plain strings stored as given.
 */
package com.velsarel.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import unnamed.DateUtils;
import unnamed.StringUtils;
import com.google.gson.annotations.SerializedName;

public class CNITravelDocument implements Parcelable {

    public static final Creator<CNITravelDocument> CREATOR = new Creator<CNITravelDocument>() {
        @Override
        public CNITravelDocument createFromParcel(Parcel in) {
            return new CNITravelDocument(in);
        }

        @Override
        public CNITravelDocument[] newArray(int size) {
            return new CNITravelDocument[size];
        }
    };

    @SerializedName("document_type")
    private String documentType;
    @SerializedName("document_number")
    private String documentNumber;
    /**
     * The JSON key document_doi fills issuingDate, and document_doe below fills expirationDate.
     */
    @SerializedName("document_doi")
    private String issuingDate;
    @SerializedName("document_doe")
    private String expirationDate;
    @SerializedName("document_authority")
    private String documentAuthority;

    /**
     * Dates go through the setters, so they are stored in the same string form that Gson and
     * Parcel carry.
     */
    public CNITravelDocument(String documentType, String documentNumber, Date issuingDate,
                             Date expirationDate, String documentAuthority) {
        this.documentType = documentType;
        this.documentNumber = documentNumber;
        setIssuingDate(issuingDate);
        setExpirationDate(expirationDate);
        this.documentAuthority = documentAuthority;
    }

    public CNITravelDocument() {
    }

    /**
     * Field order matches writeToParcel exactly; the dates come back as their stored strings and
     * are not parsed.
     */
    protected CNITravelDocument(Parcel in) {
        documentType = in.readString();
        documentNumber = in.readString();
        issuingDate = in.readString();
        expirationDate = in.readString();
        documentAuthority = in.readString();
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getIssuingDate() {
        return issuingDate;
    }

    public String getDocumentAuthority() {
        return documentAuthority;
    }

    public String getDateOfExpiryString() {
        return expirationDate;
    }

    /**
     * Returns null when the stored expiry string is empty by StringUtils.isEmpty, so nothing is
     * handed to DateUtils.parse in that case; otherwise the result comes from DateUtils.parse.
     */
    public Date getDateOfExpiry() {
        if (StringUtils.isEmpty(getDateOfExpiryString())) {
            return null;
        }
        return DateUtils.parse(getDateOfExpiryString());
    }

    public void setExpirationDate(Date expirationDate) {
        // A null Date stores "" rather than null, so the field is never null after this setter
        // runs.
        this.expirationDate = expirationDate != null ? DateUtils.format("yyyy-MM-dd", expirationDate) : "";
    }

    public void setIssuingDate(Date issuingDate) {
        this.issuingDate = issuingDate != null ? DateUtils.format("yyyy-MM-dd", issuingDate) : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentType);
        dest.writeString(documentNumber);
        dest.writeString(issuingDate);
        dest.writeString(expirationDate);
        dest.writeString(documentAuthority);
    }

    @Override
    public String toString() {
        return "CNITravelDocument{" +
            "documentType='" + documentType + '\'' +
            ", documentNumber='" + documentNumber + '\'' +
            ", issuingDate='" + issuingDate + '\'' +
            ", expirationDate='" + expirationDate + '\'' +
            ", documentAuthority='" + documentAuthority + '\'' +
            '}';
    }
}
