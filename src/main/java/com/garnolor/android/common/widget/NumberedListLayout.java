/*
 * Shows a vertical list in which each row carries a running number such as "1." and an optional
 * title from a string resource. setItems hands a list to the adapter, which copies it and rebinds
 * every row. Each row's holder fills in the number from the row's position and hides the title
 * when none is set. The layout manager refuses vertical scrolling, and a decoration puts the same
 * top gap of R.dimen.small above every row, the first one included.
 */
package com.garnolor.android.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolor.android.common_ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NumberedListLayout extends RecyclerView {
    public final ItemAdapter itemAdapter = new ItemAdapter();

    public NumberedListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        setAdapter(itemAdapter);
        addItemDecoration(new NumberedListLayout.SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.small)));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public final void setItems(List<NumberedListLayout.Item> items) {
        itemAdapter.replaceItems(items);
    }

    public NumberedListLayout(Context context) {
        this(context, null, 0);
    }

    public NumberedListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Equality and hashCode both rest on titleRes alone, so two items with the same resource are
     * equal.
     */
    public static final class Item {
        public final int titleRes;

        public final int getTitleRes() {
            return titleRes;
        }

        public Item(int titleRes) {
            this.titleRes = titleRes;
        }

        @Override
        public String toString() {
            return "Item(titleRes=" + titleRes + ")";
        }

        @Override
        public int hashCode() {
            return titleRes;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof NumberedListLayout.Item) {
                    NumberedListLayout.Item otherItem = (NumberedListLayout.Item)other;
                    if(titleRes == otherItem.titleRes) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public static final class ItemAdapter extends RecyclerView.Adapter<NumberedListLayout.ItemAdapter.ItemViewHolder> {
        public final List<NumberedListLayout.Item> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(NumberedListLayout.ItemAdapter.ItemViewHolder holder, int position) {
            // The position is passed on because the displayed number comes from it, not from the
            // item.
            holder.bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public NumberedListLayout.ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Rows are inflated with attachToRoot false, since the RecyclerView attaches them
            // itself.
            View v = layoutInflater.inflate(R.layout.numbered_list_item, parent, false);
            return new NumberedListLayout.ItemAdapter.ItemViewHolder(v);
        }

        /**
         * The adapter keeps its own copy, so later changes to the passed list are not seen until
         * replaceItems runs again. notifyDataSetChanged rebinds every row, which keeps the numbers
         * in step with the positions.
         */
        public final void replaceItems(List<NumberedListLayout.Item> itemList) {
            items.clear();
            items.addAll(itemList);
            notifyDataSetChanged();
        }

        public static final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final TextView numberView;
            public final TextView titleView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                View view = itemView.findViewById(R.id.item_number);
                this.numberView = (TextView)view;
                view = itemView.findViewById(R.id.item_title);
                this.titleView = (TextView)view;
            }

            public final void bind(NumberedListLayout.Item item, int position) {
                TextView titleView = this.titleView;
                boolean hasTitle;
                // A titleRes of 0 means no title. The view is then set to GONE, which also hides
                // text left over from an earlier bind of a recycled holder.
                if(item.getTitleRes() != 0) {
                    titleView.setText(item.getTitleRes());
                    hasTitle = true;
                } else {
                    hasTitle = false;
                }

                int visibility;
                if(hasTitle) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }

                titleView.setVisibility(visibility);
                TextView numberView = this.numberView;
                // Numbers are one-based: position 2 shows "3.".
                Object[] formatArgs = new Object[]{Integer.valueOf(position + 1)};
                String numberText = String.format("%s.", Arrays.copyOf(formatArgs, formatArgs.length));
                numberView.setText(numberText);
            }
        }
    }

    /**
     * Gives every row the same top offset and no bottom, left or right offset.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {
        public final int topSpacing;

        public SpacingDecoration(int topSpacing) {
            super();
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = this.topSpacing;
        }
    }
}
