/*
 * Binds a screen's views, or one collection item's views, to a presentation model by reading the
 * runtime annotations on the model's public methods through reflection. For each annotation nested
 * in this object, its simple name picks a binding kind and its id, viewId or idName picks the
 * view. The method's parameters then decide whether it becomes a getter registered with the
 * PropertyBinder, a setter fed by a view listener, or a click handler. Getter values reach views
 * through apply, user input comes back through listen, and bindViews can have the binder refresh
 * every getter once binding is done.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Adapter
import android.widget.ArrayAdapter
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import java.lang.reflect.Method

/**
 * The binding annotations of presentation models: a method annotated with a view id and a
 * property name is bound to that view. A method without argument reads the value the view shows
 * (and is read again at each change of the property); one with an argument takes what the user
 * enters; click annotations name the method a click runs. Methods of the items of a collection
 * take the item's position as their first argument. The names of one group do the same.
 */
object BindingAnnotations {

    /**
     * RUNTIME retention is required because bind finds these annotations through
     * method.annotations while the app runs. Every annotation here declares the same members, so
     * attribute can read id, viewId, idName and property from any of them by name.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class Text(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class TextBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindText(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class TextProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class TextValue(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ValueProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindingProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Editable(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * This annotation is named Int, so inside this object the plain name Int means it and not the
     * number type, which is why every integer type here is written kotlin.Int.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class Int(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class IntBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * BindNumberedList sits among the text annotations, but the kinds map gives it the CARDS kind,
     * so its value goes to a setCards or setItems setter.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class BindNumberedList(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindTextVisibility(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CalendarBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Visibility(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class VisibilityBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindVisibility(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class VisibilityProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Visible(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindDisplay(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * OnClick, Click, ClickBinding and BindClick all map to CLICK. Their method runs on a click
     * and may take the clicked view as its one value argument.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class OnClick(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Click(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ClickBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindClick(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * A long-click method's Boolean result becomes the listener's return value; any other result,
     * including none, counts as true.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class OnLongClick(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * On an AdapterView, an OnItemClick method taking one int in a screen binding is called with
     * the clicked row index; see bindMethod.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class OnItemClick(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * Seven names share the ERROR kind; the getter's text is shown as the view's error.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class Error(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ErrorBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindError(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ErrorProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ErrorText(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ErrorMessage(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ErrorTextBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Enabled(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Focus(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class FocusBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * Switch, CheckBox and BooleanProperty bind the checked state. A Checkable view is set
     * directly, and for input a CompoundButton reports each checked change.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class Switch(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CheckBox(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CheckedBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CheckedProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CheckBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Selected(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class SelectedBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class SelectionMarker(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class MarkerBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Tag(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class TagBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ImageResource(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindImageResource(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * Drawable here is this annotation, which is why apply spells out
     * android.graphics.drawable.Drawable for the image type.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class Drawable(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ResourceId(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Image(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ImageBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindImage(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ImageProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ImageUrl(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ImageUrlBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ListItemImage(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindImagePair(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * The count names pass a number to a CollectionView, which also gets the model and, when it
     * exposes one, adds its own binder to this one. Null or a non-number counts as 0.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class ItemCount(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Count(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CountBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CountProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class CollectionCount(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindItemCount(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ListItemCount(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * A selection method with a single int argument and no result is a setter for a screen
     * binding, not an item method. A screen getter without arguments returns the index to select.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class SpinnerSelection(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindSelection(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindRating(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class RatingBinding(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class ContentDescription(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindContentDescription(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class TransitionName(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Hint(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * An adapter value may be an Adapter or a List; a List is wrapped in an ArrayAdapter with the
     * platform's spinner dropdown item layout.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class BindAdapter(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class SpinnerItems(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BindCards(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class Selection(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    /**
     * EditText is a TEXT name like Text; for an EditText view the setter's values come from
     * PropertyBinding.listen.
     */
    @Retention(AnnotationRetention.RUNTIME) annotation class EditText(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)
    @Retention(AnnotationRetention.RUNTIME) annotation class BooleanProperty(val id: kotlin.Int = 0, val property: String = "", val idName: String = "", val viewId: kotlin.Int = 0, val titleId: kotlin.Int = 0, val titleRes: kotlin.Int = 0, val isOptional: Boolean = false, val singleClickOnly: Boolean = false, val withAnimation: Boolean = false)

