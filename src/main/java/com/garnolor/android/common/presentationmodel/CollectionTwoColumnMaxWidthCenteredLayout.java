/*
 * A TwoColumnMaxWidthCenteredLayout whose children are produced by CollectionLayoutHelper from a
 * single item layout. The attributes supply the item layout and the same-count flag, setModel only
 * stores the model, and setCount hands count, binder, flag, layout and model to the helper.
 * setCount reads the model field at call time, so the model must be set before the count for new
 * children to receive it.
 */
package com.garnolor.android.common.presentationmodel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garnolor.android.common.R;
import com.garnolor.android.common.widget.TwoColumnMaxWidthCenteredLayout;

import unnamed.CollectionLayoutHelper;
import unnamed.CollectionView;
import unnamed.PropertyBinding;

/**
 * A collection two column layout. Its children are built from the layout resource given in the
 * {@code layout} attribute, according to the count and the model it receives.
 *
 */
public class CollectionTwoColumnMaxWidthCenteredLayout extends TwoColumnMaxWidthCenteredLayout implements CollectionView {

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

	public CollectionTwoColumnMaxWidthCenteredLayout(Context context) {
		super(context);
		loadAttributes(context, null, 0, 0);
	}

	/**
	 * Every constructor calls this after its superclass constructor. It calls the superclass
	 * version first, so the two-column base reads its own attributes before these.
	 */
	@Override
	public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.loadAttributes( context, attrs, defStyleAttr, defStyleRes);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollectionTwoColumnMaxWidthCenteredLayout, defStyleAttr, defStyleRes);
		layoutRes = a.getResourceId(R.styleable.CollectionTwoColumnMaxWidthCenteredLayout_layout, 0);
		suppressRefreshWithSameCount = a.getBoolean(R.styleable.CollectionTwoColumnMaxWidthCenteredLayout_suppressRefreshWithSameCount, false);
		a.recycle();

		// A new binder is created on each call, and setCount passes it to the helper.
		viewBinder = new PropertyBinding.PropertyBinder();
		// sample children for the layout editor
		if(isInEditMode()) {
			// In the layout editor a plain Object becomes the model and three children are built,
			// so the preview fills the two columns.
			model = new Object();
			setCount(3);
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

	public CollectionTwoColumnMaxWidthCenteredLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs, 0, 0);
	}

	public CollectionTwoColumnMaxWidthCenteredLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadAttributes(context, attrs, defStyleAttr, 0);
	}

	public CollectionTwoColumnMaxWidthCenteredLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		loadAttributes(context, attrs, defStyleAttr, defStyleRes);
	}

	//endregion
}
