package unnamed

import android.content.Context
import java.io.File

/** The file whose content goes with a crash report (App Center attachment). */
object CrashAttachmentFiles {
    fun getAttachmentFile(context: Context): File = File(context.filesDir, "crash_attachment.txt")
}