    /**
     * Kinds group the 79 annotation names by what they bind; bindMethod and listen branch on a few
     * kinds, and apply on almost all. CLICK, LONG_CLICK and ITEM_CLICK never reach apply, because
     * bindMethod turns them into listeners first.
     */
    private enum class Kind {
        TEXT, VISIBILITY, CLICK, LONG_CLICK, ITEM_CLICK, ERROR, ENABLED, FOCUS, CHECKED, SELECTED, TAG, IMAGE,
        COUNT, SELECTION, RATING, CONTENT_DESCRIPTION, TRANSITION_NAME, HINT, ADAPTER, CARDS
    }

    /**
     * Each string lists the space-separated simple names of one kind, and flatMap splits them into
     * one name-to-kind pair each, so the map has 79 entries, one per annotation. A name in two
     * strings would keep only the later kind, since toMap keeps the last pair for a key. An
     * annotation missing from the strings is skipped by bind.
     */
    private val kinds: Map<String, Kind> = listOf(
        "Text EditText TextBinding BindText TextProperty TextValue ValueProperty BindingProperty Editable Int IntBinding BindTextVisibility CalendarBinding" to Kind.TEXT,
        "Visibility VisibilityBinding BindVisibility VisibilityProperty Visible BindDisplay" to Kind.VISIBILITY,
        "OnClick Click ClickBinding BindClick" to Kind.CLICK,
        "OnLongClick" to Kind.LONG_CLICK,
        "OnItemClick" to Kind.ITEM_CLICK,
        "Error ErrorBinding BindError ErrorProperty ErrorText ErrorMessage ErrorTextBinding" to Kind.ERROR,
        "Enabled" to Kind.ENABLED,
        "Focus FocusBinding" to Kind.FOCUS,
        "Switch CheckBox BooleanProperty CheckedBinding CheckedProperty CheckBinding" to Kind.CHECKED,
        "Selected SelectedBinding SelectionMarker MarkerBinding" to Kind.SELECTED,
        "Tag TagBinding" to Kind.TAG,
        "ImageResource BindImageResource Drawable ResourceId Image ImageBinding BindImage ImageProperty ImageUrl ImageUrlBinding ListItemImage BindImagePair" to Kind.IMAGE,
        "ItemCount Count CountBinding CountProperty CollectionCount BindItemCount ListItemCount" to Kind.COUNT,
        "SpinnerSelection BindSelection Selection" to Kind.SELECTION,
        "BindRating RatingBinding" to Kind.RATING,
        "ContentDescription BindContentDescription" to Kind.CONTENT_DESCRIPTION,
        "TransitionName" to Kind.TRANSITION_NAME,
        "Hint" to Kind.HINT,
        "BindAdapter SpinnerItems" to Kind.ADAPTER,
        "BindCards BindNumberedList" to Kind.CARDS,    ).flatMap { (names, kind) -> names.split(" ").map { it to kind } }.toMap()

    /** Binds the views under [root] to the annotated methods of [model]. */
    @JvmStatic
    fun bindViews(binder: PropertyBinding.PropertyBinder, root: ViewGroup, model: Any, refresh: Boolean) {
        // Position -1 marks a screen binding: bindMethod then skips methods whose first argument
        // is an item position, except item clicks on an AdapterView.
        bind(binder, root, model, -1)
        // refreshAll runs only after every annotated method of the model has been bound, so each
        // registered getter is in place before the first refresh.
        if (refresh) {
            binder.refreshAll()
        }
    }

    /** Binds the views of the item at [position] of a collection to the model's item methods. */
    @JvmStatic
    fun bindItem(binder: PropertyBinding.PropertyBinder, itemView: View, model: Any, position: kotlin.Int) {
        // position must be 0 or more; a negative position would bind the item view as a screen
        // (see the item check in bindMethod).
        bind(binder, itemView, model, position)
    }

