package com.garnolor.android.common.autocompletion.model;

/**
 * Represents destination type, assigned to the particular {@link DestinationItem destination item}.
 */
public enum DestinationType {

    /**
     * Declaration order sets ordinal(), so reordering changes any value derived from it.
     */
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
