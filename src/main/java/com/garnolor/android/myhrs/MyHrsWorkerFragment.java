/*
 * Declares no members; all its behavior comes from WebserviceWorkerFragment.
 */
package com.garnolor.android.myhrs;

import com.garnolor.android.common.app.WebserviceWorkerFragment;

public class MyHrsWorkerFragment extends WebserviceWorkerFragment {
}
