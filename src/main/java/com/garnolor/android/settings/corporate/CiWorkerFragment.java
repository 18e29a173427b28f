/*
 * A worker fragment for requests from this settings area. addCiRequest hands a request to the
 * inherited addRequest and returns the id it gives, and responses are left to the base class's
 * handling.
 */
package com.garnolor.android.settings.corporate;

import com.garnolor.android.common.app.WebserviceWorkerFragment;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;

public class CiWorkerFragment extends WebserviceWorkerFragment {

	public static final String WORKER_FRAGMENT_TAG = CiWorkerFragment.class.getSimpleName();
	
	public long addCiRequest(final HRSRequest request){
		return addRequest(request);	
	}

	@Override
	public void onResponseReceived(long requestId, WebserviceWorkerFragment.Transaction result) {
		super.onResponseReceived(requestId, result);
	}

}
