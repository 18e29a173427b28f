/*
 * Wraps another RecyclerView adapter and plays a slide-up and fade-in on an item view whenever a
 * position beyond the furthest one yet bound is shown. View creation, view types and counts go
 * straight to the wrapped adapter, and ForwardingDataObserver re-issues that adapter's change
 * notifications. onBindViewHolder keeps each view's last bind time in an ItemTag stored as the
 * view's tag. It also collects running animators in a shared list, so a quick rebind can cancel
 * them. The RecyclerView stored by onAttachedToRecyclerView is what the translation setter
 * measures against.
 */
package com.garnolor.android.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;

import unnamed.ItemAnimationListener;
import unnamed.ViewUtils;

/**
 * This adapter wrapper fades and moves items into view the first time their position is bound.
 */
public class AnimatingAdapterWrapper<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

  /**
   * Receives every position and view-type query unchanged; the wrapper adds only animation.
   */
  public final RecyclerView.Adapter<H> wrappedAdapter;
  public RecyclerView recyclerView;
  /**
   * Position of the first animated item before any scroll; staggered offsets count from it, and it
   * is set only while lastPosition is still -1.
   */
  public int firstPosition;
  /**
   * Highest position considered so far; -1 means none yet, so any first bound position qualifies.
   */
  public int lastPosition = -1;
  /**
   * Turns true on the first scroll-state change and is never reset in this class; while it is
   * false, later items start further down.
   */
  public boolean firstLoad;
  /**
   * Animators currently running, added on start and removed on end, so a quick rebind can cancel
   * them all.
   */
  public ArrayList<Animator> animators = new ArrayList<>();
  public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      /*
       * Once the user scrolls, newly bound items no longer get staggered start offsets.
       */
      firstLoad = true;
    }
  };

  public AnimatingAdapterWrapper(RecyclerView.Adapter<H> adapter) {
    wrappedAdapter = adapter;
    // Set before the adapter can have observers, since RecyclerView refuses to change stable-id
    // mode once observed.
    setHasStableIds(true);
    // The RecyclerView observes only the wrapper, so without this forwarding it would not learn of
    // changes to the wrapped data.
    wrappedAdapter.registerAdapterDataObserver(new ForwardingDataObserver(this));
  }

  @Override
  public int getItemViewType(final int position) {
    return wrappedAdapter.getItemViewType(position);
  }

  @Override
  public H onCreateViewHolder(ViewGroup parent, int viewType) {
    return wrappedAdapter.onCreateViewHolder(parent, viewType);
  }

  /**
   * Clears any running animation and translation of the holder's item view.
   */
  @Override
  public void onViewDetachedFromWindow(H holder) {
    holder.itemView.clearAnimation();
    // Resets a translation left by an interrupted slide so the recycled view does not reappear
    // offset.
    holder.itemView.setTranslationY(0);
  }

  @Override
  public int getItemCount() {
    return wrappedAdapter.getItemCount();
  }

  @SuppressFBWarnings("URF_UNREAD_FIELD")
  @Override
  public void onBindViewHolder(final H holder, int position) {
    // Binds with the holder's current adapter position rather than the position parameter, and the
    // same value drives the animation checks.
    final int bindPosition = holder.getAdapterPosition();
    wrappedAdapter.onBindViewHolder(holder, bindPosition);
    // The item view's tag belongs to this wrapper and must be null or an ItemTag, or the cast
    // fails.
    ItemTag itemTag = (ItemTag) holder.itemView.getTag();
    if (itemTag == null) {
      itemTag = new ItemTag();
    }

    // A fresh tag has lastBindTime 0, so the difference is the whole uptime clock value.
    long timeSinceLastBind = SystemClock.uptimeMillis() - itemTag.lastBindTime;

    /*
     * Now that we have processed a bind, mark the time.
     */
    itemTag.lastBindTime = SystemClock.uptimeMillis();
    holder.itemView.setTag(itemTag);

    /*
     * Only positions beyond the last considered one are animated, and not when the same view
     * is rebound in quick succession.
     */
    if (bindPosition > lastPosition && timeSinceLastBind > 600) {
      float startFraction;

      if (firstLoad) {
        // Fraction 1 places the view's top exactly at the RecyclerView's bottom edge.
        startFraction = 1.0f;
      } else {
        if (lastPosition == -1) {
          firstPosition = bindPosition;
        }
        // Stagger: with firstPosition 0, position 3 starts at 1 + 0.6 * 3 = 2.8, so later items on
        // the first screen travel further and arrive in order.
        startFraction = 1.0f + 0.6f * (bindPosition - firstPosition);
      }

      FractionalTranslationYSetter setter =
          new FractionalTranslationYSetter(holder.itemView, recyclerView);
      // ObjectAnimator finds setTranslationYFraction by reflection from this property name; with a
      // 1000 px RecyclerView and a view top of 200, fraction 2.8 starts the view 2240 px down, and
      // it eases to 0 over 450 ms.
      ObjectAnimator springAnimator = ObjectAnimator.ofFloat(setter, "translationYFraction",
          startFraction, 0).setDuration(450);
      springAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
      itemTag.translationSetter = setter;
      springAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          ViewUtils.setAnimating(holder.itemView, true);
          animators.add(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          holder.itemView.setTranslationY(0);
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
          ViewUtils.setAnimating(holder.itemView, false);
          animators.remove(animation);

          /*
           * If the wrapped adapter is a ItemAnimationListener, notify it about the finished
           * animation.
           */
          if (wrappedAdapter instanceof ItemAnimationListener) {
            ((ItemAnimationListener) wrappedAdapter).onItemAnimationFinished(holder, bindPosition);
          }
        }
      });

      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.itemView, "alpha",
          0, 1).setDuration(450);
      alphaAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          ViewUtils.setAnimating(holder.itemView, true);
          animators.add(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
          holder.itemView.setAlpha(1);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          ViewUtils.setAnimating(holder.itemView, false);
          animators.remove(animation);
        }
      });

      AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.play(springAnimator).with(alphaAnimator);
      animatorSet.start();
    } else {
      /*
       * A rebind in quick succession cancels all running animations.
       */
      if (timeSinceLastBind <= 600) {
        // Cancelling ends each animator, whose end listener removes it from the list; walking from
        // the end keeps the remaining indices valid.
        for (int i = animators.size() - 1; i >= 0; i--) {
          Animator animator = animators.get(i);
          animator.cancel();
        }
      }
    }
    /*
     * Track every position considered for animation, not only the ones actually animated.
     */
    lastPosition = Math.max(bindPosition, lastPosition);
  }

  /**
   * Keeps the recycler view and registers the scroll listener on it.
   */
  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    this.recyclerView.addOnScrollListener(scrollListener);
  }

  @Override
  public boolean onFailedToRecycleView(H holder) {
    holder.itemView.clearAnimation();
    // Returning true lets RecyclerView recycle a view left in transient state by the alpha or
    // translation animation.
    return true;
  }

  /**
   * Unregisters the scroll listener and releases the recycler view.
   */
  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    recyclerView.removeOnScrollListener(scrollListener);
    this.recyclerView = null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Re-issues each notification of the wrapped adapter on the wrapper with the same arguments,
   * except that a moved range is passed on as a single move.
   */
  public static class ForwardingDataObserver extends RecyclerView.AdapterDataObserver {

    public RecyclerView.Adapter adapter;

    public ForwardingDataObserver(RecyclerView.Adapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public void onChanged() {
      adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
      adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      adapter.notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
  }

  public static class ItemTag {
    public long lastBindTime;
    public FractionalTranslationYSetter translationSetter;
  }

  /**
   * To change the position of a view by a fraction, we look at the recycler view measured height,
   * and the top of the view.
   */
  @Keep
  public static class FractionalTranslationYSetter {
    public final View view;
    public final RecyclerView rv;

    public FractionalTranslationYSetter(View view, RecyclerView rv) {
      this.view = view;
      this.rv = rv;
    }

    @SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
    @Keep
    public void setTranslationYFraction(float fraction) {
      int rvHeight = rv.getMeasuredHeight();
      int viewTop = view.getTop();
      // Distance from the view's top to the RecyclerView's bottom, read again on every frame so
      // layout changes during the slide are followed.
      int fullTranslationY = rvHeight - viewTop;
      float tY = fraction * fullTranslationY;
      view.setTranslationY(tY);
    }
  }
}
