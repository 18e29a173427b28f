package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A value of a view binder bound both ways: a change refreshes the bindings of its keys, and the
 * user's changes ([set], [update]) also reach the listener; setting the value it has does nothing. Until set it reads as false, 0 or null
 * by its type when made by the type-reading factory below, else null.
 */
class BoundProperty<T>(private var current: T?, private val onChanged: () -> Unit) : TwoWayBindingField<T?>, ReadWriteProperty<Any?, T> {

    constructor(binder: ViewBinder<*>, vararg boundPropertyKeys: String) : this(null, { boundPropertyKeys.forEach(binder::notifyPropertyChanged) })

    private var listener: ((T?) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    var value: T
        get() = current as T
        set(value) = set(value)

    fun get(): T? = current

    fun set(value: T?) {
        if (value == current) {
            return
        }
        current = value
        onChanged()
        listener?.invoke(value)
    }

    fun update(value: T?) = set(value)

    override fun updateField(value: T?) {
        if (value == current) {
            return
        }
        current = value
        onChanged()
    }

    override fun setListener(listener: (T?) -> Unit) {
        this.listener = listener
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = set(value)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> BoundProperty(noinline onChanged: () -> Unit): BoundProperty<T> =
    BoundProperty(when (T::class) {
        Boolean::class -> false
        Int::class -> 0
        else -> null
    } as T?, onChanged)
