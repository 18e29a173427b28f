package unnamed

import com.garnolor.android.common.model.MyHrsProfile

/** A part of a form that edits the user's profile: it checks its input and puts it into a profile. */
interface ProfileEditor {

    fun isInfoValid(): Boolean

    fun hasChanges(profile: MyHrsProfile): Boolean

    fun applyTo(profile: MyHrsProfile): Unit = updateProfile(profile)

    fun updateProfile(myHrsProfile: MyHrsProfile): Unit = applyTo(myHrsProfile)
}