    /**
     * Walks every public method of the model (inherited ones included, as Class.getMethods returns
     * them) and every annotation on it. One method may carry several annotations and is bound once
     * per annotation.
     */
    private fun bind(binder: PropertyBinding.PropertyBinder, root: View, model: Any, position: kotlin.Int) {
        for (method in model.javaClass.methods) {
            for (annotation in method.annotations) {
                // annotationClass.java gives the declared annotation type, not the runtime proxy
                // class, so its enclosing class and simple name are the ones written in this
                // object.
                val type = annotation.annotationClass.java
                // Only annotations declared inside this object count; another library's annotation
                // with the same simple name, such as Text, is ignored.
                if (type.enclosingClass != BindingAnnotations::class.java) continue
                val kind = kinds[type.simpleName] ?: continue
                // An annotation whose view can't be found under root is skipped without error, so
                // one model can serve layouts that lack some views.
                val view = findView(root, annotation) ?: continue
                // property defaults to an empty string and is only used to register getters with
                // the binder.
                val property = attribute(annotation, "property") as String
                bindMethod(binder, kind, view, property, model, method, position)
            }
        }
    }

    /**
     * Decides from the kind and the method's parameters how one annotated method is tied to a
     * view: as a click or long-click listener, as a getter whose result apply puts into the view,
     * or as a setter fed by listen.
     */
    private fun bindMethod(binder: PropertyBinding.PropertyBinder, kind: Kind, view: View, property: String,
                           model: Any, method: Method, position: kotlin.Int) {
        val params = method.parameterTypes
        val item = position >= 0
        // A method is an item method when its first parameter is a primitive int (a boxed Integer
        // does not count), except a single-int SELECTION method returning nothing, which is a
        // screen setter for the selected index. Example: onRow(int) with OnClick is an item
        // method, so a screen binding (position -1) skips it. setSelected(int) with no result and
        // Selection is not, so a screen binding keeps it and an item binding skips it.
        if (item != (params.isNotEmpty() && params[0] == Integer.TYPE && (params.size > 1 || kind != Kind.SELECTION || method.returnType != Void.TYPE))) {
            // The only mismatch still bound is an item click on an AdapterView. For example, in a
            // screen binding item is false while onItem(int) counts as an item method, and the
            // AdapterView's item listener supplies the row index instead of a fixed position.
            if (!(kind == Kind.ITEM_CLICK && view is AdapterView<*>)) return
            // The index passed is the clicked row's adapter position. The method must take exactly
            // one int, since invoke receives only that argument.
            view.setOnItemClickListener { _, _, index, _ -> method.invoke(model, index) }
            return
        }
        // For an item the position is passed first to every invocation; for a screen nothing is
        // prepended.
        val lead: Array<Any?> = if (item) arrayOf(position) else emptyArray()
        // These are the arguments left after the position: 0 makes a getter and 1 a setter. With 2
        // or more no branch below matches and the method is not bound. Example: item method
        // setName(int, String) gives 2 - 1 = 1, a setter.
        val valueCount = params.size - lead.size
        // Click kinds are checked before the argument count, so a click method is never registered
        // as a getter even with no value argument.
        when {
            // Click methods get the clicked view only when they declare one value argument. With
            // none they are called with the position alone, or with no arguments on a screen.
            kind == Kind.CLICK || kind == Kind.ITEM_CLICK -> view.setOnClickListener { v ->
                method.invoke(model, *lead, *(if (valueCount == 1) arrayOf<Any?>(v) else emptyArray()))
            }
            // A non-Boolean result, including the null a void method returns through reflection,
            // makes the listener report the long click as consumed.
            kind == Kind.LONG_CLICK -> view.setOnLongClickListener { v ->
                method.invoke(model, *lead, *(if (valueCount == 1) arrayOf<Any?>(v) else emptyArray())) as? Boolean ?: true
            }
            // A getter is registered under the annotation's property; each time the binder runs
            // this lambda, the method is invoked again and apply writes its current result.
            valueCount == 0 -> binder.add(property, view) { apply(kind, view, method.invoke(model, *lead), model, binder) }
            // A setter receives the view's new value from listen. If its last parameter is
            // android.util.Pair and the view is an AdapterView, the value must be an Int position,
            // and the setter gets a Pair of that position and the adapter's item there, e.g.
            // position 2 with the third item.
            valueCount == 1 -> listen(kind, view) { value -> method.invoke(model, *lead, if (params.last() == android.util.Pair::class.java && view is AdapterView<*>) android.util.Pair(value, view.getItemAtPosition(value as kotlin.Int)) else value) }
        }
    }

