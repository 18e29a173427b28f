/*
 * Gives an Activity a presentation model that survives state saving. onCreate sets the layout from
 * getLayoutRes, then restores the model from the saved Bundle or builds a new one.
 * onSaveInstanceState writes the model back under the same key. Subclasses call bindViewsToModel
 * once the layout exists.
 */
package com.garnolor.android.common.presentationmodel;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.app.HrsBaseFragmentActivity;

import unnamed.ActivityPresentationModelHost;
import unnamed.BindingAnnotations;
import unnamed.PropertyBinding;

/**
 * An Activity using a presentation model.
 *
 */
public abstract class BasicActivityWithPresentationModel<P extends PresentationModel> extends HrsBaseFragmentActivity {

	public P presentationModel;
	
	public abstract P createPresentationModel();
	public abstract int getLayoutRes();

	public void initPresentationModel(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			// The cast is unchecked, and a missing entry yields null, which falls through to
			// createPresentationModel below.
			presentationModel = (P) savedInstanceState.getSerializable("KEY_BUNDLE_PRESENTATION_MODEL");
		}
		if(presentationModel == null) {
			presentationModel = createPresentationModel();
		}
		// This runs on both paths because the host field is transient in PresentationModel and is
		// lost when the model goes through serialization.
		presentationModel.setHost(new ActivityPresentationModelHost(this));
	}

	public void bindViewsToModel(View view, PropertyBinding.PropertyBinder propertyBinder) {
		if(view instanceof ViewGroup) {
			BindingAnnotations.bindViews(propertyBinder, (ViewGroup) view, presentationModel, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		initPresentationModel(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("KEY_BUNDLE_PRESENTATION_MODEL", presentationModel);
	}
}
