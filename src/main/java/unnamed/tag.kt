@file:JvmName("LogTagKt")

package unnamed

/** The log tag of an object: its class's simple name. */
val Any.tag: String
    get() = javaClass.simpleName

fun logTagOf(owner: Any): String = owner.tag