    /**
     * Resolves the annotation's view under root by id, then viewId, then idName. id wins when
     * several are set, and a result of 0 from all of them gives null.
     */
    private fun findView(root: View, annotation: Annotation): View? {
        var id = attribute(annotation, "id") as kotlin.Int
        if (id == 0) id = attribute(annotation, "viewId") as kotlin.Int
        if (id == 0) {
            val name = attribute(annotation, "idName") as String
            if (name.isEmpty()) return null
            // getIdentifier returns 0 when the app has no id resource of that name, so a
            // misspelled idName leaves the method unbound rather than failing. Example: idName
            // total resolves only if an id named total is declared.
            id = root.resources.getIdentifier(name, "id", root.context.packageName)
        }
        // findViewById searches root and its descendants, so root itself matches when it carries
        // the id.
        return if (id == 0) null else root.findViewById(id)
    }

    /**
     * Annotation members are methods on the annotation's type, so a member is read by calling it
     * reflectively. getMethod throws for a name the annotation lacks, which every annotation here
     * avoids by declaring the same members.
     */
    private fun attribute(annotation: Annotation, name: String): Any? =
        annotation.annotationClass.java.getMethod(name).invoke(annotation)

    /**
     * Writes one getter result into a view according to its kind. Views that don't match a kind's
     * platform type are handed to PropertyBinding's setter helpers with candidate setter names.
     */
    private fun apply(kind: Kind, view: View, value: Any?, model: Any, binder: PropertyBinding.PropertyBinder) {
        // a number for a text view is the resource of its text (a rate's label); 0 is no text
        if (view is TextView && value is Number && (kind == Kind.TEXT || kind == Kind.IMAGE)) {
            // Because of this early return, a TextView shows a number as text for both TEXT and
            // IMAGE, so an IMAGE getter bound to a TextView never sets an image.
            view.text = if (value.toInt() == 0) "" else view.context.getText(value.toInt())
            return
        }
        when (kind) {
            // true shows the view and false removes it from layout (GONE, not INVISIBLE). A number
            // is used as a visibility constant as is, e.g. 4 is View.INVISIBLE. Null or any other
            // type hides the view with GONE.
            Kind.VISIBILITY -> view.visibility = when (value) {
                is Boolean -> if (value) View.VISIBLE else View.GONE
                is Number -> value.toInt()
                else -> View.GONE
            }
            Kind.ERROR -> {
                // An empty text becomes null, which clears a shown error; non-text values clear it
                // too.
                val error = (value as? CharSequence)?.takeIf { it.isNotEmpty() }
                // invokeSetter is tried with the name setError first; only when it returns false
                // does a TextView get its error property set directly.
                if (!PropertyBinding.invokeSetter(view, listOf("setError"), error) && view is TextView) view.error = error
            }
            // Only Boolean true enables; null, false and any non-Boolean disable the view.
            Kind.ENABLED -> view.isEnabled = value == true
            // False or null leaves focus where it is; focus is only ever requested here, never
            // cleared.
            Kind.FOCUS -> if (value == true) view.requestFocus()
            // Views that aren't Checkable have the raw value handed to invokeSetter under the name
            // setChecked.
            Kind.CHECKED -> if (view is Checkable) view.isChecked = value == true else PropertyBinding.invokeSetter(view, listOf("setChecked"), value)
            // Like ENABLED, anything but true clears the selected state.
            Kind.SELECTED -> view.isSelected = value == true
            // The tag takes any value, null included, replacing what was there.
            Kind.TAG -> view.tag = value
            // Image values are matched by type in order. A view that isn't an ImageView always
            // falls to invokeSetter with the four setter names.
            Kind.IMAGE -> when {
                // Resource 0 clears the image instead of being passed to setImageResource.
                view is ImageView && value is Number -> if (value.toInt() == 0) view.setImageDrawable(null) else view.setImageResource(value.toInt())
                view is ImageView && value is android.graphics.drawable.Drawable -> view.setImageDrawable(value)
                view is ImageView && value is Bitmap -> view.setImageBitmap(value)
                // a URL is loaded into the view; of a pair (preview, full picture) the view shows the preview
                view is ImageView && value is String -> ImageLoader.getInstance().with(view.context.applicationContext).load(value).into(view).start()
                // A Pair is unwrapped by applying its first element again, so a first element that
                // is a URL, a resource id or a Drawable follows those branches.
                view is ImageView && value is android.util.Pair<*, *> -> apply(kind, view, value.first, model, binder)
                else -> PropertyBinding.invokeSetter(view, listOf("setImageResource", "setImageDrawable", "setImageUrl", "setImage"), value)
            }
            Kind.COUNT -> {
                // A null or non-numeric value counts as 0.
                val count = (value as? Number)?.toInt() ?: 0
                // A CollectionView's own binder is read from a public field named viewBinder and
                // added as a child of this binder. A missing field, or a value of another type, is
                // dropped by runCatching and the cast.
                if (view is CollectionView) {
                    (runCatching { view.javaClass.getField("viewBinder").get(view) }.getOrNull() as? PropertyBinding.PropertyBinder)
                        ?.let { binder.addChild(it) }
                    view.setModel(model)
                    view.setCount(count)
                } else {
                    // Other views receive the count, 0 included, through invokeSetter under the
                    // name setCount.
                    PropertyBinding.invokeSetter(view, listOf("setCount"), count)
                }
            }
            // An AdapterView with a numeric value selects that position; anything else goes to
            // invokeSetter under the name setSelection.
            Kind.SELECTION -> if (view is AdapterView<*> && value is Number) view.setSelection(value.toInt())
                else PropertyBinding.invokeSetter(view, listOf("setSelection"), value)
            // A RatingBar takes the number as a Float (4 becomes 4.0f). Other views or values are
            // handed to invokeSetter with setRating and setValue.
            Kind.RATING -> if (view is RatingBar && value is Number) view.rating = value.toFloat()
                else PropertyBinding.invokeSetter(view, listOf("setRating", "setValue"), value)
            // These casts require a CharSequence (or a String for the transition name) or null;
            // another type throws ClassCastException. A hint is set only on a TextView and is
            // ignored elsewhere.
            Kind.CONTENT_DESCRIPTION -> view.contentDescription = value as CharSequence?
            Kind.TRANSITION_NAME -> view.transitionName = value as String?
            Kind.HINT -> if (view is TextView) view.hint = value as CharSequence?
            Kind.ADAPTER -> @Suppress("UNCHECKED_CAST") if (view is AdapterView<*> && value is Adapter) (view as AdapterView<Adapter>).adapter = value
                else if (view is AdapterView<*> && value is List<*>) (view as AdapterView<Adapter>).adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_dropdown_item, value)
                else PropertyBinding.invokeSetter(view, listOf("setAdapter"), value)
            // Cards go to invokeSetter with setCards or setItems. The remaining kinds use
            // PropertyBinding.applyValue; in practice that is TEXT, since click kinds never reach
            // apply.
            Kind.CARDS -> PropertyBinding.invokeSetter(view, listOf("setCards", "setItems"), value)
            else -> PropertyBinding.applyValue(view, value)
        }
    }

    /**
     * Hooks the view's change events to a setter. The branches run in order, so FOCUS wins over a
     * CompoundButton, and a SELECTION on an AdapterView wins over everything but FOCUS. Any other
     * kind on a CompoundButton reports its checked state.
     */
    private fun listen(kind: Kind, view: View, onValue: (Any?) -> Unit) {
        when {
            // The setter receives a Boolean: true on gaining focus, false on losing it.
            kind == Kind.FOCUS -> view.setOnFocusChangeListener { _, focused -> onValue(focused) }
            // The setter gets the selected position as an Int, which is what the Pair wrapping in
            // bindMethod casts to kotlin.Int.
            kind == Kind.SELECTION && view is AdapterView<*> -> view.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: kotlin.Int, id: Long) = onValue(position)
                // Clearing the selection calls nothing, so the model keeps its last position.
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            // Setting isChecked from apply also fires this listener when the state changes, so a
            // CHECKED getter's value flows back into a setter bound to the same view.
            view is CompoundButton -> view.setOnCheckedChangeListener { _, checked -> onValue(checked) }
            else -> PropertyBinding.listen(view, onValue)
        }
    }
}
