/*
 * A response whose only own field is a list of per-day weather details.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSWeatherInformationResponse extends HRSResponse {
	
	public ArrayList<HRSWeatherDetail> weatherDetails;

}
