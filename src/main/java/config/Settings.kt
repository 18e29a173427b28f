package config

/**
 * The scroll snapshot's settings as given by its host.
 */
internal class Settings(private val values: Map<SettingKey, Long> = emptyMap()) {

    fun getLong(key: SettingKey, default: Long): Long = values[key] ?: default
}
