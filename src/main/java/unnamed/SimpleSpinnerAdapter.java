package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** A spinner's items shown as their text in one layout. */
public class SimpleSpinnerAdapter<T> extends ArrayAdapter<T> {

    public SimpleSpinnerAdapter(Context context, int layout, List<T> items) {
        super(context, layout, items);
    }
}
