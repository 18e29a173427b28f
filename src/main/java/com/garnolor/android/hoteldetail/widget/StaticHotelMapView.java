package com.garnolor.android.hoteldetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.garnolor.android.common.soapcore.baseclasses.HRSGeoPosition;

import unnamed.MapImageClickListener;
import unnamed.MapImageTarget;
import unnamed.ServiceAvailability;
import unnamed.StaticMapUrls;

/**
 * This map view loads a static map image for a given position. A progress
 * bar and a placeholder image are shown while the image is loaded.
 */
public class StaticHotelMapView extends FrameLayout {
	private static final String TAG = StaticHotelMapView.class.getSimpleName();

	/**
	 * Interface for a listener that is called when the map image was clicked.
	 */
	public static interface MapClickListener {
		void onMapClick();
	}

	private ImageView mapImage;
	private ImageView placeholderImage;
	private ProgressBar progressBar;
	private HRSGeoPosition position;
	private MapClickListener mapClickListener;

	public StaticHotelMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public StaticHotelMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Creates a new instance for the given context.
	 * 
	 * @param context
	 */
	public StaticHotelMapView(Context context) {
		super(context);
		init();
	}

	/**
	 * Initialize the StaticHotelMapView and load subviews.
	 */
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.hotel_detail_static_map, this);

		// get subviews
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		placeholderImage = (ImageView) findViewById(R.id.placeholder);
		mapImage = (ImageView) findViewById(R.id.mapimage);

		// setup interaction: mapClickListener
		final View.OnClickListener imageClickListener = new MapImageClickListener(this);
		mapImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onClick(v);
				if (mapClickListener != null) {
					mapClickListener.onMapClick();
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// resize image view
		final int size = MeasureSpec.getSize(widthMeasureSpec);

		// Both specs use the width, which forces the map image to be square: 480 px wide gives
		// 480x480. The height spec is ignored.
		final int width = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		final int height = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);

		mapImage.measure(width, height);

		if (placeholderImage != null) {
			// getHeight() holds the size from the previous layout, so this padding is 0 on the
			// first pass.
			placeholderImage.setPadding(0, 0, 0, placeholderImage.getHeight() / 2);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only a width change to a non-zero size reloads, so the URL is built with real measured
		// dimensions.
		if (w != oldw) {
			if (w > 0 && h > 0) {
				loadMap();
			}
		}
	}

	/**
	 * Sets the position to be highlighted.
	 * 
	 * @param latitude
	 *            Geographical latitude of the spot to be highlighted
	 * @param longitude
	 *            Geographical longitude of the spot to be highlighted
	 */
	public void setPosition(double latitude, double longitude) {
		// The existing object is reused, so a position passed through setPosition(HRSGeoPosition)
		// is changed in place.
		if (position == null) {
			position = new HRSGeoPosition();
		}

		position.latitude = latitude;
		position.longitude = longitude;

		loadMap();
	}

	/**
	 * Sets the position to be highlighted.
	 * 
	 * @param value
	 *            {@link HRSGeoPosition} which should be highlighted
	 */
	public void setPosition(HRSGeoPosition value) {
		// null is accepted, and loadMap then does nothing.
		position = value;

		loadMap();
	}

	/**
	 * Builds the URL for the static map image, sets a placeholder image and
	 * triggers downloading of the image.
	 */
	private void loadMap() {
		if (position != null && isMapAvailable()) {

			// All three views are hidden except the progress bar until the image request
			// completes.
			mapImage.setVisibility(View.INVISIBLE);
			placeholderImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			mapImage.setImageDrawable(null);

			// Uses the measured size. Before the first layout this can be 0, and onSizeChanged
			// reloads once a size is known.
			final String url = StaticMapUrls.createUrl(mapImage.getMeasuredWidth(), mapImage.getMeasuredHeight(), 13, position);

			Glide.with(getContext().getApplicationContext()).load(url).asBitmap()
					.placeholder(R.drawable.map_place_holder).into(new MapImageTarget(this, mapImage));
		}
	}

	/**
	 * Hides the map views if the map can't be shown.
	 */
	private boolean isMapAvailable() {
		// 0 means the service is available
		if (ServiceAvailability.getStatus(getContext()) != 0) {
			// This check has a side effect: an unavailable service hides all three views,
			// including the progress bar.
			mapImage.setVisibility(View.INVISIBLE);
			placeholderImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			return false;
		} else {
			return true;
		}
	}

	public void setOnMapClickListener(MapClickListener listener) {
		mapClickListener = listener;
	}
}
