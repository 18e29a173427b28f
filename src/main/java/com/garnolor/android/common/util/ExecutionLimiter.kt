package com.garnolor.android.common.util

import android.os.SystemClock
import unnamed.CodeBlock
import unnamed.ResultCodeBlock
import unnamed.RunTimeRecord

/**
 * Guard to allow a given block of code to be run at most once a given period. Otherwise it is skipped if run before.
 *
 * @param limit The amount of milliseconds the limit protects the block from running again.
 * @param defaultResult The default result returned on limiting
 * @param skipIfDefault If true, a result equal to [defaultResult] does not start a new period.
 * @param codeBlock The block of code that should only be run at most once during @param limit milliseconds.
 *  All calls during the inverval are skipped and return the defaultResult instead
 */
fun <Return : Any> runOnceOrDefault(
    limit: Long,
    defaultResult: Return,
    skipIfDefault: Boolean,
    codeBlock: () -> Return
): Return {
    // Monotonic uptime ignores wall-clock changes.
    val currentRunTime = SystemClock.uptimeMillis()
    // All functions here share one timestamp, so any guarded run blocks the others. The check is
    // strict: after a run at 1000 with limit 600, 1601 is the first call allowed.
    return if (currentRunTime - RunTimeRecord.instance.lastRunTime > limit) {
        codeBlock().also {
            // Records the start time, but only after the block returns, so a throwing block starts
            // no period.
            if (!skipIfDefault || defaultResult != it) {
                RunTimeRecord.instance.lastRunTime = currentRunTime
            }
        }
    } else {
        defaultResult
    }
}

/**
 * Convenience for [runOnceOrDefault] with a default result of Unit
 */
fun runOnceBlock(limit: Long = 600, codeBlock: () -> Unit) {
    runOnceOrDefault(limit, Unit, false, codeBlock)
}

/**
 * Convenience for [runOnceOrDefault] with a default result of false
 */
@JvmOverloads
fun runOnceOnOptionsItemSelected(limit: Long = 600, codeBlock: ResultCodeBlock<Boolean>): Boolean {
    // A false result starts no period, so an unhandled item can be retried at once.
    return runOnceOrDefault(limit, false, true) { codeBlock.run() }
}

/**
 * Guard to allow a given block of code to be run at most once in a given period. Otherwise it is skipped if run before.
 *
 * @param limit The amount of milliseconds the limit protects the block from running again.
 * @param codeBlock The block of code that should only be run at most once during [limit] milliseconds.
 *  All calls during the interval are skipped.
 */
@JvmOverloads
fun runOnce(limit: Long = 600, codeBlock: CodeBlock) {
    runOnceOrDefault(limit, Unit, false) { codeBlock.run() }
}
