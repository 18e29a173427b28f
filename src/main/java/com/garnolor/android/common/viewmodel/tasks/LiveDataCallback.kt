/*
 * Adapts a task callback to LiveData: each result passed to onResult becomes the observed value,
 * and the two hooks run when observers become active or inactive.
 */
package com.garnolor.android.common.viewmodel.tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import unnamed.Log2
import unnamed.TaskCallback
import unnamed.logTagOf

/**
 * Callback to get data and have notification when data changed.
 */
class LiveDataCallback<Result> : MutableLiveData<Result>(), TaskCallback<Result> {

    var onActiveAction: () -> Unit = {}
    var onInactiveAction: () -> Unit = {}

    override fun onResult(result: Result) {
        Log2.d(logTagOf(this), "received a new value: $result, old one is: ${value}")

        // setValue must run on the main thread, so results have to be delivered there.
        setValue(result)
    }

    override fun onActive() {
        super.onActive()

        onActiveAction()
    }

    override fun onInactive() {
        super.onInactive()

        onInactiveAction()
    }

    /**
     * Exposes this same instance, typed as read-only LiveData.
     */
    val asLiveData: LiveData<Result>
        get() = this
}
