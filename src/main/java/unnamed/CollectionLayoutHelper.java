/*
 * Rebuilds a collection view's children from one item layout, or keeps the existing ones when
 * asked to and the count is unchanged. The binder's bindings within the collection are dropped
 * before its views are. Each new child is then bound to the model with its position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Builds the children of a collection view: one item layout per item, bound to the model's item methods. */
public final class CollectionLayoutHelper {

    private CollectionLayoutHelper() {
    }

    public static void updateChildren(int count, ViewGroup collection, PropertyBinding.PropertyBinder binder,
                                      boolean suppressRefreshWithSameCount, int layoutRes, Object model) {
        // With the flag set, a count of 3 over three children leaves the views and their bindings
        // as they are.
        if (suppressRefreshWithSameCount && collection.getChildCount() == count) {
            return;
        }
        binder.removeWithin(collection);
        collection.removeAllViews();
        // With no layout or no model, the collection stays empty after the clearing above.
        if (layoutRes == 0 || model == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(collection.getContext());
        for (int i = 0; i < count; i++) {
            // Inflated without attaching, then added, so the collection's layout params apply.
            // Three items give children bound with indices 0, 1 and 2.
            View child = inflater.inflate(layoutRes, collection, false);
            collection.addView(child);
            BindingAnnotations.bindItem(binder, child, model, i);
        }
    }
}
