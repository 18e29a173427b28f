/*
 * Turns the relogin receiver's callbacks into LiveData values. register installs this object as
 * the receiver's listener, and each relogin or logout then sets a new State carrying the actions
 * passed with it. Observers see only outcomes that arrive between register and unregister.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import com.garnolor.android.common.myhrs.relogin.ReloginBroadcastReceiver

/** The outcome of the relogin dialog, while registered: the user logged in again or out. */
class ReloginBroadcastReceiverObservable(context: Context) : LiveData<ReloginBroadcastReceiverObservable.State>(), ReloginListener {

    sealed class State {
        data class ReloginSucceeded(val actions: List<String>) : State()
        data class LoggedOut(val actions: List<String>) : State()
    }

    private val receiver = ReloginBroadcastReceiver(context)

    fun register() = receiver.register(this)

    fun unregister() = receiver.unregister()

    /**
     * Assigning value calls LiveData.setValue, which must run on the main thread.
     */
    override fun onRelogin(actions: ArrayList<String>) {
        value = State.ReloginSucceeded(actions)
    }

    override fun onLogout(actions: ArrayList<String>) {
        value = State.LoggedOut(actions)
    }
}
