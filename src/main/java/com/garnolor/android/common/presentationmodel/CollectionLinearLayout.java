/*
 * A LinearLayout whose children are produced by CollectionLayoutHelper from a single item layout.
 * The attributes supply the item layout and the same-count flag, setModel only stores the model,
 * and setCount hands count, binder, flag, layout and model to the helper. setCount reads the model
 * field at call time, so the model must be set before the count for new children to receive it.
 */
package com.garnolor.android.common.presentationmodel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnolor.android.common.R;

import unnamed.CollectionLayoutHelper;
import unnamed.CollectionView;
import unnamed.PropertyBinding;

/**
 * A collection linear layout. Its children are built from the layout resource given in the
 * {@code layout} attribute, according to the count and the model it receives.
 *
 */
public class CollectionLinearLayout extends LinearLayout implements CollectionView {

	/**
	 * Resource id of each child's layout, or 0 when the layout attribute is absent.
	 */
	public int layoutRes;

	public Object model;

	public PropertyBinding.PropertyBinder viewBinder;

	/**
	 * Read from the suppressRefreshWithSameCount attribute (default false) and passed to the
	 * helper on every setCount.
	 */
	public boolean suppressRefreshWithSameCount;

	//region Controller

	public CollectionLinearLayout(Context context) {
		super(context);
		initAttributes(context, null, 0, 0);
	}

	/**
	 * This is final because each constructor calls it, so a subclass cannot override what runs
	 * during construction. Nothing is inherited here, so there is no superclass call.
	 */
	public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollectionLinearLayout, defStyleAttr, defStyleRes);
		layoutRes = a.getResourceId(R.styleable.CollectionLinearLayout_layout, 0);
		suppressRefreshWithSameCount = a.getBoolean(R.styleable.CollectionLinearLayout_suppressRefreshWithSameCount, false);
		a.recycle();

		// A new binder is created on each call, and setCount passes it to the helper.
		viewBinder = new PropertyBinding.PropertyBinder();
		// sample children for the layout editor
		if(isInEditMode()) {
			// In the layout editor a plain Object becomes the model and two children are built for
			// the preview.
			model = new Object();
			setCount(2);
		}
	}

	@Override
	public void setCount(int count) {
		CollectionLayoutHelper.updateChildren(count, this, viewBinder, suppressRefreshWithSameCount, layoutRes, model);
	}
	
	@Override
	public void setModel(Object model) {
		this.model = model;
	}
	//endregion

	//region Initialization

	public CollectionLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0, 0);
	}

	public CollectionLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle, 0);
	}

	public CollectionLinearLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initAttributes(context, attrs, defStyle, defStyleRes);
	}

	//endregion
}
