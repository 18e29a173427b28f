/*
 * Compact view that shows a hotel image, a title and a star category, built from an inflated
 * layout whose child views every constructor looks up once through initViews. Callers fill it
 * through setImage, setTitle and setCategory. The image is loaded asynchronously with Glide into a
 * target constructed with this view and its image view. An optional listener stored here is
 * returned by a static accessor that takes the view.
 */
package com.garnolor.android.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolor.android.common.widget.CategoryView;

import de.d360.android.sdk.v2.R;

import unnamed.HotelImageTarget;

public class HotelInfoWindowView extends RelativeLayout {

	private CategoryView categoryView;
	private ImageView imageView;
	private TextView titleView;
	private OnImageLoadedListener onImageLoadedListener;

	public HotelInfoWindowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public HotelInfoWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HotelInfoWindowView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(2130903311, this);
		imageView = (ImageView) findViewById(R.id.image);
		titleView = (TextView) findViewById(R.id.title);
		categoryView = (CategoryView) findViewById(2131690510);
	}

	public void setImage(String hotelImageUri) {
		// The placeholder is set first, so an empty or null URI, or an image that is still
		// loading, never leaves an earlier picture showing.
		imageView.setImageResource(2130838115);
		if (!TextUtils.isEmpty(hotelImageUri)) {
			Glide.with(getContext().getApplicationContext())
					.load(hotelImageUri).asBitmap().diskCacheStrategy(
									DiskCacheStrategy.ALL)
					.placeholder(2130838115)
					.into(
							new HotelImageTarget(HotelInfoWindowView.this, imageView));
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCategory(int stars) {
		// Example: stars 4 shows the view with category 4, while 0 or a negative count hides it
		// with GONE so it takes no space.
		if (stars > 0) {
			categoryView.setVisibility(VISIBLE);
			categoryView.setType(2);
			categoryView.setCategory(stars);
		} else {
			categoryView.setVisibility(GONE);
		}
		categoryView.requestLayout();
	}

	public static OnImageLoadedListener getOnImageLoadedListener(HotelInfoWindowView window) {
		return window.onImageLoadedListener;
		}

	public void setOnImageLoadedListener(OnImageLoadedListener onImageLoadedListener) {
		this.onImageLoadedListener = onImageLoadedListener;
	}

	public interface OnImageLoadedListener {
		void onImageLoaded();
	}
}
