/*
 * Editable copy of a profile's billing address for the billing section screen. loadFromProfile
 * fills the fields from a profile, saveToProfile writes them back, and isDataChanged compares them
 * against a profile. Each text setter reports its change by the property name in its
 * BindingProperty annotation, so bound views follow the model. The country field has no annotation
 * and its setter does not notify; the fragment moves it to and from the spinner by hand.
 * Comparison uses exact string equality for text fields and case-insensitive equality for the
 * country when both values are present.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles.billingaddress;

import com.garnolor.android.R;
import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.myhrs.myprofiles.editprofiles.BaseReservationProfilesPresentationModel;

import unnamed.BindingAnnotations;
import kotlin.text.StringsKt;
import unnamed.StringUtils;

public final class BillingAddressPresentationModel
        extends BaseReservationProfilesPresentationModel<Object>
{
    public final String getBillingCountry() {
        return billingCountry;
    }

    public final void setBillingCountry(String billingCountry) {
        this.billingCountry = billingCountry;
    }

    public String billingCompany;
    public String billingFirstName;
    public String billingLastName;
    public String billingStreet;
    public String billingZip;
    public String billingCity;

    /**
     * Not annotated, so the binder does not find it; only the fragment's explicit spinner bindings
     * read and write it.
     */
    public String billingCountry;

    @BindingAnnotations.BindingProperty(property = "billingCompany", id = R.id.billing_company)
    public final String getBillingCompany() {
        return billingCompany;
    }

    @BindingAnnotations.BindingProperty(property = "billingCompany", id = R.id.billing_company)
    public final void setBillingCompany(String billingCompany) {
        this.billingCompany = billingCompany;
        notifyPropertyChanged("billingCompany");
    }

    @BindingAnnotations.BindingProperty(property = "billingCity", id = R.id.billing_city)
    public final String getBillingCity() {
        return billingCity;
    }

    @BindingAnnotations.BindingProperty(property = "billingCity", id = R.id.billing_city)
    public final void setBillingCity(String billingCity) {
        this.billingCity = billingCity;
        notifyPropertyChanged("billingCity");
    }

    /**
     * The property name is spelled "billingFirstname", with a lower-case n unlike the field. The
     * annotations and the notifyPropertyChanged string must stay identical for the view to update;
     * the same holds for billingLastname.
     */
    @BindingAnnotations.BindingProperty(property = "billingFirstname", id = R.id.billing_firstname)
    public final String getBillingFirstName() {
        return billingFirstName;
    }

    @BindingAnnotations.BindingProperty(property = "billingFirstname", id = R.id.billing_firstname)
    public final void setBillingFirstName(String billingFirstName) {
        this.billingFirstName = billingFirstName;
        notifyPropertyChanged("billingFirstname");
    }

    @BindingAnnotations.BindingProperty(property = "billingLastname", id = R.id.billing_lastname)
    public final String getBillingLastName() {
        return billingLastName;
    }

    @BindingAnnotations.BindingProperty(property = "billingLastname", id = R.id.billing_lastname)
    public final void setBillingLastName(String billingLastName) {
        this.billingLastName = billingLastName;
        notifyPropertyChanged("billingLastname");
    }

    @BindingAnnotations.BindingProperty(property = "billingStreet", id = R.id.billing_street)
    public final String getBillingStreet() {
        return billingStreet;
    }

    @BindingAnnotations.BindingProperty(property = "billingStreet", id = R.id.billing_street)
    public final void setBillingStreet(String billingStreet) {
        this.billingStreet = billingStreet;
        notifyPropertyChanged("billingStreet");
    }

    @BindingAnnotations.BindingProperty(property = "billingZip", id = R.id.billing_zip)
    public final String getBillingZip() {
        return billingZip;
    }

    @BindingAnnotations.BindingProperty(property = "billingZip", id = R.id.billing_zip)
    public final void setBillingZip(String billingZip) {
        this.billingZip = billingZip;
        notifyPropertyChanged("billingZip");
    }

    @Override
    public boolean isDataChanged(MyHrsReservationProfile profile) {
        // The OR stops at the first field that differs. The order of checks affects only how many
        // comparisons run, not the result.
        return !StringUtils.areEqual(billingCompany, profile.getBillingCompany()) ||
                !StringUtils.areEqual(billingFirstName, profile.getBillingFirstName()) ||
                !StringUtils.areEqual(billingLastName, profile.getBillingLastName()) ||
                !StringUtils.areEqual(billingStreet, profile.getBillingStreet()) ||
                !StringUtils.areEqual(billingZip, profile.getBillingZip()) ||
                !StringUtils.areEqual(billingCity, profile.getBillingCity()) ||
                differs(billingCountry, profile.getBillingCountry());
    }

    // Country codes are compared ignoring case when both are present
    public final boolean differs(String left, String right) {
        // Example: "de" against "DE" are equal when case is ignored, so this returns false and the
        // country counts as unchanged. If either side is null, StringUtils.areEqual decides.
        return left!= null && right != null ?
                !StringsKt.equals(
                        left, right, true
                ) : !StringUtils.areEqual(left, right);
    }

    @Override
    public void loadFromProfile(MyHrsReservationProfile profile) {
        // Going through the setters notifies the bound text views for each field.
        setBillingCompany(profile.getBillingCompany());
        setBillingFirstName(profile.getBillingFirstName());
        setBillingLastName(profile.getBillingLastName());
        setBillingStreet(profile.getBillingStreet());
        setBillingZip(profile.getBillingZip());
        setBillingCity(profile.getBillingCity());
        // Assigned directly, so no notification is sent. The fragment's dataUpdated updates the
        // spinner after this returns.
        billingCountry = profile.getBillingCountry();
    }

    @Override
    public void saveToProfile(MyHrsReservationProfile profile) {
        // Every field, nulls included, is passed to the profile's setters, so the profile takes on
        // exactly what the form holds.
        profile.setBillingCompany(billingCompany);
        profile.setBillingFirstName(billingFirstName);
        profile.setBillingLastName(billingLastName);
        profile.setBillingCity(billingCity);
        profile.setBillingStreet(billingStreet);
        profile.setBillingZip(billingZip);
        profile.setBillingCountry(billingCountry);
    }
}
