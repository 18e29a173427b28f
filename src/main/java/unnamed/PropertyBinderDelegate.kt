package unnamed

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property of a view binder: each assignment refreshes the views bound to [key]. Until the first
 * assignment it reads as false, 0 or null by its type.
 */
inline fun <reified T> ViewBinder<*>.propertyBinder(key: String): ReadWriteProperty<Any?, T> =
    PropertyBinderDelegate(this, key, when (T::class) {
        Boolean::class -> false
        Int::class -> 0
        else -> null
    } as T)

class PropertyBinderDelegate<T>(private val binder: ViewBinder<*>, private val key: String, private var value: T) :
    ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        binder.notifyPropertyChanged(key)
    }
}
