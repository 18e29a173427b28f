/*
 * Builds the XML body of a payment-options request. getXmlRepresentation first writes the
 * inherited HRSCIRequest data, then the hotel, stay dates and payment selections, returning one
 * list entry per tag pair. removePersonalData runs the parent's cleanup first and then replaces
 * the stored payment identifiers.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class HRSCIPaymentOptionsRequest extends HRSCIRequest {
	public boolean guaranteedReservationOnly;
	public boolean restrictedRate;
	public String departureDate;
	public String paymentChoice;
	public String arrivalDate;
	public String selectedCreditCardId;
	public String selectedCostCenterId;
	public String hotelId;
	public String selectedPaymentConfigurationType;
	public String selectedPaymentConfigurationIdForGuarantee;
	public boolean guaranteedReservationSelected;
	public boolean selectedCostCenterIdHasChanged;
	public String selectedPaymentConfigurationId;
	public boolean privateBooking;

	@Override
    public List<String> getXmlRepresentation(String elementName) {
		// Each string in the list is one complete element. For example, with elementName null and
		// hotelId "H1", the list holds "<hotelId>H1</hotelId>" after the inherited lines.
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		// HRSCIRequest, when given null, writes its credentials and customer key without wrapper
		// tags, so they sit directly inside this element.
		xml.addAll(super.getXmlRepresentation(null));

		if (hotelId != null)
			xml.add ("<hotelId>" + hotelId + "</hotelId>");
		
		if (arrivalDate != null)
			xml.add ("<arrivalDate>" + arrivalDate + "</arrivalDate>");
		
		if (departureDate != null)
			xml.add ("<departureDate>" + departureDate + "</departureDate>");

		// Primitive booleans cannot be null, so these four flags are always written; an unset flag
		// appears as false.
		xml.add ("<restrictedRate>" + restrictedRate + "</restrictedRate>");
		xml.add ("<guaranteedReservationOnly>" + guaranteedReservationOnly + "</guaranteedReservationOnly>");
		xml.add ("<privateBooking>" + privateBooking + "</privateBooking>");
		xml.add ("<guaranteedReservationSelected>" + guaranteedReservationSelected + "</guaranteedReservationSelected>");
		
		if (paymentChoice != null)
			xml.add ("<paymentChoice>" + paymentChoice + "</paymentChoice>");
		
		if (selectedPaymentConfigurationType != null)
			xml.add ("<selectedPaymentConfigurationType>" + selectedPaymentConfigurationType + "</selectedPaymentConfigurationType>");

		if (selectedPaymentConfigurationId != null)
			xml.add ("<selectedPaymentConfigurationId>" + selectedPaymentConfigurationId + "</selectedPaymentConfigurationId>");

		if (selectedCreditCardId != null)
			xml.add ("<selectedCreditCardId>" + selectedCreditCardId + "</selectedCreditCardId>");

		if (selectedPaymentConfigurationIdForGuarantee != null)
			xml.add ("<selectedPaymentConfigurationIdForGuarantee>" + selectedPaymentConfigurationIdForGuarantee + "</selectedPaymentConfigurationIdForGuarantee>");

		if (selectedCostCenterId != null)
			xml.add ("<selectedCostCenterId>" + selectedCostCenterId + "</selectedCostCenterId>");

		// Always written, like the other primitive flags, so it reads false unless set.
		xml.add ("<selectedCostCenterIdHasChanged>" + selectedCostCenterIdHasChanged + "</selectedCostCenterIdHasChanged>");

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

	// Masks the confidential payment identifiers
	@Override
	public void removePersonalData() {
		// The parent cleanup runs first, so inherited data is handled before the identifiers
		// declared here.
		super.removePersonalData();
		// Each id is replaced by whatever ListUtils.mask returns for it. hotelId, the dates and
		// selectedCostCenterId are left unchanged.
		selectedCreditCardId = ListUtils.mask(selectedCreditCardId);
		selectedPaymentConfigurationId = ListUtils.mask(selectedPaymentConfigurationId);
		selectedPaymentConfigurationIdForGuarantee = ListUtils.mask(selectedPaymentConfigurationIdForGuarantee);
	}
}
