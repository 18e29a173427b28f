/*
 * Plain holder for one weather-condition string, with no behavior.
 */
package com.garnolor.android.common.soapcore.baseclasses;

public class HRSWeatherConditionType {

    public String value;
}
