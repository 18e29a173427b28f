/*
 * Fetches the instance-ID token of the named Firebase app, blocking the worker thread until it
 * arrives, and hands it to the A4S SDK. enqueue schedules this as unique one-time work that waits
 * for a network connection.
 */
package com.garnolor.android.common.push

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ad4screen.sdk.A4S
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import unnamed.Log2
import unnamed.LogTags

/**
 * Registers the device's messaging token with the push service (Accengage) once the device is online.
 */
class PushTokenRegistrationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val instanceId = FirebaseInstanceId.getInstance(FirebaseApp.getInstance("firebase_push_messaging_project"))
        val token = try {
            // Tasks.await blocks, which Worker.doWork permits because it runs off the main thread.
            // Any exception while getting the token returns retry, so WorkManager runs the work
            // again later under its backoff policy.
            Tasks.await(instanceId.instanceId).token
        } catch (e: Exception) {
            return Result.retry()
        }
        A4S.get(applicationContext).setPushToken(token)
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
            // The work is unique by WORK_NAME. With REPLACE, even a run already in progress is
            // cancelled in favour of the new request.
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
