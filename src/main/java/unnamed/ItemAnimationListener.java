package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter told when the appearing animation of one of its items is over. */
public interface ItemAnimationListener {

    void onItemAnimationFinished(RecyclerView.ViewHolder holder, int position);
}
