package unnamed

/** A field of a view binder bound both ways: it shows the values it is given and tells the listener the user's. */
interface TwoWayBindingField<T> {

    fun updateField(value: T)

    fun setListener(listener: (T) -> Unit)
}
