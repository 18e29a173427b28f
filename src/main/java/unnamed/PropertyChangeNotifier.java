/*
 * Static helpers that tie one view to one model property. Getter-based methods build a refresh
 * Runnable and register it with the binder under the property name through add. The getter is read
 * inside that Runnable, so each run sees the current value. Setter-based methods hand only the
 * view and a setter to listen, which forwards each value PropertyBinding.listen reports, cast to
 * the setter's type. Click methods set an OnClickListener directly and need no binder, and several
 * public methods delegate unchanged to another one.
 */
package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnolor.android.common.widget.ContinueButtonWithPriceView;
import com.garnolor.android.common.widget.ProgressIndicatorLayout;

import java.util.List;

import kotlin.Unit;

/**
 * Binds single views to the properties of a presentation model through a {@link PropertyBinding.PropertyBinder}:
 * a getter's value is shown by the view now and at each change of the property, a setter receives what
 * the user enters in the view.
 */
public final class PropertyChangeNotifier {

    /** Reads a property's value from the model. */
    public interface ValueGetter<T> {
        T getValue();
    }

    /**
     * Lets a model give the value as a lambda or method reference for get(), while binding code
     * still reads it through getValue, which the default forwards to get.
     */
    public interface Getter<T> extends ValueGetter<T> {
        T get();

        @Override
        default T getValue() {
            return get();
        }
    }

    /** Writes a value the user entered in a view into the model. */
    public interface ValueSetter<T> {
        void setValue(T value);
    }

    /** The items of an adapter view, given its selected position. */
    public interface ItemsProvider {
        List<?> getItems(int position);
    }

    private PropertyChangeNotifier() {
    }

    /**
     * Kotlin function types called from Java must return a value, so the Runnable is wrapped in a
     * lambda that runs it and returns Unit.INSTANCE.
     */
    private static void add(PropertyBinding.PropertyBinder binder, String property, View view, Runnable refresh) {
        binder.add(property, view, () -> {
            refresh.run();
            return Unit.INSTANCE;
        });
    }

    /**
     * The cast to T is unchecked and erased, so a setter whose type differs from what
     * PropertyBinding.listen delivers for this view throws ClassCastException only where the
     * setter uses the value, not here.
     */
    @SuppressWarnings("unchecked")
    private static <T> void listen(View view, ValueSetter<T> setter) {
        PropertyBinding.listen(view, value -> {
            setter.setValue((T) value);
            return Unit.INSTANCE;
        });
    }

    /** A flag enables a plain view, checks a checkable one and shows a progress layout's indicator. */
    private static void apply(View view, Object value) {
        // Order matters: a ProgressIndicatorLayout is tested first, so a Boolean toggles its
        // loading state instead of disabling it. A Boolean on a Checkable, a null (not an instance
        // of Boolean) and every non-Boolean value go to applyValue.
        if (value instanceof Boolean && view instanceof ProgressIndicatorLayout) {
            ((ProgressIndicatorLayout<?>) view).setLoading((Boolean) value);
        } else if (value instanceof Boolean && !(view instanceof Checkable)) {
            view.setEnabled((Boolean) value);
        } else {
            PropertyBinding.applyValue(view, value);
        }
    }

    public static void bind(View view, String property, ValueGetter<?> getter, PropertyBinding.PropertyBinder binder) {
        add(binder, property, view, () -> apply(view, getter.getValue()));
    }

