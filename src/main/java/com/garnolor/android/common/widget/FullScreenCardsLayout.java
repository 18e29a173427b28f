/*
 * Shows a titled list of cards, built from resource ids, that does not scroll itself. Construction
 * inflates the layout into this FrameLayout, finds the title and the RecyclerView, and attaches a
 * CardAdapter. Callers then set a title and pass in CardItems, which the adapter copies and binds
 * into CardViewHolders. A resource id or color of 0 in a CardItem means that part is absent, and
 * bind hides or resets the matching view.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.common_ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FullScreenCardsLayout extends FrameLayout {

    /**
     * Shown only when setTitle receives a non-zero string resource.
     */
    public TextView titleView;
    /**
     * Created once in initViews; setItems forwards to it.
     */
    public CardAdapter cardAdapter;

    public FullScreenCardsLayout(Context context) {
        super(context);
        initViews();
    }

    public FullScreenCardsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FullScreenCardsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FullScreenCardsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Runs from every constructor, and both fields must be assigned here before setTitle or
     * setItems can be called.
     */
    public final void initViews() {
        final View contentView = FullScreenCardsLayout.inflate(getContext(), R.layout.full_screen_cards_layout, this);
        titleView = (TextView) contentView.findViewById(R.id.title);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.item_list);
        cardAdapter = new CardAdapter();
        // Vertical scrolling is turned off so the list cannot scroll on its own, and with
        // over-scroll disabled it gives no scroll feedback either.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(cardAdapter);
        // getDimensionPixelSize turns the large dimension into whole pixels for the divider
        // decoration, which is drawn with a light grey drawable.
        recyclerView.addItemDecoration(new DividerItemDecoration(new ColorDrawable(getResources().getColor(R.color.light_grey)), getResources().getDimensionPixelSize(R.dimen.large)));
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setTitle(@StringRes int titleRes) {
        // 0 means no title: the view is hidden and keeps whatever text it had before.
        if (titleRes != 0) {
            titleView.setText(titleRes);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    public void setItems(List<CardItem> items) {
        cardAdapter.replaceItems(items);
    }

    /**
     * Holds public, mutable resource ids and a click listener for one card, and bind reads 0 in
     * any id field as none.
     */
    public static final class CardItem {

        public
        @DrawableRes
        int iconRes;
        public
        @StringRes
        int titleRes;
        public
        @StringRes
        int descriptionRes;
        public
        @ColorRes
        int iconColor;
        public
        @ColorRes
        int titleColor;
        public View.OnClickListener clickListener;

        public CardItem(@DrawableRes int iconRes,
                         @StringRes int titleRes,
                         @StringRes int descriptionRes,
                         @ColorRes int iconColor,
                         @ColorRes int titleColor,
                         View.OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.descriptionRes = descriptionRes;
            this.iconColor = iconColor;
            this.titleColor = titleColor;
            this.clickListener = clickListener;
        }

        /**
         * Unset fields stay 0 or null, which bind reads as absent; iconColor has no setter here,
         * so built items have 0 there unless the field is assigned directly.
         */
        public static class Builder {

            public
            @DrawableRes
            int iconRes;
            public
            @StringRes
            int titleRes;
            public
            @StringRes
            int descriptionRes;
            public
            @ColorRes
            int iconColor;
            public
            @ColorRes
            int titleColor;
            public View.OnClickListener clickListener;

            public Builder setIconRes(@DrawableRes int iconRes) {
                this.iconRes = iconRes;
                return this;
            }

            public Builder setTitleRes(@StringRes int titleRes) {
                this.titleRes = titleRes;
                return this;
            }

            public Builder setDescriptionRes(@StringRes int descriptionRes) {
                this.descriptionRes = descriptionRes;
                return this;
            }

            public Builder setTitleColor(@ColorRes int titleColor) {
                this.titleColor = titleColor;
                return this;
            }

            public Builder setClickListener(View.OnClickListener clickListener) {
                this.clickListener = clickListener;
                return this;
            }

            public CardItem build() {
                return new CardItem(iconRes, titleRes, descriptionRes, iconColor, titleColor, clickListener);
            }
        }
    }

    public static class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

        /**
         * Owned by the adapter; replaceItems copies the elements of the given list into it.
         */
        public final List<CardItem> items = new ArrayList<>();

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_screen_card_item, parent, false);
            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Clears and then copies, so later changes to the caller's list do not reach the adapter.
         * notifyDataSetChanged then rebinds every row, and an empty list leaves no rows.
         */
        public void replaceItems(List<CardItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


        public static class CardViewHolder extends RecyclerView.ViewHolder {

            public final ImageView iconView;
            public final TextView titleView;
            public final TextView descriptionView;
            /**
             * Captured from the freshly inflated title so that a recycled holder can return to the
             * layout's colors after an item that had a custom title color.
             */
            private final ColorStateList defaultTitleColors;

            public CardViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.item_icon);
                titleView = (TextView) itemView.findViewById(R.id.item_title);
                descriptionView = (TextView) itemView.findViewById(R.id.item_description);
                defaultTitleColors = titleView.getTextColors();
            }

            /**
             * Holders are reused, so every branch either sets or resets its view. Dropping an else
             * branch would carry text, visibility or tint over from the previous item.
             */
            public void bind(CardItem item) {
                if (item.titleRes != 0) {
                    titleView.setText(item.titleRes);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(GONE);
                }

                if (item.descriptionRes != 0) {
                    descriptionView.setText(item.descriptionRes);
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(GONE);
                }

                if (item.iconRes != 0) {
                    iconView.setImageResource(item.iconRes);
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(GONE);
                }

                // Color ids are turned into ARGB values before use, and 0 removes any tint left
                // from an earlier bind.
                if (item.iconColor != 0) {
                    int iconColor = iconView.getResources().getColor(item.iconColor);
                    iconView.setColorFilter(iconColor);
                } else {
                    iconView.clearColorFilter();
                }

                if (item.titleColor != 0) {
                    int titleColor = titleView.getResources().getColor(item.titleColor);
                    titleView.setTextColor(titleColor);
                } else {
                    titleView.setTextColor(defaultTitleColors);
                }

                // Replaces the previous item's click handler, including with null.
                itemView.setOnClickListener(item.clickListener);
            }
        }
    }
}
