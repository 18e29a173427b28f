/*
 * An info window layout whose image, title and category are filled by separate setters. setImage()
 * shows a placeholder, then loads the URL with Glide into the image view. It does so only when the
 * context is an Activity that is not finishing. Once the bitmap is set, it notifies an optional
 * listener.
 */
package com.garnolor.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.garnolor.android.common.R;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;

/**
 * Info window view showing a hotel's image, title and category.
 */
public class HotelInfoWindowView extends RelativeLayout {

    private ImageView imageView;
    private TextView titleView;
    private CategoryView categoryView;

    public HotelInfoWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HotelInfoWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotelInfoWindowView(Context context) {
        super(context);
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_hotel_info_window, this);
        imageView = (ImageView) findViewById(R.id.image);
        titleView = (TextView) findViewById(R.id.title);
        categoryView = (CategoryView) findViewById(R.id.category);
    }

    public void setImage(final String url) {
        // The placeholder is set first, so an empty URL, a finishing Activity or a non-Activity
        // context leaves it in place instead of an earlier image.
        imageView.setImageResource(R.drawable.placeholder_image);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }

            // Caches both the source and the transformed bitmap on disk. The target below is the
            // only place imageLoadedListener is called.
            Glide.with(getContext())
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(ContextCompat.getDrawable(getContext(), R.drawable.placeholder_image))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            // super places the bitmap into imageView before the listener hears
                            // about it.
                            super.onResourceReady(bitmap, transition);
                            if (imageLoadedListener != null) {
                                imageLoadedListener.onImageLoaded();
                            }
                        }
                    });
        }
    }

    public void setTitle(final String title) {
        titleView.setText(title);
        // Two lines are allowed only when the title contains a line break; otherwise the layout's
        // line limit, or one set by an earlier call, stays.
        if (title != null && title.contains("\n")) {
            titleView.setMaxLines(2);
        }
    }

    public void setCategory(int category) {
        // Zero or negative values hide the category view; positive values show it and pass the
        // value on.
        if (category > 0) {
            categoryView.setVisibility(VISIBLE);
            categoryView.setType(2);
            categoryView.setCategory(category);
        } else {
            categoryView.setVisibility(GONE);
        }
        // Requests a new layout so the changed visibility and content are measured.
        categoryView.requestLayout();
    }

    private ImageLoadedListener imageLoadedListener;

    public interface ImageLoadedListener {
        void onImageLoaded();
    }

    public void setOnImageLoadedListener(ImageLoadedListener imageLoadedListener) {
        this.imageLoadedListener = imageLoadedListener;
    }

}
