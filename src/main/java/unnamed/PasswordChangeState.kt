package unnamed

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException

/** What the login details screen shows of a password change. */
sealed class PasswordChangeState {
    object Loading : PasswordChangeState()
    object Succeeded : PasswordChangeState()
    object OldPasswordError : PasswordChangeState()
    object Failed : PasswordChangeState()

    companion object {

        /** The web service's code for a password it does not take. */
        private const val WRONG_PASSWORD = -7000

        fun from(state: TaskState<Unit, HRSException>): PasswordChangeState = when (state) {
            is TaskState.Loading -> Loading
            is TaskState.Success -> Succeeded
            is TaskState.Failure -> if (state.error.code == WRONG_PASSWORD) OldPasswordError else Failed
        }
    }
}
