/*
 * Shows one hotel's pictures and videos as full-screen pages, opening at the position passed in
 * the intent and returning the last shown position as the result. onCreate postpones the
 * shared-element enter transition and starts a loader for the intent's hotel key. onLoadFinished
 * then installs MediaPagerAdapter, along with a page listener that keeps the background image and
 * the title in step with scrolling. The transition starts when tickCountdown reaches zero from two
 * ticks: the pager's first pre-draw, and the first page's image being shown or failing. A delayed
 * tick 450 ms after the first acts as a fallback. Tapping a video page opens an external player.
 */
package com.garnolor.android.hoteldetail.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.common.tracking.gtm.customwarning.Subsystem;
import com.garnolor.android.common.widget.BlurringFadingImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import unnamed.PlaceholderTransformation;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import unnamed.ImageUtils;
import androidx.loader.content.Loader;
import unnamed.HotelMediaLoader;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.request.target.Target;
import unnamed.Log2;
import unnamed.AppComponentProvider;
import unnamed.ErrorReporter;
import androidx.core.app.SharedElementCallback;
import unnamed.TestMode;
import com.bumptech.glide.request.RequestListener;
import androidx.core.content.ContextCompat;
import unnamed.ClickListenerFactory;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.HotelMediaHelper;

/**
 * As the loader callback, it receives the media list in onLoadFinished, which is the only place
 * the pager gets an adapter.
 */
public class ImageViewerActivity extends HrsBaseFragmentActivity implements LoaderManager.LoaderCallbacks<List<HotelMedia>> {

    public static final String TAG = ImageViewerActivity.class.getSimpleName();

    public ViewPager imagePager;
    /**
     * Sits behind the pager and is fed the current page, the scroll offset and the bitmaps of
     * loaded pages, so it can fade between them.
     */
    public BlurringFadingImageView backgroundImage;

    // the postponed enter transition starts once the pager was drawn and the first image is available
    public int finishCountdown = 2;
    /**
     * Bound to the looper of the thread that constructs the activity, which is where
     * finishRunnable runs.
     */
    public final Handler handler = new Handler();

