/*
 * Lists twelve destination kinds, including an UNKNOWN constant.
 */
package com.garnolor.android.common.model.autocompletion;

public enum DestinationType {
	HOTEL,
	CITY,
	POI,
	AIRPORT,
	HIGHWAY,
	TRAIN_STATION,
	PUBLIC_TRANSPORT,
	TRADE_FAIR,
	COMPANY_LOCATION,
	DISTRICT,
	REGION,
	UNKNOWN
}
