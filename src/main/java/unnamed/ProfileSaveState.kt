package unnamed

import com.garnolor.android.myhrs.account.personaldetails.shared.usecases.SaveChangesInMyHrsProfileTask.SaveState

/** What the personal details screen shows of a save. */
sealed class ProfileSaveState {
    object InProgress : ProfileSaveState()
    object Invalid : ProfileSaveState()
    object Unchanged : ProfileSaveState()
    object Succeeded : ProfileSaveState()
    object ReloginRequired : ProfileSaveState()
    object Failed : ProfileSaveState()

    companion object {

        /** The web service's code for credentials it no longer takes. */
        private const val INVALID_CREDENTIALS = -7000

        fun from(state: SaveState): ProfileSaveState = when (state) {
            SaveState.Saving -> InProgress
            SaveState.InvalidData, SaveState.IncompleteData -> Invalid
            is SaveState.Success -> if (state.result) Succeeded else Unchanged
            is SaveState.Failure -> if (state.code == INVALID_CREDENTIALS) ReloginRequired else Failed
        }
    }
}
