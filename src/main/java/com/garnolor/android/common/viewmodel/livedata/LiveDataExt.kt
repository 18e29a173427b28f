/*
 * Adds Kotlin extension operators on LiveData: mapping and switchMap through Transformations,
 * wrapping values as OneTimeEvent or OneTimeAction, and merging, seeding or filtering through
 * MediatorLiveData sources.
 */
package com.garnolor.android.common.viewmodel.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import unnamed.OneTimeAction
import unnamed.OneTimeEvent

fun <A> LiveData<A>.mapToOneTimeEvent(): LiveData<OneTimeEvent<A>> {
    return map { OneTimeEvent(it) }
}

fun <A, B> LiveData<A>.map(function: (A) -> B): LiveData<B> {
    return Transformations.map(this, function)
}

@Suppress("UNCHECKED_CAST")
fun <A, B> LiveData<A>.mapToMutable(function: (A) -> B): MutableLiveData<B> {
    return map(function) as MutableLiveData<B>
}

fun <A> LiveData<A>.mapToOneTimeAction(condition: (A) -> Boolean): LiveData<OneTimeAction> {
    return map { OneTimeAction.create(condition(it)) }
}

fun <A, B> LiveData<A>.switchMap(function: (A) -> LiveData<B>): LiveData<B> {
    return Transformations.switchMap(this, function)
}

/**
 * The result holds whichever source emitted last, and sources are only watched while the result
 * has active observers.
 */
fun <A> zip(vararg liveDatas: LiveData<A>): LiveData<A> {
    return MediatorLiveData<A>().also {
        liveDatas.forEach { data ->
            it.addSource(data, it::setValue)
        }
    }
}

// Set an initial value of a live data. This is using the MediatorLiveData to be able to set a value.
fun <A> LiveData<A>.withInitialValue(initialValue: A): MediatorLiveData<A> {
    // The initial value is set before adding the source, so a source that already holds a value
    // overrides it once the mediator becomes active.
    return MediatorLiveData<A>().apply {
        value = initialValue
        addSource(this@withInitialValue) {
            value = it
        }
    }
}

fun <A> LiveData<A>.filter(condition: (A) -> Boolean): LiveData<A> {
    val filtered = MediatorLiveData<A>()
    filtered.addSource(this) {
        // Null values never pass, whatever the condition would return.
        if (it != null && condition(it))
            filtered.value = it
    }
    return filtered
}
