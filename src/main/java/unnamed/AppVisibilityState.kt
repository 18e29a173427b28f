package unnamed

/** Whether the app is in the foreground or the background. */
sealed class AppVisibilityState {
    object Foreground : AppVisibilityState()
    object Background : AppVisibilityState()
}
