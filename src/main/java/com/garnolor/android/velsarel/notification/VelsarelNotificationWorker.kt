/*
 * Runs as a WorkManager worker that manages checkout notifications for velsarel stays, choosing
 * its work from an action string in its input data. The companion's enqueue functions and
 * ScheduleRequest build that input and queue unique one-time work. doWork fails on rooted devices,
 * injects its dependencies, and then, if the settings flag is on, does one of three things: it
 * scans stored stays and schedules a delayed show request for each, it shows a notification, or it
 * cancels one. A show request is therefore queued by an update run and handled by a later run of
 * this same worker.
 */
package com.garnolor.android.velsarel.notification

import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garnolor.android.common.myhrs.MyHrsContentProvider
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.Log2
import unnamed.AppComponentProvider
import unnamed.ConichiNotificationHelper
import unnamed.ConichiSettings
import unnamed.DateFormatter
import unnamed.DateTime
import unnamed.LogTags
import unnamed.Query
import unnamed.PushRegistrar
import unnamed.RootChecker

/**
 * A Worker to update pending notifications about velsarel stays
 * and to schedule checkout notifications
 */
class VelsarelNotificationWorker(context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

    @Inject
    lateinit var featureFlagger: ConichiSettings
    @Inject
    lateinit var velsarelNotificationHelper: ConichiNotificationHelper

    override fun doWork(): Result {
        // The root check runs before injection, so this failure returns without any injected field
        // being read.
        if (RootChecker.get(applicationContext).isRooted()) {
            Log2.debug(LogTags.velsarel,
                    "Worker is skipped on start because device rooting detected $WORKER")
            return Result.failure()
        }

        // Must run before featureFlagger or velsarelNotificationHelper is read below.
        PushRegistrar.inject(this, AppComponentProvider.instance.component)

        // Failure is returned when the action is missing or the flag is off. An unknown action
        // with the flag on still returns success, because the when has no else branch.
        val action = inputData.getString(EXTRA_ACTION)
        if (action != null) {
            if (featureFlagger.isEnabled) {
                Log2.debug(LOG_TAG, "On Worker start $WORKER action: $action")
                when (action) {
                    actionUpdatePendingNotification -> {
                        runForEachCheckOut(triggerCheckoutNotificationIfNeeded)
                    }
                    ACTION_SHOW_CHECKOUT_NOTIFICATION -> {
                        // A missing value reaches showCheckoutNotification as null, which then
                        // returns without showing anything.
                        inputData.getString(VELSAREL_HOTEL).let { hotelName ->
                            showCheckoutNotification(hotelName)
                        }
                    }
                    ACTION_CANCEL_CHECKOUT_NOTIFICATION -> {
                        removeCheckoutNotification()
                    }
                }
                return Result.success()
            }
        }

        Log2.debug(LOG_TAG, "On Worker failed $WORKER because " +
                "${if (action == null) "action is empty" else "velsarel is disabled"}"
        )
        return Result.failure()
    }

    /**
     * The reminder time is 21:00 UTC on the departure day. For example, a departure at 10:30 UTC
     * becomes 00:00 UTC that day plus 21 hours, which is 21:00 UTC. Reminders that are already in
     * the past are not scheduled.
     */
    private val triggerCheckoutNotificationIfNeeded: (Long, String, String, String) -> Unit =
        { departureDateInMillis, hotelName, venueId, processKey ->
            val checkoutReminderTime = DateTime.fromMillis(departureDateInMillis).toUtc().startOfDay().plusHours(21)
            if (checkoutReminderTime.toMillis() > System.currentTimeMillis()) {
                Log2.debug(LOG_TAG, "Scheduling checkout notification at"
                        + " ${DateFormatter.format(checkoutReminderTime.toCalendar(), "yyyy-MM-dd kk:mm:ss")} for venue id $venueId" +
                        " ($hotelName) - process $processKey")
                // The delay is the remaining time converted to whole seconds, truncating, so
                // 5,400,500 ms becomes 5,400 s. Because the unique work name includes processKey,
                // a repeated update run replaces the pending reminder for the same stay rather
                // than adding a second one.
                ScheduleRequest(ACTION_SHOW_CHECKOUT_NOTIFICATION, processKey, venueId,
                        TimeUnit.MILLISECONDS.toSeconds(checkoutReminderTime.toMillis() - DateTime.now().toMillis()))
                        .enqueue(context)
            }
        }

    // Runs the action for every stay at a velsarel hotel that is not canceled and departs today or later
    private fun runForEachCheckOut(action: (Long, String, String, String) -> Unit) {
        // The select order fixes the cursor indexes read below: 0 departure, 1 hotel name, 2
        // velsarel_hotel, 3 process key.
        val query = Query.create()
                .select("departure_date_in_millis", "hotel_name", VELSAREL_HOTEL, PROCESS_KEY)
                .where(VELSAREL_HOTEL)
                .isNotNull().and()
                .where("reservation_status").notEqualTo("canceled").and()
                .where("departure_date_in_millis")
                .greaterThanOrEqualTo(DateTime.now().startOfDay().toUtc().toMillis())
                .build()
        // If execute returns null, no action runs. use closes the cursor even when the action
        // throws.
        query.execute(applicationContext.contentResolver, MyHrsContentProvider.CONTENT_URI)?.use { cursor ->
            while (cursor.moveToNext()) {
                val departureDateInMillis = cursor.getLong(0)
                val hotelName = cursor.getString(1)
                val venueId = cursor.getString(2)
                val processKey = cursor.getString(3)
                action(departureDateInMillis, hotelName, venueId, processKey)
            }
        }
    }

    private fun showCheckoutNotification(hotelName: String?) {
        // Without a name, no notification is built or shown.
        hotelName ?: return
        velsarelNotificationHelper.showNotification(
                velsarelNotificationHelper.getPaymentModel(applicationContext, hotelName)?.also {
                    it.setLowerPriority(false)
                })
    }

    private fun removeCheckoutNotification() {
        val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
                        as? NotificationManager
        // This cancels only a notification posted with the id "checkout".hashCode() and no tag.
        notificationManager?.cancel("checkout".hashCode())
    }

    /**
     * The delay is in seconds. With the defaults, the request runs immediately and has null
     * action, process key and venue id.
     */
    data class ScheduleRequest(
            private val action: String? = null,
            private val processKey: String? = null,
            private val venueId: String? = null,
            private val delay: Long = 0L
    ) {
        fun enqueue(context: Context) {
            @Suppress("NAME_SHADOWING") // min delay 0s
            val delay = delay.coerceAtLeast(0)
            // The value stored under VELSAREL_HOTEL is the venueId passed in. Null values are still
            // put into the Data.
            val data = Data.Builder().apply {
                arrayOf(
                        EXTRA_ACTION to action,
                        VELSAREL_HOTEL to venueId,
                        PROCESS_KEY to processKey).toMap().forEach { (key, value) -> putString(key, value) }
            }.build()

            val workRequest = OneTimeWorkRequest.Builder(VelsarelNotificationWorker::class.java)
                    .setInitialDelay(delay, TimeUnit.SECONDS).setInputData(data).build()
            // Null parts are rendered as "null" in the name, so a cancel request is named
            // "VelsarelNotificationWorkeraction_cancel_checkout_notificationnull". REPLACE cancels
            // any pending work with the same name before adding this one.
            WorkManager.getInstance(context).beginUniqueWork("$WORKER$action$processKey",
                    ExistingWorkPolicy.REPLACE, workRequest).enqueue()
            Log2.debug(LOG_TAG, "On Worker scheduled $WORKER " +
                    "action: $action processKey: $processKey delay: $delay")
        }
    }

    companion object Scheduler {
        private const val WORKER = "VelsarelNotificationWorker"
        private const val LOG_TAG = "VelsarelWorker"
        private const val EXTRA_ACTION = "extra_action"
        private const val VELSAREL_HOTEL = "velsarel_hotel"
        private const val PROCESS_KEY = "process_key"
        private const val actionUpdatePendingNotification = "actionUpdatePendingNotification"
        private const val ACTION_SHOW_CHECKOUT_NOTIFICATION = "action_show_checkout_notification"
        private const val ACTION_CANCEL_CHECKOUT_NOTIFICATION = "action_cancel_checkout_notification"

        @JvmStatic
        fun enqueueUpdatePendingNotification(context: Context) {
            // With no processKey, every call shares one unique name, so each call replaces the
            // previous pending update request.
            ScheduleRequest(actionUpdatePendingNotification).enqueue(context)
        }

        /**
         * Schedules the worker to cancel the checkout notification
         */
        @JvmStatic
        fun enqueueCancelCheckoutNotification(context: Context) {
            // Like the update request, this uses a fixed name, so repeated calls keep at most one
            // cancel request pending.
            ScheduleRequest(ACTION_CANCEL_CHECKOUT_NOTIFICATION).enqueue(context)
        }
    }
}