    /**
     * Only the view and the setter reach listen, here and in the other setter overloads below;
     * property and binder are not passed on.
     */
    public static void bind(TextView view, String property, ValueSetter<String> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    /** The position and text of the item the user selects. */
    public static void bind(AdapterView<?> view, String property, ValueSetter<Pair<Integer, String>> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    public static void bind(View view, Runnable onClick) {
        bindClick(view, onClick);
    }

    /**
     * Alias of the getter overload of bind.
     */
    public static void bindProperty(View view, String property, ValueGetter<?> getter, PropertyBinding.PropertyBinder binder) {
        bind(view, property, getter, binder);
    }

    public static void bindValue(View view, String property, ValueGetter<?> getter, PropertyBinding.PropertyBinder binder) {
        bind(view, property, getter, binder);
    }

    public static <T> void bindValueChanges(View view, String property, ValueSetter<T> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    public static void bindText(TextView view, String property, ValueGetter<? extends CharSequence> getter, PropertyBinding.PropertyBinder binder) {
        add(binder, property, view, () -> PropertyBinding.applyValue(view, getter.getValue()));
    }

    public static void bindTextChanges(TextView view, String property, ValueSetter<String> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    public static void bindTextInput(TextView view, String property, ValueSetter<String> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    public static void bindVisibility(View view, String property, ValueGetter<Boolean> getter, PropertyBinding.PropertyBinder binder) {
        // True shows the view; false and null both give GONE, so a hidden view also gives up its
        // layout space, which INVISIBLE would keep.
        add(binder, property, view, () -> view.setVisibility(Boolean.TRUE.equals(getter.getValue()) ? View.VISIBLE : View.GONE));
    }

    public static void bindEnabled(View view, String property, ValueGetter<Boolean> getter, PropertyBinding.PropertyBinder binder) {
        // Boolean.TRUE.equals counts null as false, so the view stays disabled until the getter
        // yields true; bindChecked and bindLoading treat null the same way.
        add(binder, property, view, () -> view.setEnabled(Boolean.TRUE.equals(getter.getValue())));
    }

    public static void bindChecked(CompoundButton view, String property, ValueGetter<Boolean> getter, PropertyBinding.PropertyBinder binder) {
        add(binder, property, view, () -> view.setChecked(Boolean.TRUE.equals(getter.getValue())));
    }

    public static void bindCheckedChange(CompoundButton view, String property, ValueSetter<Boolean> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    /** The error text of an input (layout) or a text view; null clears it. */
    public static void bindError(View view, String property, ValueGetter<? extends CharSequence> getter, PropertyBinding.PropertyBinder binder) {
        // setError is found by name through invokeSetter, so views other than a TextView can be
        // bound; bindValidation below is the TextView form that calls setError directly.
        add(binder, property, view, () -> PropertyBinding.invokeSetter(view, java.util.Collections.singletonList("setError"), getter.getValue()));
    }

    public static void bindValidation(TextView view, String property, ValueGetter<? extends CharSequence> getter, PropertyBinding.PropertyBinder binder) {
        add(binder, property, view, () -> view.setError(getter.getValue()));
    }

    public static void bindSelection(AdapterView<?> view, String property, ValueGetter<Integer> getter, PropertyBinding.PropertyBinder binder) {
        add(binder, property, view, () -> PropertyBinding.applyValue(view, getter.getValue()));
    }

    /** The position the user selects. */
    public static void bindSelectionChanges(AdapterView<?> view, String property, ValueSetter<Integer> setter, PropertyBinding.PropertyBinder binder) {
        // The type witness makes listen cast each value to a Pair, and only its position is
        // forwarded: picking the third item delivers (2, its text), and the setter receives 2.
        PropertyChangeNotifier.<Pair<Integer, String>>listen(view, pair -> setter.setValue(pair.first));
    }

    /** The position and text of the item the user selects. */
    public static void bindSelectedItemChanges(AdapterView<?> view, String property, ValueSetter<Pair<Integer, String>> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    public static void bindItemSelected(AdapterView<?> view, String property, ValueSetter<Pair<Integer, String>> setter, PropertyBinding.PropertyBinder binder) {
        listen(view, setter);
    }

    /** A spinner's items, with the selection given at first and kept afterwards. */
    @SuppressWarnings("unchecked")
    public static void bindAdapter(Spinner view, String property, int initialPosition, ItemsProvider items, PropertyBinding.PropertyBinder binder) {
        add(binder, property, view, () -> {
            // With no adapter yet this is the first refresh, so initialPosition applies; later
            // refreshes keep the current selection, which is AdapterView.INVALID_POSITION (-1)
            // when nothing is selected. The position is read before a new adapter replaces the old
            // one.
            int position = view.getAdapter() == null ? initialPosition : view.getSelectedItemPosition();
            ArrayAdapter<Object> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item,
                    (List<Object>) items.getItems(position));
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            view.setAdapter(adapter);
            // The range check skips setSelection for -1 or a list that shrank: position 4 with
            // three new items is skipped, while initialPosition 2 with five items selects the
            // third.
            if (position >= 0 && position < adapter.getCount()) {
                view.setSelection(position);
            }
        });
    }

    public static void bindLoading(ProgressIndicatorLayout<?> view, String property, ValueGetter<Boolean> getter, PropertyBinding.PropertyBinder binder) {
        add(binder, property, view, () -> view.setLoading(Boolean.TRUE.equals(getter.getValue())));
    }

    public static void bindProgress(ProgressIndicatorLayout<?> view, String property, ValueGetter<Boolean> getter, PropertyBinding.PropertyBinder binder) {
        bindLoading(view, property, getter, binder);
    }

    public static void bindPrice(ContinueButtonWithPriceView view, String property, ValueGetter<Double> price, String currency, PropertyBinding.PropertyBinder binder) {
        // The price is read again on each refresh, but the currency is fixed at bind time.
        add(binder, property, view, () -> view.setPrice(price.getValue(), currency));
    }

    public static void bindClick(View view, Runnable onClick) {
        // A View keeps one OnClickListener, so binding a click again replaces the earlier action;
        // the clicked view argument is not passed to the Runnable.
        view.setOnClickListener(v -> onClick.run());
    }

    public static void bindButtonClick(View view, Runnable onClick) {
        bindClick(view, onClick);
    }
}
