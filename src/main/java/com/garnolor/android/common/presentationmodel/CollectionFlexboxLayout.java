package com.garnolor.android.common.presentationmodel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;
import com.garnolor.android.common.R;

import unnamed.CollectionLayoutHelper;
import unnamed.CollectionView;
import unnamed.PropertyBinding;

/**
 * A collection flexbox layout. Its children are built from the layout resource given in the
 * {@code layout} attribute, according to the count and the model it receives.
 *
 */
public class CollectionFlexboxLayout extends FlexboxLayout implements CollectionView {

	public int layoutRes;

	public Object model;

	public PropertyBinding.PropertyBinder viewBinder;

	//region Controller

	public CollectionFlexboxLayout(Context context) {
		super(context);
		// Every constructor calls this directly after super, with defStyleRes 0 where none is
		// given.
		initAttributes(context, null, 0, 0);
	}

	public void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CollectionFlexboxLayout, defStyle, defStyleRes);
		// The value is 0 when the layout attribute is missing.
		layoutRes = a.getResourceId(R.styleable.CollectionFlexboxLayout_layout, 0);
		a.recycle();

		// This must exist before the edit-mode setCount below uses it.
		viewBinder = new PropertyBinding.PropertyBinder();
		// sample children for the layout editor
		if(isInEditMode()) {
			// A placeholder model lets the layout editor render eight sample children.
			model = new Object();
			setCount(8);
		}
	}

	@Override
	public void setCount(int count) {
		// The helper always gets false for suppressRefreshWithSameCount, since this class reads no
		// such attribute.
		CollectionLayoutHelper.updateChildren(count, this, viewBinder, false, layoutRes, model);
	}
	
	@Override
	public void setModel(Object model) {
		this.model = model;
	}
	
	//endregion


	//region Initialization

	public CollectionFlexboxLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0, 0);
	}

	public CollectionFlexboxLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle, 0);
	}

	public CollectionFlexboxLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle, defStyleRes);
	}

	//endregion
}
