package unnamed

import androidx.lifecycle.MutableLiveData

typealias Trigger = TriggerLiveData

/** Emits each time it is triggered. */
class TriggerLiveData : MutableLiveData<Unit>() {

    fun trigger() {
        value = Unit
    }

    fun fire() = trigger()
}
