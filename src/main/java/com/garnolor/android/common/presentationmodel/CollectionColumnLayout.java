/*
 * A ColumnLayout whose children are produced by CollectionLayoutHelper from a single item layout.
 * The attributes supply the item layout and the same-count flag, setModel only stores the model,
 * and setCount hands count, binder, flag, layout and model to the helper. setCount reads the model
 * field at call time, so the model must be set before the count for new children to receive it.
 */
package com.garnolor.android.common.presentationmodel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garnolor.android.common.R;
import com.garnolor.android.common.widget.ColumnLayout;

import unnamed.CollectionLayoutHelper;
import unnamed.CollectionView;
import unnamed.PropertyBinding;

/**
 * A collection column layout. Its children are built from the layout resource given in the
 * {@code layout} attribute, according to the count and the model it receives.
 *
 */
public class CollectionColumnLayout extends ColumnLayout implements CollectionView {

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

	public CollectionColumnLayout(Context context) {
		super(context);
		loadAttributes(context, null, 0, 0);
	}

	/**
	 * Every constructor calls this after its superclass constructor. It calls the superclass
	 * version first, so ColumnLayout reads its own attributes before these.
	 */
	@Override
	public void loadAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super.loadAttributes( context, attrs, defStyle, defStyleRes);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollectionColumnLayout, defStyle, defStyleRes);
		layoutRes = a.getResourceId(R.styleable.CollectionColumnLayout_layout, 0);
		suppressRefreshWithSameCount = a.getBoolean(R.styleable.CollectionColumnLayout_suppressRefreshWithSameCount, false);
		a.recycle();

		// A new binder is created on each call, and setCount passes it to the helper.
		viewBinder = new PropertyBinding.PropertyBinder();
		// sample children for the layout editor
		if(isInEditMode()) {
			// In the layout editor a plain Object becomes the model and three children are built,
			// so the preview shows items.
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

	public CollectionColumnLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs, 0, 0);
	}

	public CollectionColumnLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs, defStyle, 0);
	}

	public CollectionColumnLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		loadAttributes(context, attrs, defStyle, defStyleRes);
	}

	//endregion
}
