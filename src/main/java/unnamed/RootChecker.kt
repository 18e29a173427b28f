package unnamed

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Tells whether the device is rooted: a build signed with test keys, or an `su` binary on the usual paths.
 */
class RootChecker private constructor() {

    fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    companion object {
        private val SU_PATHS = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
        private val instance = RootChecker()

        @JvmStatic
        fun get(context: Context): RootChecker = instance
    }
}
