/*
 * Collects the user profile fields sent in a user update, through plain setters plus two bulk
 * setters that copy from a CNIBusinessAddress or a CNICityTax. Field names serve directly as JSON
 * keys under Gson's default naming, and fields never set stay null and are left out by default.
 * Date setters turn a Date into yyyy-MM-dd text and a null Date into an empty string. Several
 * fields can be written by both a bulk setter and a single-field setter, so whichever runs last
 * wins.
 */
package com.velsarel.sdk.network.requests;

import com.velsarel.sdk.model.CNIBusinessAddress;
import com.velsarel.sdk.model.CNICityTax;
import com.velsarel.sdk.model.CNIUser;

import java.util.Date;
import java.util.Map;

import unnamed.DateUtils;

public class CNIRequestUserModel {

	private String first_name;

	private String last_name;

	private String email;

	private String external_id;

	private String gender;

	/**
	 * Map of extra key-value pairs, set as a whole by setOptValue. The map reference is kept, not
	 * copied.
	 */
	private Map<String, String> opt_value;

	private String nationality;

	private String street_name;

	private String city_of_birth;

	private String country_of_birth;

	private String tax_identification_number;

	private String city_name;

	private String zip;

	private String country_code;

	private String tax_office_name;

	private String birth_date;

	private String locale;

	private String gcm_token;

	private String business_name;
	private String business_street;
	private String business_zip;
	private String business_city;
	private String business_country_code;


	private String document_type;
	private String document_number;
	private String document_doi;
	private String document_doe;
	private String document_authority;

	/**
	 * Overwrites all five business fields, including with any null values from the address. A null
	 * address changes nothing.
	 */
	public void setBusinessAddress(CNIBusinessAddress businessAddress) {
		if (businessAddress != null) {
			this.business_city = businessAddress.getBusinessCity();
			this.business_country_code = businessAddress.getBusinessCountryCode();
			this.business_name = businessAddress.getBusinessName();
			this.business_street = businessAddress.getBusinessStreet();
			this.business_zip = businessAddress.getBusinessZip();
		}
	}

	/**
	 * Writes the same four fields as setCityOfBirth, setCountryOfBirth, setTaxIdentificationNumber
	 * and setTaxOfficeName. A null argument leaves them as they were.
	 */
	public void setCityTax(CNICityTax cityTax) {
		if (cityTax != null) {
			this.city_of_birth = cityTax.getCityOfBirth();
			this.country_of_birth = cityTax.getCountryOfBirth();
			this.tax_identification_number = cityTax.getTaxID();
			this.tax_office_name = cityTax.getTaxOfficeName();
		}
	}


	public void setEmail(String email) {
		this.email = email;
	}

	public void setExternalId(String external_id) {
		this.external_id = external_id;
	}

	public void setFirstName(String first_name) {
		this.first_name = first_name;
	}

	public void setLastName(String last_name) {
		this.last_name = last_name;
	}

	/**
	 * Stores gender.value(), so gender must not be null.
	 */
	public void setGender(CNIUser.Gender gender) {
		this.gender = gender.value();
	}

	public void setBirthDate(Date birthDate) {
		// A null date sends an empty string rather than omitting the key, since Gson writes empty
		// strings but by default drops nulls.
		this.birth_date = birthDate != null ? DateUtils.formatDate("yyyy-MM-dd", birthDate) : "";
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setGcmToken(String token) {
		this.gcm_token = token;
	}

	/**
	 * These single-field business setters can change one value after setBusinessAddress has filled
	 * all five.
	 */
	public void setBusinessName(String businessName) {
		this.business_name = businessName;
	}

	public void setBusinessStreet(String businessStreet) {
		this.business_street = businessStreet;
	}

	public void setBusinessZip(String businessZip) {
		this.business_zip = businessZip;
	}

	public void setBusinessCity(String businessCity) {
		this.business_city = businessCity;
	}

	public void setBusinessCountryCode(String businessCountryCode) {
		this.business_country_code = businessCountryCode;
	}

	public void setStreetName(String streetName) {
		this.street_name = streetName;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setCityName(String cityName) {
		this.city_name = cityName;
	}

	public void setCountryCode(String countryCode) {
		this.country_code = countryCode;
	}

	public void setDocumentType(String documentType) {
		this.document_type = documentType;
	}

	public void setDocumentNumber(String documentNumber) {
		this.document_number = documentNumber;
	}

	/**
	 * Same null handling as setBirthDate: a null date becomes an empty string.
	 */
	public void setDocumentDoi(Date documentDoi) {
		this.document_doi = documentDoi != null ? DateUtils.formatDate("yyyy-MM-dd", documentDoi) : "";
	}

	public void setDocumentDoe(Date documentDoe) {
		this.document_doe = documentDoe != null ? DateUtils.formatDate("yyyy-MM-dd", documentDoe) : "";
	}

	public void setDocumentAuthority(String documentAuthority) {
		this.document_authority = documentAuthority;
	}

	public void setCityOfBirth(String cityOfBirth) {
		this.city_of_birth = cityOfBirth;
	}

	public void setCountryOfBirth(String countryOfBirth) {
		this.country_of_birth = countryOfBirth;
	}

	public void setTaxIdentificationNumber(String taxIdentificationNumber) {
		this.tax_identification_number = taxIdentificationNumber;
	}

	public void setTaxOfficeName(String taxOfficeName) {
		this.tax_office_name = taxOfficeName;
	}

	/**
	 * Replaces any earlier map; passing null clears it.
	 */
	public void setOptValue(Map<String, String> optValue) {
		this.opt_value = optValue;
	}
}
