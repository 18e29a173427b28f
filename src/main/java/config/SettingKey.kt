package config

/**
 * Settings of the scroll snapshot.
 */
internal enum class SettingKey {
    /** Pause between a scroll step and its capture, so the content can settle. */
    CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS,
}
