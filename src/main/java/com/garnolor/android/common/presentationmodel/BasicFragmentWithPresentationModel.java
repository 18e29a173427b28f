/*
 * Follows the same model lifecycle as the Activity variant, spread over the fragment callbacks.
 * onCreate restores or creates the model before any view exists, onCreateView inflates
 * getLayoutRes, and onSaveInstanceState stores the model under KEY_BUNDLE_PRESENTATION_MODEL.
 * Binding is left to subclasses through bindViewsToModel, which needs the inflated view.
 */
package com.garnolor.android.common.presentationmodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnolor.android.common.dependencyinjection.BaseDiFragment;

import unnamed.ActivityPresentationModelHost;
import unnamed.BindingAnnotations;
import unnamed.PropertyBinding;

/**
 * A BaseDiFragment using a presentation model.
 *
 */
public abstract class BasicFragmentWithPresentationModel<P extends PresentationModel> extends BaseDiFragment {

	/**
	 * The Activity variant uses the same string literally, so both store the model under one key.
	 */
	public static final String KEY_BUNDLE_PRESENTATION_MODEL = "KEY_BUNDLE_PRESENTATION_MODEL";

	public P presentationModel;
	
	protected abstract P createPresentationModel();
	public abstract int getLayoutRes();

	public void initPresentationModel(Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			presentationModel = (P) savedInstanceState.getSerializable(KEY_BUNDLE_PRESENTATION_MODEL);
		}
		if(presentationModel == null) {
			presentationModel = createPresentationModel();
		}
		// requireActivity throws if the fragment is not attached, so this must run from onCreate
		// or later. The host wraps the Activity, not the fragment.
		presentationModel.setHost(new ActivityPresentationModelHost(requireActivity()));
	}

	public void bindViewsToModel(View view, PropertyBinding.PropertyBinder propertyBinder) {
		if(view instanceof ViewGroup) {
			BindingAnnotations.bindViews(propertyBinder, (ViewGroup) view, presentationModel, true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPresentationModel(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutRes(), container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_BUNDLE_PRESENTATION_MODEL, presentationModel);
	}
}
