/*
 * Connects LiveData to view properties, callbacks and one-time actions or events by observing with
 * a LifecycleOwner, so updates arrive only while that owner is active and stop once it is
 * destroyed. The extension functions do the work; the @JvmName top-level functions only forward to
 * them under names callable from Java.
 */
package com.garnolor.android.common.viewmodel.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import unnamed.OneTimeAction
import unnamed.OneTimeEvent
import unnamed.TwoWayBindingField

fun <T> MutableLiveData<T>.bindToPropertyTwoWay(lifecycleOwner: LifecycleOwner, twoWayBindingField: TwoWayBindingField<T?>) {
    this.observe(lifecycleOwner, Observer {
        twoWayBindingField.updateField(it)
    })
    twoWayBindingField.setListener {
        // Skips the write when the value is unchanged, so a field update made by the observer
        // above, if echoed back through this listener, ends here instead of bouncing between field
        // and LiveData.
        if (this.value != it) {
            this.value = it
        }
    }
}

fun <T> LiveData<T>.bindToProperty(lifecycleOwner: LifecycleOwner, propertyUpdate: (T) -> Unit) {
    this.observe(lifecycleOwner, Observer {
        // Null values are dropped, so propertyUpdate is never called with null even when T is
        // nullable.
        it?.let {
            propertyUpdate(it)
        }
    })
}

fun LiveData<OneTimeAction>.bindToFunction(lifecycleOwner: LifecycleOwner, function: () -> Unit) {
    this.observe(lifecycleOwner, Observer {
        it?.let {
            it.handle(function)
        }
    })
}

fun <Data : Any> LiveData<OneTimeEvent<Data?>>.bindToFunction(lifecycleOwner: LifecycleOwner, function: (Data) -> Unit) {
    this.observe(lifecycleOwner, Observer {
        it?.let {
            it.handle(function)
        }
    })
}

fun LiveData<OneTimeAction>.bindToOneTimeAction(lifecycleOwner: LifecycleOwner, function: () -> Unit) = bindToFunction(lifecycleOwner, function)

/**
 * Same as bindToFunction for events, but typed for events whose data is non-null.
 */
fun <Data : Any> LiveData<OneTimeEvent<Data>>.bindToOneTimeEvent(lifecycleOwner: LifecycleOwner, function: (Data) -> Unit) =
    observe(lifecycleOwner, Observer { it?.handle(function) })

@JvmName("bindLiveDataToOneTimeAction")
fun bindToOneTimeAction(liveData: LiveData<OneTimeAction>, lifecycleOwner: LifecycleOwner, function: () -> Unit) = liveData.bindToFunction(lifecycleOwner, function)

@JvmName("bindLiveDataToProperty")
fun <T> bindToProperty(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, propertyUpdate: (T) -> Unit) = liveData.bindToProperty(lifecycleOwner, propertyUpdate)

@JvmName("bindLiveDataToPropertyTwoWay")
fun <T> bindToPropertyTwoWay(liveData: MutableLiveData<T>, lifecycleOwner: LifecycleOwner, twoWayBindingField: TwoWayBindingField<T?>) =
    liveData.bindToPropertyTwoWay(lifecycleOwner, twoWayBindingField)
