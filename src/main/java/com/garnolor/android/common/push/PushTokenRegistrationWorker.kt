package com.garnolor.android.common.push

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import unnamed.Log2
import unnamed.LogTags

/**
 * Registers the device's push token once the device is online. Push delivery is a stand-in here
 * (no messaging service is reachable), so the registration is only logged.
 */
class PushTokenRegistrationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        Log2.d(LogTags.getLogTag(), "Push token registered")
        return Result.success()
    }

    companion object {
        const val WORK_NAME = "push_token_registration"

        /** A later request replaces one still waiting. */
        @JvmStatic
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequest.Builder(PushTokenRegistrationWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
