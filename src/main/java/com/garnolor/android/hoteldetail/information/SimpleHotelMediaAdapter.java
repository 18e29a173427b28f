package com.garnolor.android.hoteldetail.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolor.android.R;
import com.garnolor.android.common.soapcore.baseclasses.HRSHotelMedia;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import unnamed.DisplayUtils;

/**
 * An adapter for HRSHotelMedia objects, laid out vertically.
 */
public class SimpleHotelMediaAdapter extends BaseAdapter {
	/**
	 * Set only in the constructor, so every cell is built with the height-driven image view.
	 */
	private TwoWayView.Orientation orientation;
	
	private Context context;
	private List<HRSHotelMedia> mediaList;
	
	/**
	 * Construct a new instance.
	 * 
	 * @param context - the context.
	 * @param mediaList - a list of media objects.
	 */
	public SimpleHotelMediaAdapter(Context context, List<HRSHotelMedia> mediaList) {
		super();
		this.orientation = TwoWayView.Orientation.VERTICAL;
		this.context = context;
		this.mediaList = mediaList;
	}
	
	@Override
	public int getCount() {
		// Reporting zero items when the context or list is missing means the list never calls
		// getView or getMedia on a null list.
		if (context == null || mediaList == null) {
			return 0;
		}
		return mediaList.size();
	}
	
	/**
	 * Returns a media object.
	 *
	 * @param index Position of the item whose data we want within the adapter's
	 *              data set.
	 * @return The data at the specified position.
	 */
	public HRSHotelMedia getMedia(int index) {
		return mediaList.get(index);
	}
	
