/*
 * Inflates the free-services layout into itself at construction. The one- and two-argument
 * constructors chain to the three-argument one with null attributes and style 0, so each
 * constructor path inflates exactly once.
 */
package com.garnolor.android.hoteldetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garnolor.android.R;

public class FreeServicesView extends FrameLayout
{
	public FreeServicesView(Context context)
	{
		this(context, null);
	}

	public FreeServicesView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FreeServicesView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateLayout(context);
	}

	private void inflateLayout(Context context)
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_free_services, this, true);
	}
}