    /**
     * Delayed fallback tick, so the postponed transition still starts when the first image neither
     * loads nor fails promptly. It does nothing once the activity is finishing.
     */
    public final Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isFinishing()) {
                tickCountdown();
            }
        }
    };
    /**
     * Handed to HotelMediaLoader in onCreateLoader, so it must be set before the loader is
     * created; inject2 runs first in onCreate.
     */
    public HotelMediaManager mediaManager;
    public ErrorReporter errorReporter;
    /**
     * Start page taken from the intent; it also becomes the adapter's initialPosition, the page
     * whose image gates the transition.
     */
    public int position;

    /**
     * Starts empty so that updateTitle can count it before the loader delivers.
     */
    public List<HotelMedia> media = new ArrayList<>();

    /**
     * Writes the extras "hotelKey" and "position" that onCreate reads. An unset position stays 0,
     * and an unset hotel key reaches the loader as null.
     */
    public static class IntentBuilder {

        public String hotelKey;
        public int position;

        public IntentBuilder setHotelKey(String key) {
            this.hotelKey = key;
            return this;
        }

        public IntentBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Intent createIntent(Context context) {
            Intent intent = new Intent(context, ImageViewerActivity.class);
            intent.putExtra("hotelKey", hotelKey);
            intent.putExtra("position", position);
            return intent;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the injected fields are in place before any
        // base-class setup runs.
        inject2(AppComponentProvider.instance.getComponent());

        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        // Postponing here holds the enter transition until tickCountdown has counted both events
        // down.
        ActivityCompat.postponeEnterTransition(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_hotel_details_image_view_activity);
        backgroundImage = findViewById(R.id.background_image);
        applyTransparentBars();

        position = getIntent().getIntExtra("position", 0);

        Toolbar appToolbar = findViewById(R.id.hrs_toolbar);
        setSupportActionBar(appToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        imagePager = findViewById(R.id.image_pager);
        // This listener only covers scrolling before the loader finishes; setupPager clears it and
        // adds its own. The differing "Creating"/"Updating" prefixes in the warning tell the two
        // apart.
        imagePager.addOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                backgroundImage.setCurrent(position);
                backgroundImage.setTransition(positionOffset);
                updateTitle(position);

                PagerAdapter adapter = imagePager.getAdapter();
                if (adapter != null && adapter instanceof MediaPagerAdapter) {
                    MediaPagerAdapter mediaPagerAdapter = (MediaPagerAdapter) adapter;
                    // Only pages other than the initial one store a bitmap in the adapter, so a
                    // null here is normal.
                    Bitmap bitmap = mediaPagerAdapter.getBitmap(position);
                    if (bitmap != null) {
                        backgroundImage.cacheBitmap(position, bitmap);
                    }
                } else {
                    String error = "Creating Unknown page adapter: " + (adapter != null ? adapter.getClass().getSimpleName() : "null");
                    Log2.e(TAG, error);
                    errorReporter.reportWarning("ImageViewerActivity wrong adapter", error, Subsystem.Content);
                }
            }

        });
        // Maps the shared element to the hero image of the page now shown, so the return
        // transition animates that page's image even after swiping. When no view carries the tag,
        // the default mapping is left as it is.
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                int currentItem = imagePager.getCurrentItem();
                View heroView = imagePager.findViewWithTag("heroView" + currentItem);
                if (heroView != null) {
                    names.clear();
                    sharedElements.clear();
                    names.add("heroView" + currentItem);
                    sharedElements.put(ViewCompat.getTransitionName(heroView), heroView);
                }
            }

        });

        // counts down once the pager is about to be drawn for the first time
        imagePager.getViewTreeObserver()
                  .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                      @Override
                      public boolean onPreDraw() {
                          // The listener removes itself, so only the first pre-draw ticks.
                          // Returning true lets that draw go ahead.
                          imagePager.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                          tickCountdown();
                          return true;
                      }
                  });

        Bundle args = new Bundle();
        args.putString("argHotelKey", getIntent().getStringExtra("hotelKey"));
        // Loader id 5; onCreateLoader reads the hotel key back from "argHotelKey".
        LoaderManager.getInstance(this).initLoader(5, args, this);
    }

    /**
     * Ticks past zero are ignored, so ActivityCompat.e runs exactly once however many pre-draw, image and
     * delayed ticks arrive. On reaching zero the pending delayed tick is removed. Example:
     * pre-draw at 0 ms drops it to 1 and schedules a tick at 450 ms; an image at 200 ms drops it
     * to 0 and cancels that tick.
     */
    public final void tickCountdown() {
        if (finishCountdown > 0) {
            --finishCountdown;
            if (finishCountdown == 0) {
                handler.removeCallbacks(finishRunnable);
                ActivityCompat.startPostponedEnterTransition(this);
            } else {
                handler.postDelayed(finishRunnable, 450);
            }
        }
    }

    /**
     * Makes the status and navigation bars translucent and transparent, so the pager and the black
     * background extend behind them.
     */
    public final void applyTransparentBars() {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
        window.setNavigationBarColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, null));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button and Back both go through finishWithPosition, so the caller gets the
            // current page either way.
            finishWithPosition(imagePager.getCurrentItem());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishWithPosition(imagePager.getCurrentItem());
    }

    /**
     * Returns the page under "lastShownPosition" with RESULT_OK. finishAfterTransition then plays
     * the return transition, whose shared element comes from onMapSharedElements.
     */
    public final void finishWithPosition(int position) {
        Intent data = new Intent();
        data.putExtra("lastShownPosition", position);
        setResult(Activity.RESULT_OK, data);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public Loader<List<HotelMedia>> onCreateLoader(int id, Bundle args) {
        return HotelMediaLoader.Companion.create(this, args.getString("argHotelKey", null), mediaManager);
    }

    @Override
    public void onLoadFinished(Loader<List<HotelMedia>> loader, List<HotelMedia> data) {
        // The list is stored before updateTitle, so the title counts the loaded items rather than
        // the empty initial list.
        media = data;
        setupPager(data);
        updateTitle(position);
    }

    @Override
    public void onLoaderReset(Loader<List<HotelMedia>> loader) {
        // not interested
    }

    /**
     * Builds the adapter with the start position, shows that page and sets the background to it.
     * It then swaps the onCreate page listener for one that reads this adapter.
     */
    public final void setupPager(List<HotelMedia> items) {
        PagerAdapter adapter = new MediaPagerAdapter(ImageViewerActivity.this, items, position);
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(position);
        backgroundImage.setCurrent(position);
        imagePager.clearOnPageChangeListeners();
        imagePager.addOnPageChangeListener(new PageChangeAdapter() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                backgroundImage.setCurrent(position);
                backgroundImage.setTransition(positionOffset);
                updateTitle(position);

                PagerAdapter updatedAdapter = imagePager.getAdapter();
                if (updatedAdapter != null && updatedAdapter instanceof MediaPagerAdapter) {
                    MediaPagerAdapter mediaPagerAdapter = (MediaPagerAdapter) updatedAdapter;
                    Bitmap bitmap = mediaPagerAdapter.getBitmap(position);
                    if (bitmap != null) {
                        backgroundImage.cacheBitmap(position, bitmap);
                    }
                } else {
                    String error = "Updating Unknown page adapter: " + (updatedAdapter != null ? updatedAdapter.getClass().getSimpleName() : "null");
                    Log2.e(TAG, error);
                    errorReporter.reportWarning("ImageViewerActivity wrong adapter", error, Subsystem.Content);
                }
            }

        });
    }

    public final void updateTitle(int position) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shown as one-based: index 0 of 12 items formats the title with 1 and 12.
            actionBar.setTitle(getString(R.string.media_detail_title, position + 1, media.size()));
        }
    }

    /**
     * Gives empty bodies for the other two callbacks, so listeners here override only
     * onPageScrolled.
     */
    public abstract static class PageChangeAdapter implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Not static, so it can reach backgroundImage and tickCountdown on the enclosing activity.
     */
    public class MediaPagerAdapter extends PagerAdapter {

        public final List<HotelMedia> items;
        public final Activity activity;
        public final LayoutInflater inflater;
        public final int initialPosition;
        public final PlaceholderTransformation placeholderTransform;
        /**
         * Bitmaps keyed by page position, read by the page listener through getBitmap and removed
         * in destroyItem.
         */
        public final SparseArray<Bitmap> bitmapCache = new SparseArray<>();

        public MediaPagerAdapter(Activity activity, List<HotelMedia> items, int initialPosition) {
            this.activity = activity;
            this.items = items;
            this.inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            this.initialPosition = initialPosition;
            placeholderTransform = new PlaceholderTransformation(ContextCompat.getDrawable(activity, R.drawable.placeholder_image));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the bitmap with its page keeps getBitmap from returning images of pages the
            // pager has destroyed.
            bitmapCache.remove(position);
        }

        public Bitmap getBitmap(int position) {
            return bitmapCache.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.image_view_pager_item, container, false);

            final HotelMedia media = items.get(position);

            final ImageView imageView = (ImageView) view.findViewById(R.id.image);

            // Only the initial page takes part in the enter transition: it tries the in-memory
            // bitmap first, so the hero image can appear at once, and ticks the countdown when
            // shown.
            if (position == initialPosition) {
                // hot image in cache
                Bitmap bitmap = ImageUtils.getCachedBitmap(media.getUrl());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    backgroundImage.cacheBitmap(position, bitmap);
                    // Posted so that the tick runs on a later turn of the main loop rather than
                    // inside instantiateItem.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            tickCountdown();
                        }
                    });
                }
                // cache miss - fetch image from network
                else {
                    // Loaded through the activity, so Glide ties this request to the activity's
                    // lifecycle; the other pages load through the application context.
                    BitmapRequestBuilder<String, Bitmap> bitmapRequest = Glide.with(activity).load(media.getUrl()).asBitmap();
                    bitmapRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                    bitmapRequest.dontAnimate();
                    bitmapRequest.listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load still ticks, so a broken first image cannot hold the
                            // transition back. Returning false leaves failure handling to the
                            // target.
                            tickCountdown();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets the target below receive and show the bitmap.
                            return false;
                        }
                    });
                    bitmapRequest.into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> cb) {
                            // For videos, the play icon is drawn onto the bitmap before it is
                            // shown and before the background receives it.
                            if (media.getType() == 2) {
                                ImageUtils.drawIconOverlay(ImageViewerActivity.this, resource, R.drawable.ic_play_circle_outline_translucent);
                            }
                            imageView.setImageBitmap(resource);
                            backgroundImage.cacheBitmap(position, resource);
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    tickCountdown();
                                }
                            });
                        }
                    });
                }
            } else {
                BitmapRequestBuilder<String, Bitmap> bitmapRequest = Glide.with(activity.getApplicationContext()).load(media.getUrl()).asBitmap();
                bitmapRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                // Only non-initial pages get the placeholder transformation; the initial page
                // skips it.
                bitmapRequest.transform(placeholderTransform);
                bitmapRequest.dontAnimate();
                bitmapRequest.into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> cb) {
                        if (media.getType() == 2) {
                            ImageUtils.drawIconOverlay(ImageViewerActivity.this, resource, R.drawable.ic_play_circle_outline_translucent);
                        }
                        imageView.setImageBitmap(resource);
                        backgroundImage.cacheBitmap(position, resource);
                        bitmapCache.put(position, resource);
                    }
                });
            }

            TextView description = (TextView) view.findViewById(R.id.description);
            description.setText(HotelMediaHelper.formatLocation(media.getLocation(), description.getContext()));

            container.addView(view);

            // The transition name and tag "heroView" + position must match what
            // onMapSharedElements builds from the current item.
            ViewCompat.setTransitionName(imageView, "heroView" + position);
            imageView.setTag("heroView" + position);
            if (media.getType() == 2) {
                imageView.setOnClickListener(ClickListenerFactory.create(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                        // Prefers the HD URL and falls back to SD, which HotelMediaManager
                        // guarantees is set for listed videos. A missing player or a refused start
                        // is ignored, so the tap then does nothing.
                        videoIntent.setDataAndType(Uri.parse(media.getUrlHD() != null ? media.getUrlHD() : media.getUrlSD()), "video/*");
                        videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(videoIntent);
                        } catch (ActivityNotFoundException e) {
                            // ignored
                        } catch (SecurityException e) {
                            // ignored
                        }
                    }
                }));
            }

            // In test mode, each image exposes its kind, position and URL, for example "image|3|"
            // followed by the URL, as its content description.
            if (TestMode.isEnabled()) {
                if (media.getType() == 1) {
                    imageView.setContentDescription("image|" + position + "|" + media.getUrl());
                } else if (media.getType() == 2) {
                    imageView.setContentDescription("video|" + position + "|" + media.getUrl());
                }
            }
            return view;
        }
    }

}
