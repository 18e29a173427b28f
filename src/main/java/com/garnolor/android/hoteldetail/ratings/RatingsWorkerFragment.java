/*
 * A WebserviceWorkerFragment with no additions, giving the ratings screen its worker type.
 */
package com.garnolor.android.hoteldetail.ratings;

import com.garnolor.android.common.app.WebserviceWorkerFragment;

public class RatingsWorkerFragment extends WebserviceWorkerFragment {
}
