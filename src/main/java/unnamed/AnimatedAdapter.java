/*
 * Delegates view holder creation, binding, item counts and view types to the wrapped adapter and
 * only adds a fade-in animation on bind. It observes the wrapped adapter and passes full refreshes
 * and range changes on to its own observers. lastAnimatedPosition records the highest position
 * faded so far, and that decides which binds animate.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Wraps a list adapter so that each row fades in the first time it is shown. */
public class AnimatedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Fade length in milliseconds, as setDuration expects.
     */
    private static final long FADE_DURATION = 300;

    private final RecyclerView.Adapter<VH> adapter;
    /**
     * Starts at -1 so that position 0 counts as not yet shown; onChanged resets it to -1 so a
     * refreshed list fades in again.
     */
    private int lastAnimatedPosition = -1;

    public AnimatedAdapter(RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                lastAnimatedPosition = -1;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // A range change leaves lastAnimatedPosition as it is, so rows already faded bind
                // again without fading.
                notifyItemRangeChanged(positionStart, itemCount);
            }
        });
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // Only positions above the highest faded one animate. Scrolling down through 0, 1 and 2
        // fades each row once; scrolling back to 1 leaves the value at 2 and shows the row at
        // once.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(FADE_DURATION);
            holder.itemView.startAnimation(fade);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }
}
