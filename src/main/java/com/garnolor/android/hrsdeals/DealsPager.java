/*
 * Shows a horizontally paged strip of deals inside a layout that switches between four states: a
 * progress view, an error view with a reload button, an empty view and the pager itself. setDeals
 * picks one of those states and hands the list to the inner DealsAdapter. The adapter builds pages
 * on demand: an optional teaser page first, one page per deal, then a closing "more deals" page.
 * Clicks are forwarded to listener fields that are read at click time, so listeners may be set
 * before or after the deals. The Christmas flag and the total deal count affect only the closing
 * page, which setChristmas finds again by its tag.
 */
package com.garnolor.android.hrsdeals;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garnolor.android.R;
import com.garnolor.android.common.model.Deal;
import com.garnolor.android.common.model.ParcelableHotel;
import com.garnolor.android.common.widget.SensitiveViewPager;
import com.garnolor.android.hrsdeals.teaser.MyHrsTeaserView;

import java.util.List;

import unnamed.ClickListenerFactory;
import unnamed.DealSelectListener;
import unnamed.FurtherDealsClickListener;
import unnamed.ImageCleaner;
import unnamed.MyHrsTeaserData;
import unnamed.ReservationActionHandler;
import unnamed.SwipeRotateAnimator;
import androidx.viewpager.widget.PagerAdapter;

public class DealsPager extends RelativeLayout {

    public int totalNumberOfDeals;
    /**
     * Current style of the closing page; setChristmas compares against it so a restyle happens
     * only on a real change.
     */
    public boolean christmas;

    public DealSelectListener dealSelectListener;
    public FurtherDealsClickListener furtherDealsListener;
    public MyHrsTeaserListener myHrsTeaserListener;
    public SwipeRotateAnimator.RotateAnimationListener bellRotateAnimationListener;

    /**
     * Passed to each DealView2 page when it is created, so a change reaches only pages built
     * afterwards.
     */
    public int viewPagerViewType = VIEW_PAGER_VIEW_TYPE_DEFAULT;

    public SensitiveViewPager viewPager;
    public DealsAdapter adapter;
    public View progressView;
    public View errorView;
    public View emptyView;
    public List<Deal> deals;

    public static final int VIEW_PAGER_VIEW_TYPE_DEFAULT = 1;
    /**
     * Set on the closing page so that setChristmas can find it again with findViewWithTag.
     */
    private static final String MORE_DEALS_VIEW_TAG = "MoreDealsViewTag";

    public DealsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DealsPager(Context context) {
        super(context);
        initView();
    }

