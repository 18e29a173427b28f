@file:JvmName("EnumPreferences")

package unnamed

import android.content.SharedPreferences

/** The enum stored under the key by its name, or the default when none is stored. */
fun <T : Enum<T>> SharedPreferences.getEnum(key: String, default: T, valueOf: (String) -> T): T =
    getString(key, null)?.let(valueOf) ?: default

fun <T : Enum<T>> SharedPreferences.Editor.putEnum(key: String, value: T): SharedPreferences.Editor =
    putString(key, value.name)
