package unnamed;

import android.view.View;

import com.garnolor.android.common.util.OnSingleClickListener;

/** Click listeners that let a quick double tap count once. */
public final class OnClickListenerFactory {

    private OnClickListenerFactory() {
    }

    public static View.OnClickListener create(View.OnClickListener listener) {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                listener.onClick(view);
            }
        };
    }
}