    public DealsPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.view_deals_pager, this);
        // The inflated layout must contain a SensitiveViewPager with this id, or the cast fails.
        viewPager = (SensitiveViewPager) findViewById(R.id.switched_pager);
        adapter = new DealsAdapter();
        viewPager.setAdapter(adapter);
        // Keeps up to six pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        viewPager.setOffscreenPageLimit(6);
        if (Build.VERSION.SDK_INT < 23) {
            viewPager.setAlwaysDrawnWithCacheEnabled(true);
        }
        progressView = findViewById(R.id.progress_wrapper);
        errorView = findViewById(R.id.error);
        emptyView = findViewById(android.R.id.empty);
        Button reloadButton = (Button) findViewById(R.id.reload);
        reloadButton.setOnClickListener(reloadClickListener);
    }

    /**
     * Field initializers run before any constructor body, so this listener already exists when
     * initView attaches it to the reload button. A click only shows the progress view; a later
     * setDeals call replaces it with the matching state.
     */
    public final View.OnClickListener reloadClickListener = ClickListenerFactory.create(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            progressView.setVisibility(VISIBLE);
        }
    });

    public ViewPager getPager() {
        return viewPager;
    }

    public void setBellRotateAnimationListener(SwipeRotateAnimator.RotateAnimationListener bellRotateAnimationListener) {
        this.bellRotateAnimationListener = bellRotateAnimationListener;
    }

    public void setChristmas(boolean christmas) {
        // findViewWithTag returns null while the closing page is not built, and
        // applyChristmasStyle then does nothing. In that case the page picks up the current flag
        // when instantiateItem builds it.
        if (this.christmas != christmas) {
            applyChristmasStyle(christmas, findViewWithTag(MORE_DEALS_VIEW_TAG));
        }
        this.christmas = christmas;
    }

    public void setDealSelectListener(DealSelectListener dealSelectListener) {
        this.dealSelectListener = dealSelectListener;
    }

    /**
     * Null means a failed load and shows the error view, an empty list shows the empty view, and
     * anything else shows the pager. The adapter is updated and notified in every branch, so old
     * pages are dropped along with the state change.
     */
    public void setDeals(List<Deal> deals) {
        if (deals == null) {
            this.deals = null;
            adapter.setDeals(null);
            progressView.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            adapter.notifyDataSetChanged();
            errorView.setVisibility(VISIBLE);
        } else if (deals.size() < 1) {
            this.deals = deals;
            adapter.setDeals(this.deals);
            adapter.notifyDataSetChanged();
            progressView.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            errorView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            this.deals = deals;
            adapter.setDeals(this.deals);
            adapter.notifyDataSetChanged();
            progressView.setVisibility(GONE);
            errorView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
        }
    }

    public void setFurtherDealsButtonClicked(FurtherDealsClickListener furtherDealsListenerListener) {
        this.furtherDealsListener = furtherDealsListenerListener;
    }

    public void setMyHrsReservationClickHandler(ReservationActionHandler handler) {
        // No refresh is triggered, so the handler reaches only teaser pages built after this call.
        adapter.setReservationClickHandler(handler);
    }

    public void setMyHrsTeaserData(MyHrsTeaserData data) {
        // Whether a teaser is shown changes the page count and shifts every deal by one position,
        // so the adapter is notified here.
        adapter.setTeaserData(data);
        adapter.notifyDataSetChanged();
    }

    public void setMyHrsTeaserListener(MyHrsTeaserListener myHrsTeaserListener) {
        this.myHrsTeaserListener = myHrsTeaserListener;
    }

    /**
     * Read only when the closing page is built; an existing closing page keeps its old text until
     * the adapter rebuilds it.
     */
    public void setTotalNumberOfDeals(int totalNumberOfDeals) {
        this.totalNumberOfDeals = totalNumberOfDeals;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        viewPager.setTouchEnabled(touchEnabled);
    }

    public void setViewPagerViewType(int viewPagerViewType) {
        this.viewPagerViewType = viewPagerViewType;
    }

    /**
     * Page layout for n deals: with a teaser, position 0 is the teaser, 1..n are deals and n+1 is
     * the closing page. Without a teaser, deals take 0..n-1 and n is the closing page. For
     * example, 5 deals plus a teaser give 7 pages, and position 3 shows deal index 2.
     */
    public class DealsAdapter extends PagerAdapter {

        public List<Deal> deals;
        public MyHrsTeaserData teaserData = null;
        public ReservationActionHandler reservationClickHandler = null;

        public DealsAdapter() { }

        public final void setDeals(List<Deal> deals) {
            this.deals = deals;
        }

        public final boolean hasTeaser() {
            return teaserData != null && teaserData.shouldShowTeaser();
        }

        public final void setTeaserData(MyHrsTeaserData data) {
            teaserData = data;
        }

        public final void setReservationClickHandler(ReservationActionHandler handler) {
            reservationClickHandler = handler;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged discards and
            // rebuilds all pages rather than keeping them in place.
            return -2;
        }

        // Deals plus the trailing "more deals" page, plus the teaser page when it is shown.
        @Override
        public int getCount() {
            // With a null deal list the closing page is left out too, so only a teaser page, or
            // nothing, remains.
            int count = 0;
            if (deals != null) {
                count = deals.size() + 1;
            }
            if (hasTeaser()) {
                ++count;
            }
            return count;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes three quarters of the pager's width, so part of the next page stays
            // in sight.
            return 0.75F;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View dealViewToAdd;
            // The teaser check comes first, so when there are no deals but a teaser, position 0 is
            // the teaser page.
            if (position == 0 && hasTeaser()) {
                MyHrsTeaserView teaserView = new MyHrsTeaserView(DealsPager.this.getContext(), teaserData, reservationClickHandler);
                TeaserListener teaserListener = new TeaserListener();
                teaserView.setOnMyHrsLoginClickListener(teaserListener);
                teaserView.setOnFavoriteClickListener(teaserListener);
                dealViewToAdd = teaserView;
                addViewToPager(container, dealViewToAdd);
            } else if (deals != null && position == getCount() - 1) {
                View moreDealsView = LayoutInflater.from(DealsPager.this.getContext()).inflate(R.layout.jolo_view_more_deals, container, false);
                addViewToPager(container, moreDealsView);
                View button = moreDealsView.findViewById(R.id.explore_now_button);
                button.setOnClickListener(ClickListenerFactory.create(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (furtherDealsListener != null) furtherDealsListener.onFurtherDealsButtonClicked();
                    }
                }));
                TextView firstText = (TextView) moreDealsView.findViewById(R.id.more_deals_text_first_line);
                TextView secondText = (TextView) moreDealsView.findViewById(R.id.more_deals_text_second_line);
                // The formatted resource text must hold at least one line break. Its first two
                // lines fill the two text views and any further lines are dropped.
                String moreDealsText = String.format(getResources().getString(R.string.Deal_More_Deals_Available_Text), totalNumberOfDeals);
                String[] moreDealsTextLines = moreDealsText.split("\\r?\\n");
                firstText.setText(moreDealsTextLines[0]);
                secondText.setText(moreDealsTextLines[1]);

                // Styled here as well as in setChristmas, because setChristmas can only reach a
                // closing page that already exists.
                applyChristmasStyle(christmas, moreDealsView);

                moreDealsView.setTag(MORE_DEALS_VIEW_TAG);
                dealViewToAdd = moreDealsView;
            } else {
                // Removes the teaser's slot from the position to get the index into deals.
                final int realPosition = hasTeaser() ? position - 1 : position;
                if (deals == null) {
                    return null;
                }
                DealView2 dealView = new DealView2(DealsPager.this.getContext(), viewPagerViewType);
                // The second argument is 0 only for the first deal and 3 for every other one.
                dealView.bindDeal(deals.get(realPosition), realPosition != 0 ? 3 : 0);
                dealView.setOnClickListener(ClickListenerFactory.create(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The deal is looked up again at click time, from the adapter's current
                        // list, by the captured index.
                        if (dealSelectListener != null) dealSelectListener.onDealSelected(deals.get(realPosition));
                    }
                }));
                dealView.setShareDealListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dealSelectListener != null) dealSelectListener.shareDeal(deals.get(realPosition));
                    }
                });
                dealViewToAdd = dealView;
                addViewToPager(container, dealViewToAdd);
            }
            return dealViewToAdd;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (!(container instanceof ViewPager)) {
                throw new IllegalArgumentException("pager is not instanceof HRSViewPager");
            }
            View view = (View) object;
            container.removeView(view);
            // Any ImageView with id image inside the leaving page is cleared through ImageCleaner
            // after the page is removed.
            if (object != null) {
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                if (imageView != null) {
                    ImageCleaner.clear(imageView);
                }
            }
        }

        public final void addViewToPager(View pager, View view) {
            if (!(pager instanceof ViewPager)) {
                throw new IllegalArgumentException("pager is not instanceof HRSViewPager");
            }
            ((ViewPager) pager).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own key objects, since instantiateItem returns the very view it
            // added.
            return view.equals(object);
        }

    }

    /**
     * Forwards teaser clicks to myHrsTeaserListener, read at click time; clicks are ignored while
     * that field is null.
     */
    public class TeaserListener implements MyHrsTeaserView.LoginClickListener, MyHrsTeaserView.FavoriteClickListener {
        @Override
        public void onLoginClick() {
            if (myHrsTeaserListener != null) {
                myHrsTeaserListener.onLoginClick();
            }
        }

        @Override
        public void onFavoriteClick(ParcelableHotel favorite) {
            if (myHrsTeaserListener != null) {
                myHrsTeaserListener.onFavoriteClick(favorite);
            }
        }
    }

    /**
     * Hides all four decorations, then shows either the bell pair or the percentage pair. It
     * installs a SwipeRotateAnimator on the visible element as the pager's swipe listener,
     * replacing any earlier one. Only the bell animator receives bellRotateAnimationListener.
     */
    public final void applyChristmasStyle(boolean isChristmas, View moreDealsView) {
        if (moreDealsView == null) {
            return;
        }

        moreDealsView.findViewById(R.id.christmas_bell).setVisibility(GONE);
        moreDealsView.findViewById(R.id.christmas_pin).setVisibility(GONE);
        moreDealsView.findViewById(R.id.percentage_label).setVisibility(GONE);
        moreDealsView.findViewById(R.id.percentage_pin).setVisibility(GONE);

        SwipeRotateAnimator listener;
        if (isChristmas) {
            moreDealsView.findViewById(R.id.christmas_bell).setVisibility(VISIBLE);
            moreDealsView.findViewById(R.id.christmas_pin).setVisibility(VISIBLE);
            listener = new SwipeRotateAnimator(moreDealsView.findViewById(R.id.christmas_bell));
            listener.setRotateAnimationListener(bellRotateAnimationListener);
        } else {
            moreDealsView.findViewById(R.id.percentage_label).setVisibility(VISIBLE);
            moreDealsView.findViewById(R.id.percentage_pin).setVisibility(VISIBLE);
            listener = new SwipeRotateAnimator(moreDealsView.findViewById(R.id.percentage_label));
        }
        viewPager.setOnSensitiveViewPagerSwipeListener(listener);
    }

    public interface MyHrsTeaserListener {
        void onLoginClick();
        void onFavoriteClick(ParcelableHotel teaserFavorite);
    }
}
