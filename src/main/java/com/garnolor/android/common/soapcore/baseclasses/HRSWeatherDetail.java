/*
 * Data holder for one day's weather: a date string, temperatures, three daily conditions, wind and
 * rain figures; the boxed Integer fields may be null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

public class HRSWeatherDetail {

    public String date;
    public Integer temperatureCelsiusMin;
    public Integer temperatureCelsiusMax;
    public Integer temperatureFahrenheitMin;
    public Integer temperatureFahrenheitMax;
    public HRSWeatherConditionType weatherConditionMorning;
    public HRSWeatherConditionType weatherConditionNoon;
    public HRSWeatherConditionType weatherConditionEvening;
    public Integer windSpeedKmh;
    public Integer rainProbability;
}
