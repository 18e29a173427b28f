/*
 * Shows a hotel's photos and videos in a scrolling grid and opens an item when it is tapped.
 * onCreate sets up the window, the toolbar and the RecyclerView, then starts a loader keyed by the
 * hotel key. onLoadFinished fills MediaAdapter, sets the title and resumes the postponed enter
 * transition. Tapping an image starts ImageViewerActivity with a shared-element transition, and
 * tapping a video hands its URL to another app. When the viewer returns, onActivityReenter stores
 * the position it showed in lastShownPosition, and the exit SharedElementCallback uses that
 * position to map the return transition onto the matching grid cell.
 */
package com.garnolor.android.hoteldetail.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garnolor.android.R;
import com.garnolor.android.common.app.HrsBaseFragmentActivity;
import com.garnolor.android.common.model.hoteldetail.HotelMedia;
import com.garnolor.android.hoteldetail.media.greedolayout.GreedoLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import unnamed.ActivityNavigator;
import unnamed.AppComponentProvider;
import unnamed.CachedImageDrawable;
import unnamed.ClickListenerFactory;
import unnamed.ColorUtils;
import androidx.loader.content.Loader;
import unnamed.GridSpacingItemDecoration;
import unnamed.HotelMediaLoader;
import unnamed.ImageLoader;
import unnamed.ImagePlaceholder;
import androidx.loader.app.LoaderManager;
import unnamed.RowSizeCalculator;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.app.ActivityOptionsCompat;
import unnamed.SharedImageCache;
import unnamed.TestMode;
import unnamed.TrackingManager;
import unnamed.ActivityTransitionHelper;
import unnamed.VectorDrawables;
import unnamed.ViewUtils;

public class MediaGalleryActivity extends HrsBaseFragmentActivity implements LoaderManager.LoaderCallbacks<List<HotelMedia>> 
{
    /**
     * Injected in onCreate before the loader starts; onCreateLoader passes it to HotelMediaLoader.
     */
    @Inject
    public HotelMediaManager mediaManager;
    public RecyclerView mediaRecycler;
    public MediaAdapter mediaAdapter;
    /**
     * Read from the launching intent's "hotelKey" extra and forwarded to the viewer on image taps;
     * it is null if the extra is absent.
     */
    public String hotelKey;
    /**
     * Holds the adapter position the viewer reported on return, or -1; at -1 the exit
     * shared-element callback keeps the default mapping, and an image tap resets it to -1 before
     * launching.
     */
    public int lastShownPosition;

    @Override
    public void onCreate(final Bundle savedInstanceState) 
    {
        // Injection runs before super.onCreate and before initLoader, so mediaManager is set by
        // the time onCreateLoader reads it.
        inject2(AppComponentProvider.instance.getComponent());
        super.onCreate(savedInstanceState);
        // The enter transition is postponed only on a fresh start. onLoadFinished resumes it once
        // the load finishes, so the slide and the shared element have something to animate.
        if (savedInstanceState == null) 
        {
            ActivityTransitionHelper.postponeEnterTransition(this);
        }
        // The window transition and the bar flags are set before setContentView inflates the
        // layout.
        setupEnterTransition();
        setupTransparentBars();
        setContentView(R.layout.new_hotel_details_gallery_activity);
        final Toolbar toolbar = setupCollapsingToolbar();
        mediaRecycler = (RecyclerView) findViewById(R.id.media_recycler);
        mediaAdapter = new MediaAdapter(this);
        // The layout manager takes the adapter as its size provider, so row sizes come from
        // MediaAdapter.getAspectRatio.
        final GreedoLayoutManager layoutManager = new GreedoLayoutManager(mediaAdapter);
        mediaRecycler.setLayoutManager(layoutManager);
        mediaRecycler.setAdapter(mediaAdapter);
        layoutManager.setRowHeight(getResources().getDimensionPixelSize(R.dimen.media_grid_row_height));
        // Must follow the assignment of mediaRecycler, because applyWindowInsets pads and
        // decorates it.
        applyWindowInsets(toolbar);
        // Registered here so it is in place before any viewer launch and return.
        setupSharedElementCallback();
        final Bundle args = new Bundle();
        // The key arrives as "hotelKey" and goes to the loader as "argHotelKey", which
        // onCreateLoader reads back.
        hotelKey = getIntent().getStringExtra("hotelKey");
        args.putString("argHotelKey", hotelKey);
        // Uses loader id 2; initLoader reuses an existing loader with that id, for example after a
        // configuration change, instead of creating a new one.
        LoaderManager.getInstance(this).initLoader(2, args, this);
    }

