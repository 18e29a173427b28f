/*
 * Shows a banner image fetched from a URI inside the layout given by the execution context.
 * display checks that a URI is set and posts a runner to the UI thread, which starts an AsyncTask
 * that downloads and decodes the image off the main thread. When the task finishes, the bitmap is
 * scaled to the configured banner size and placed in a fresh, centred ImageView with the optional
 * click listener and close button. The banner is then told whether it opened or failed.
 */
package de.d360.android.sdk.v2.banner.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import de.d360.android.sdk.v2.utils.D360Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageBannerAdapter extends AbstractBannerAdapter {

	/**
	 * Lets the AsyncTask be created and executed on the UI thread, since display posts this runner
	 * through runOnUiThread.
	 */
	class UiThreadRunner implements Runnable {

		private Banner mBanner = null;

		public UiThreadRunner(Banner banner) {
			mBanner = banner;
		}

		@Override
		public void run() {
			// The URI is read when this runs, so a setImageUri call made before then changes which
			// image is fetched.
			new DownloadImage(mImageView, mBanner).execute(getImageUri());
		}
	}

	class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		private Banner mBanner = null;

		public DownloadImage(ImageView imageView, Banner banner) {
			// Writes the outer adapter's field, because this inner class has none of its own;
			// drawImageView later replaces it with a new view.
			mImageView = imageView;
			mBanner = banner;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String imageURL = urls[0];
			Bitmap bitmap = null;
			InputStream inputStream = null;
			try {
				inputStream = new URL(imageURL).openStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
				// Sent once the stream opened and decoding returned, even if decodeStream yielded
				// null; a null bitmap still leads to ERROR in onPostExecute.
				mBanner.notifyEvent(Event.DOWNLOADED);
			} catch (IOException e) {
				D360Log.e("Can't download image");
				bitmap = null;
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						D360Log.e("Can't close image stream");
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onCancelled(Bitmap result) {
			mBanner.notifyEvent(Event.ERROR);
		}

		/*
		 * Notifies an opened event only if an image was downloaded and drawn;
		 * otherwise something went wrong during downloading or drawing and an
		 * error event is notified.
		 */
		@Override
		protected void onPostExecute(Bitmap downloadedImageBitmap) {
			// drawImageView runs before the null check, so an existing layout is cleared even when
			// the download failed.
			boolean result = drawImageView(downloadedImageBitmap, mBanner);
			if (downloadedImageBitmap != null && result) {
				mBanner.notifyEvent(Event.OPENED);
			} else {
				mBanner.notifyEvent(Event.ERROR);
			}
		}

	}

	private ImageView mImageView = null;
	private OnClickListener mImageClickListener = null;
	private String mImageUri = null;
	private ExecutionContext mContext;

	public ImageBannerAdapter(ExecutionContext context) {
		super(context.getContextActivity(), context.getRootViewContainer());
		mContext = context;
	}

	public void setImageClickListener(OnClickListener imageClickListener) {
		mImageClickListener = imageClickListener;
	}

	public String getImageUri() {
		return mImageUri;
	}

	public void setImageUri(String imageUri) {
		mImageUri = imageUri;
	}

	@Override
	public void display(Banner banner) throws CampaignNotConfiguredException {

		// Checked before posting to the UI thread, so a missing URI reaches the caller as an
		// exception instead of a later ERROR event.
		if (getImageUri() == null) {
			throw new CampaignNotConfiguredException("Missing image URI in campaign");
		}

		UiThreadRunner runner = new UiThreadRunner(banner);
		getContextActivity().runOnUiThread(runner);
	}

	/*
	 * returns true if the image was drawn. returns false if there is no layout,
	 * no image was downloaded or the scaled bitmap could not be created
	 */
	private boolean drawImageView(Bitmap downloadedImageBitmap, Banner banner) {

		boolean result = true;

		if (getLayout() == null) {
			return false;
		}

		// Removing all children first means a repeated display replaces the earlier image and
		// close button instead of stacking them.
		getLayout().removeAllViews();
		mImageView = new ImageView(getContextActivity());
		getLayout().addView(mImageView);

		RelativeLayout.LayoutParams params = null;

		// These sizes are provisional: scaleBitmapAndAddToImageView overwrites width and height
		// with the scaled bitmap size when scaling succeeds.
		if (banner.isFullScreen()) {
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		} else {
			params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mImageView.setLayoutParams(params);

		result = scaleBitmapAndAddToImageView(downloadedImageBitmap);

		// The listener and close button are attached only to a drawn image; the close button is
		// added after the image view so RelativeLayout draws it on top.
		if (result) {
			setClickListenerForImage();
			if (banner.hasCloseButton()) {
				getLayout().addView(banner.getCloseButton());
				banner.setCloseButtonUpperRightPositionParams(banner.getCloseButton());
			}
		}

		return result;
	}

	private boolean scaleBitmapAndAddToImageView(Bitmap bitmap) {

		boolean result = false;
		float xScale = 1;
		float yScale = 1;
		Bitmap scaledBitmap = null;

		if (bitmap != null) {
			result = true;

			int imageHeight = bitmap.getHeight();
			int imageWidth = bitmap.getWidth();

			Integer bannerContainerPixelWidth = mContext.getBannerWidthPx();
			Integer bannerContainerPixelHeight = mContext.getBannerHeightPx();

			// A missing container size leaves its factor at 1; a 600px container and a 300px wide
			// image give xScale 2.
			if (bannerContainerPixelWidth != null && imageWidth > 0) {
				xScale = ((float) bannerContainerPixelWidth / (float) imageWidth);
			}

			if (bannerContainerPixelHeight != null && bannerContainerPixelHeight > 0) {
				yScale = ((float) bannerContainerPixelHeight / (float) imageHeight);
			}

			// if the width or the height of the original image is 1, it is
			// treated as a 1px tracking pixel or empty image and the scaling
			// factor of the other dimension is used; if both are 1, the image
			// is not scaled
			float scale = 1;
			// For example, a 1x50 image uses yScale, a 50x1 image uses xScale, and a 1x1 image
			// keeps scale 1.
			if (imageWidth == 1 || imageHeight == 1) {
				if (imageWidth != 1) {
					scale = xScale;
				} else if (imageHeight != 1) {
					scale = yScale;
				}
			} else if (imageWidth >= imageHeight) {
				// landscape or square images are fitted to the container width
				scale = xScale;
			} else {
				// portrait images are fitted to the container height
				scale = yScale;
			}

			// One factor on both axes keeps the aspect ratio: a 300x100 image in a 600px wide
			// container gets scale 2 and becomes 600x200, whatever the container height.
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);

			try {
				// If createBitmap rejects its arguments with IllegalArgumentException, the draw is
				// reported as failed instead of the exception escaping.
				scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, matrix, true);

				D360Log.i("ImageBannerAdapter: drawing; imageWidth: " + imageWidth + ", imageHeight: " + imageHeight
						+ ", xScale: " + xScale + ", yScale: " + yScale + ", bannerContainerWidth: "
						+ bannerContainerPixelWidth + ", bannerContainerHeight: " + bannerContainerPixelHeight);

			} catch (IllegalArgumentException e) {
				D360Log.e("Can't create bitmap; Message: " + e.getMessage());
				scaledBitmap = null;
				result = false;
			}

			if (scaledBitmap != null) {
				mImageView.setImageBitmap(scaledBitmap);
				// The cast holds because drawImageView gave this view RelativeLayout params before
				// calling this method.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
				layoutParams.width = scaledBitmap.getWidth();
				layoutParams.height = scaledBitmap.getHeight();
				mImageView.setAdjustViewBounds(true);
				mImageView.setLayoutParams(layoutParams);
			}
		}
		return result;
	}

	private void setClickListenerForImage() {
		// Runs only after a successful draw, so the listener lands on the newly created image
		// view.
		if (mImageClickListener != null && mImageView != null) {
			mImageView.setOnClickListener(mImageClickListener);
		}
	}
}