	@Override
	public Object getItem(int position) {
		return getMedia(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HRSHotelMedia media = getMedia(position);
		MediaItemView view;
		ImageView imageView;
		// A recycled view is assumed to be a MediaItemView made by this adapter, so the cast and
		// getImageView hold.
		if (convertView == null) {
			switch (orientation) {
				case HORIZONTAL:
					imageView = new ResizableWidthImageView(context);
					((ResizableWidthImageView) imageView).setLayoutParams(new TwoWayView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					break;
				case VERTICAL:
				default:
					imageView = new ResizableHeightImageView(context);
					((ResizableHeightImageView) imageView).setLayoutParams(new TwoWayView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
					break;
			}
			view = new MediaItemView(imageView);
		} else {
			view = (MediaItemView) convertView;
			imageView = view.getImageView();
		}
		// Every branch calls setState, because a recycled view keeps the overlay, clickability and
		// image from its previous position.
		if (DisplayUtils.isVideo(media)) {
			view.setState(MediaItemView.STATE_VIDEO);
			// A new listener replaces the one from the view's previous position on every bind.
			view.overlayView.setOnClickListener(new VideoClickListener(context, media.mediaURL));
			
			int videoIndex = DisplayUtils.findVideoIndex(mediaList);
			if (videoIndex >= 0) {
				// load image thumbnail like any normal hotel media item
				Glide.with(context)
								.load(media.mediaURL)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.no_img)
								.centerCrop()
								.into(imageView);
			}
		} else if (DisplayUtils.isUnavailable(media)) {
			view.setState(MediaItemView.STATE_UNAVAILABLE);
		} else {
			view.setState(MediaItemView.STATE_NORMAL);
			// load image
			Glide.with(context)
							.load(media.mediaURL)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.no_img)
							.centerCrop()
							.into(imageView);
		}
		return view;
	}
	
	/**
	 * Opens the clicked video in an external player chosen by the user.
	 */
	static class VideoClickListener implements View.OnClickListener {
		private WeakReference<Context> contextRef;
		private String videoUrl;
		
		public VideoClickListener(Context context, String videoUrl) {
			this.contextRef = new WeakReference<Context>(context);
			this.videoUrl = videoUrl;
		}
		
		@Override
		public void onClick(View v) {
			if (contextRef != null) {
				Context context = contextRef.get();
				if (context != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(videoUrl), "video/*");
					// The chooser lets the user pick the player on every click instead of using a
					// default app.
					context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_open_hotel_video)));
				}
			}
		}
	}
	
	/**
	 * An image view which takes up the given width and adjusts its height to the drawable's aspect ratio.
	 */
	static class ResizableWidthImageView extends ImageView {
		public ResizableWidthImageView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public ResizableWidthImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public ResizableWidthImageView(Context context) {
			super(context);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			Drawable d = getDrawable();
			if (d != null) {
				int width = MeasureSpec.getSize(widthMeasureSpec);
				int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
				setMeasuredDimension(width, height);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	
	/**
	 * An image view which takes up the given height and adjusts its width to the drawable's aspect ratio.
	 */
	static class ResizableHeightImageView extends ImageView {
		public ResizableHeightImageView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		
		public ResizableHeightImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public ResizableHeightImageView(Context context) {
			super(context);
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			Drawable d = getDrawable();
			if (d != null) {
				int height = MeasureSpec.getSize(heightMeasureSpec);
				int width = height * d.getIntrinsicWidth() / d.getIntrinsicHeight();
				// narrow pictures are cropped to at least a square
				if (width < height) {
					setScaleType(ScaleType.CENTER_CROP);
					width = height;
				}
				setMeasuredDimension(width, height);
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	
	/**
	 * A wrapper around an image view, which has a video overlay icon.
	 * Can also show unavailable media.
	 */
	static class MediaItemView extends FrameLayout {
		private ImageView imageView;
		
		private ImageView overlayView;
		
		/**
		 * Plain image without overlay, not clickable.
		 */
		private static final int STATE_NORMAL = 0;
		/**
		 * Image with a clickable media icon overlay.
		 * This overlay must be accessible via the overlayView variable.
		 */
		private static final int STATE_VIDEO = 1;
		/**
		 * A "not available" image without overlay, not clickable.
		 */
		private static final int STATE_UNAVAILABLE = 2;
		
		/**
		 * Construct a new MediaItemView.
		 * Will call setupViews.
		 * 
		 * @param imageView - the image view to wrap with an overlay view.
		 */
		public MediaItemView(ImageView imageView) {
			super(imageView.getContext());
			this.imageView = imageView;
			
			setupViews();
		}
		
		/**
		 * Set up the views inside the frame layout.
		 */
		private void setupViews() {
			// The image is added first, so the FrameLayout draws the overlay on top of it.
			addView(imageView);
			overlayView = new ImageView(getContext());
			overlayView.setImageResource(R.drawable.ic_action_play_large);
			addView(overlayView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			// A new view starts with the overlay hidden and not clickable until getView sets the
			// real state.
			setState(STATE_NORMAL);
		}
		
		/**
		 * Returns the image view so you can load data into it.
		 * 
		 * @return the image view in this container.
		 */
		public ImageView getImageView() {
			return imageView;
		}
		
		/**
		 * Set the state of the media view.
		 * 
		 * @param state - 0 for normal, 1 for the video overlay or 2 for "unavailable material".
		 * 
		 * Should be one of STATE_NORMAL, STATE_VIDEO, STATE_UNAVAILABLE.
		 */
		public void setState(int state) {
			switch (state) {
				case STATE_VIDEO:
					overlayView.setVisibility(VISIBLE);
					setClickable(true);
					break;
				case STATE_UNAVAILABLE:
					// INVISIBLE rather than GONE keeps the overlay in the layout while hiding it.
					overlayView.setVisibility(INVISIBLE);
					imageView.setImageResource(R.drawable.ic_media_unavailable);
					setClickable(false);
					break;
				case STATE_NORMAL:
					overlayView.setVisibility(INVISIBLE);
					setClickable(false);
					break;
				// Values other than the three states leave the view unchanged.
				default:
					break;
			}
		}
	}
}