    public final void updateActionBarTitle(final List<HotelMedia> media) 
    {
        final ActionBar ab = getSupportActionBar();
        // getQuantityString picks the plural form from the count and also passes the count as the
        // format argument, so 1 item and 12 items get different wordings with the number filled
        // in.
        final String title = getResources().getQuantityString(R.plurals.media_grid_title, media.size(), new Object[] { media.size() });
        // Without an action bar the title is still computed but not shown.
        if (ab != null) 
        {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(title);
        }
    }

    public final void applyWindowInsets(final Toolbar toolbar) 
    {
        final Resources res = getResources();
        // Reads the platform status bar height by resource name; getIdentifier returns 0 when no
        // such resource exists, which leaves the height at 0. The toolbar is then moved down by
        // that height, because the translucent status bar lets content draw beneath it.
        final int statusBarHeightRes = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarHeightRes > 0) 
        {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightRes);
        }
        ((CollapsingToolbarLayout.LayoutParams)toolbar.getLayoutParams()).topMargin = statusBarHeight;
        // Same lookup for the navigation bar height; bottom stays 0 when the resource is missing.
        final int navBarHeightRes = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int bottom = 0;
        if (navBarHeightRes > 0) 
        {
            bottom = res.getDimensionPixelSize(navBarHeightRes);
        }
        // The recycler gets bottom padding only when the platform reports a navigation bar, while
        // the item decoration receives the bar height either way.
        if (hasNavigationBar(getResources())) 
        {
            mediaRecycler.setPadding(mediaRecycler.getPaddingLeft(), mediaRecycler.getPaddingTop(), mediaRecycler.getPaddingRight(), bottom);
        }
        final int gridSpacing = getResources().getDimensionPixelSize(R.dimen.media_grid_spacing);
        mediaRecycler.addItemDecoration(new GridSpacingItemDecoration(gridSpacing, bottom));
    }

    public final Toolbar setupCollapsingToolbar() 
    {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.hrs_toolbar);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitleEnabled(false);
        setSupportActionBar(toolbar);
        return toolbar;
    }

    public final void setupEnterTransition() 
    {
        // 80 is Gravity.BOTTOM, so the entering views slide in from the bottom edge.
        final Slide transition = new Slide(80) 
        {
            @Override
            public void captureStartValues(final TransitionValues transitionValues) 
            {
                if (!(transitionValues.view instanceof AppBarLayout)) 
                {
                    super.captureStartValues(transitionValues);
                }
            }
        };
        transition.addListener(new Transition.TransitionListener() 
        {
            @Override
            public void onTransitionStart(final Transition transition) 
            {
                // The toolbar is hidden for the duration of the slide and restored when it ends.
                findViewById(R.id.hrs_toolbar).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTransitionEnd(final Transition transition) 
            {
                findViewById(R.id.hrs_toolbar).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTransitionCancel(final Transition transition) 
            {
            }

            @Override
            public void onTransitionPause(final Transition transition) 
            {
            }

            @Override
            public void onTransitionResume(final Transition transition) 
            {
            }
        });
        // The system bar background views are excluded, so the bars stay in place while the
        // content slides.
        transition.excludeTarget(android.R.id.statusBarBackground, true);
        transition.excludeTarget(android.R.id.navigationBarBackground, true);
        getWindow().setEnterTransition((Transition) transition);
    }

    public final boolean hasNavigationBar(final Resources resources) 
    {
        // Reads the platform's config_showNavigationBar flag by name; a missing resource yields
        // false.
        final int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public final void setupTransparentBars() 
    {
        final Window window = getWindow();
        // The bar colours set below need FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to apply. With
        // the two translucent flags content draws under both bars; applyWindowInsets offsets for
        // this.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setNavigationBarColor(ColorUtils.getColor(getResources(), android.R.color.transparent, null));
        window.setStatusBarColor(ColorUtils.getColor(getResources(), android.R.color.transparent, null));
    }

    public final void setupSharedElementCallback() 
    {
        // As the exit callback, it also runs when this activity is re-entered from the viewer, and
        // it remaps the returning shared element there.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() 
        {
            @Override
            public void onMapSharedElements(final List<String> names, final Map<String, View> sharedElements) 
            {
                // At -1 the default mapping built from the launch options is left untouched.
                if (lastShownPosition != -1) 
                {
                    // Only a view holder that is currently laid out is found, so a position that
                    // has scrolled away returns null.
                    final RecyclerView.ViewHolder selectedVH = mediaRecycler.findViewHolderForAdapterPosition(lastShownPosition);
                    if (selectedVH != null) 
                    {
                        // The names list and the map are reduced to one entry, "heroView" plus the
                        // position (for example "heroView7"), which is the same transition name
                        // onBindViewHolder gave that cell.
                        sharedElements.clear();
                        names.clear();
                        names.add("heroView" + lastShownPosition);
                        sharedElements.put(ViewUtils.getTransitionName(selectedVH.itemView), selectedVH.itemView);
                    }
                    else 
                    {
                        // With no cell on screen, the view with id fake_id is mapped under the
                        // expected name instead, so the return transition still has a target.
                        sharedElements.clear();
                        names.clear();
                        names.add("heroView" + lastShownPosition);
                        final View fakeView = findViewById(R.id.fake_id);
                        sharedElements.put("heroView" + lastShownPosition, fakeView);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        // Reports the screen to tracking on every resume, not only on first creation.
        TrackingManager.getInstance().trackScreen("Hotel Detail Pictures", this);
    }

    @Override
    public void onActivityReenter(final int resultCode, final Intent data) 
    {
        super.onActivityReenter(resultCode, data);
        // The viewer reports the position it was showing as "lastShownPosition"; when the extra is
        // absent the value is -1 and no remapping happens.
        lastShownPosition = data.getIntExtra("lastShownPosition", -1);
        if (lastShownPosition != -1) 
        {
            // Scrolls only when that position has no laid-out view, so the cell exists by the time
            // onMapSharedElements runs.
            if (mediaRecycler.getLayoutManager().findViewByPosition(lastShownPosition) == null) 
            {
                try 
                {
                    mediaRecycler.scrollToPosition(lastShownPosition);
                }
                catch (RuntimeException e) {}
            }
            // The reenter transition is held until the grid has laid out at its new scroll
            // position.
            ActivityTransitionHelper.postponeEnterTransition(this);
            mediaRecycler.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() 
            {
                public boolean onPreDraw() 
                {
                    // The listener removes itself first, so this runs for a single frame only.
                    mediaRecycler.getViewTreeObserver().removeOnPreDrawListener(this);
                    mediaRecycler.requestLayout();
                    ActivityTransitionHelper.startPostponedEnterTransition(MediaGalleryActivity.this);
                    // Returning true lets that frame draw.
                    return true;
                }
            });
        }
    }

    public Loader<List<HotelMedia>> onCreateLoader(final int id, final Bundle args) 
    {
        // Reads back the key that onCreate put in the arguments; a null key is passed on
        // unchanged.
        return HotelMediaLoader.Companion.create(this, args.getString("argHotelKey", null), mediaManager);
    }

    public void onLoadFinished(final Loader<List<HotelMedia>> loader, final List<HotelMedia> media) 
    {
        // The postponed transition is started even without data; otherwise the screen would stay
        // waiting for it.
        if (media == null) 
        {
            ActivityTransitionHelper.startPostponedEnterTransition(this);
            return;
        }
        mediaAdapter.setMedia(media);
        updateActionBarTitle(media);
        ActivityTransitionHelper.startPostponedEnterTransition(this);
    }

    public void onLoaderReset(final Loader<List<HotelMedia>> loader) 
    {
    }

    public boolean onOptionsItemSelected(final MenuItem item) 
    {
        if (item.getItemId() == android.R.id.home) 
        {
            // Finishing after the transition lets the return animation play instead of closing at
            // once.
            ActivityTransitionHelper.finishAfterTransition(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Drops the images that image taps put into SharedImageCache.
        SharedImageCache.clear();
    }

    /**
     * Binds HotelMedia items to image cells and serves as the size provider for
     * GreedoLayoutManager.
     */
    public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> implements RowSizeCalculator.SizeProvider 
    {
        public final List<HotelMedia> media;
        /**
         * One placeholder instance is shared by every cell's image request.
         */
        public final ImagePlaceholder placeholder;
        public final Activity activity;
        /**
         * True between a tap and the delayed viewer start; taps on any cell during that window
         * start nothing.
         */
        public boolean transitionPending;

        public MediaAdapter(final Activity activity) 
        {
            this.transitionPending = false;
            this.activity = activity;
            this.media = new ArrayList();
            this.placeholder = new ImagePlaceholder(VectorDrawables.create(MediaGalleryActivity.this.getResources(), R.drawable.placeholder_image, null));
        }

        public MediaViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) 
        {
            final View itemView = LayoutInflater.from(this.activity).inflate(R.layout.media_recycler_item, parent, false);
            return new MediaViewHolder(itemView);
        }

        public void onBindViewHolder(final MediaViewHolder holder, final int position) 
        {
            final HotelMedia mediaItem = this.media.get(position);
            final ImageLoader.Request builder = ImageLoader.getInstance().with(this.activity.getApplicationContext()).load(mediaItem.getUrl());
            builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            builder.into(holder.imageView);
            builder.mediaType(mediaItem.getType());
            builder.placeholder(this.placeholder);
            builder.start();
            // itemView here is the ImageView, which is also the holder's root view, so the exit
            // callback finds it under this same transition name.
            final View itemView = holder.imageView;
            // Each cell's transition name is "heroView" plus its adapter position, for example
            // "heroView3"; both the launch options and the exit callback depend on this name.
            ViewUtils.setTransitionName(itemView, "heroView" + position);
            // Type 1 opens ImageViewerActivity; any other type launches a view intent for a video.
            if (mediaItem.getType() == 1) 
            {
                holder.imageView.setOnClickListener(ClickListenerFactory.create(v -> 
                {
                    // If the cell already shows a loaded image, that image is put into
                    // SharedImageCache under its URL before the viewer starts.
                    if (holder.imageView.getDrawable() instanceof CachedImageDrawable) 
                    {
                        final CachedImageDrawable drawable = (CachedImageDrawable) holder.imageView.getDrawable();
                        SharedImageCache.put(mediaItem.getUrl(), drawable.getImage());
                    }
                    // Reset so the exit callback keeps the default shared-element mapping for this
                    // launch.
                    MediaGalleryActivity.this.lastShownPosition = -1;
                    // The options and the intent are built at tap time, using the position
                    // captured when the cell was bound.
                    final ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(MediaGalleryActivity.this, itemView, ViewUtils.getTransitionName(itemView));
                    final ImageViewerActivity.IntentBuilder intentBuilder = new ImageViewerActivity.IntentBuilder();
                    intentBuilder.setHotelKey(MediaGalleryActivity.this.hotelKey);
                    intentBuilder.setPosition(position);
                    final Intent intent = intentBuilder.createIntent(this.activity);
                    // Guard against repeated taps while the delayed start is pending.
                    if (!this.transitionPending) 
                    {
                        this.transitionPending = true;
                        // The viewer starts 150 ms after the tap, with request code 1.
                        new Handler().postDelayed(() -> 
                        {
                            this.transitionPending = false;
                            ActivityNavigator.startActivityForResult(MediaGalleryActivity.this, intent, 1, transitionOptions.toBundle());
                        }, 150L);
                    }
                }));
            }
            else 
            {
                holder.imageView.setOnClickListener(ClickListenerFactory.create(v -> 
                {
                    final Intent videoIntent = new Intent("android.intent.action.VIEW");
                    // Uses the fallback URL when there is no video URL. If no app handles the intent,
                    // the tap does nothing.
                    videoIntent.setDataAndType(Uri.parse((mediaItem.getUrlHD() != null) ? mediaItem.getUrlHD() : mediaItem.getUrlSD()), "video/*");
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try 
                    {
                        this.activity.startActivity(videoIntent);
                    }
                    catch (ActivityNotFoundException ex) {}
                }));
            }
            // In test mode each cell's content description reads like "image|4|" followed by the
            // URL, so tests can find cells by kind and position; types other than 1 and 2 get no
            // description.
            if (TestMode.isEnabled()) 
            {
                if (mediaItem.getType() == 1) 
                {
                    holder.imageView.setContentDescription("image|" + position + "|" + mediaItem.getUrl());
                }
                else if (mediaItem.getType() == 2) 
                {
                    holder.imageView.setContentDescription("video|" + position + "|" + mediaItem.getUrl());
                }
            }
        }

        public int getItemCount() 
        {
            return this.media.size();
        }

        /**
         * Copies the items into the adapter's own list and redraws every cell; the list passed in
         * is not kept.
         */
        public void setMedia(final List<HotelMedia> media) 
        {
            this.media.clear();
            this.media.addAll(media);
            notifyDataSetChanged();
        }

        @Override
        public double getAspectRatio(final int position) 
        {
            // Every item is reported as square, whatever the real shape of the media.
            return 1.0;
        }

        public class MediaViewHolder extends RecyclerView.ViewHolder 
        {
            /**
             * The root view of the item layout must be an ImageView, because the constructor casts
             * it.
             */
            public final ImageView imageView;

            public MediaViewHolder(final View itemView) 
            {
                super(itemView);
                this.imageView = (ImageView) itemView;
            }
        }
    }

    /**
     * Builds the intent that opens this screen; the extra it sets is the one onCreate reads.
     */
    public static class IntentBuilder 
    {
        public String hotelKey;

        public IntentBuilder setHotelKey(final String hotelKey) 
        {
            this.hotelKey = hotelKey;
            return this;
        }

        public Intent createIntent(final Context context) 
        {
            final Intent intent = new Intent(context, (Class) MediaGalleryActivity.class);
            // A null key is stored as it is.
            intent.putExtra("hotelKey", this.hotelKey);
            return intent;
        }
    }
}
