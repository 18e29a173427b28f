/*
 * Writes a payment-options response as XML lines. The inherited response data comes first, then
 * nested options and billing handling, then the scalar fields. Each list item is wrapped in its
 * own element named after the list.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIPaymentOptionsResponse extends HRSResponse {
	public ArrayList<HRSCIPaymentOption> paymentOptions;
	public String paymentMode;
	public HRSCIBillingAddressHandling billingAddressHandling;
	public ArrayList<HRSCIPaymentOption> creditCards;
	public String selectedPaymentChoice;
	public String selectedPaymentConfigurationId;
	public Boolean showCreditCardSelection;
	public String selectedPaymentConfigurationIdForCreditCard;
	public Boolean showCreditCardFields;
	
	@Override
    public ArrayList<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();
		
		if (elementName != null)
			xml.add ("<" + elementName + ">");
		
		xml.addAll(super.getXmlRepresentation(null));
		
		// Each option becomes a separate paymentOptions element. Three options give three sibling
		// elements, and an empty or null list writes nothing.
		if (paymentOptions != null) {
			for (HRSCIPaymentOption e : paymentOptions)
				xml.addAll(e.getXmlRepresentation("paymentOptions"));
		}
		
		// Nested objects and lists are written before the plain fields. The output order therefore
		// differs from the field declaration order.
		if (billingAddressHandling != null)
			xml.addAll (billingAddressHandling.getXmlRepresentation("billingAddressHandling"));
		
		if (creditCards != null) {
			for (HRSCIPaymentOption e : creditCards)
				xml.addAll(e.getXmlRepresentation("creditCards"));
		}
		
		if (paymentMode != null)
			xml.add ("<paymentMode>" + paymentMode + "</paymentMode>");
		
		if (selectedPaymentChoice != null)
			xml.add ("<selectedPaymentChoice>" + selectedPaymentChoice + "</selectedPaymentChoice>");
		
		if (selectedPaymentConfigurationId != null)
			xml.add ("<selectedPaymentConfigurationId>" + selectedPaymentConfigurationId + "</selectedPaymentConfigurationId>");
		
		if (selectedPaymentConfigurationIdForCreditCard != null)
			xml.add ("<selectedPaymentConfigurationIdForCreditCard>" + selectedPaymentConfigurationIdForCreditCard + "</selectedPaymentConfigurationIdForCreditCard>");
		
		// These Boolean wrappers are skipped when null, so three states are possible: absent, true
		// or false.
		if (showCreditCardSelection != null)
			xml.add ("<showCreditCardSelection>" + showCreditCardSelection + "</showCreditCardSelection>");
		
		if (showCreditCardFields != null)
			xml.add ("<showCreditCardFields>" + showCreditCardFields + "</showCreditCardFields>");
		
		if (elementName != null)
			xml.add ("</" + elementName + ">");
		
		return xml;
	}
	
}
