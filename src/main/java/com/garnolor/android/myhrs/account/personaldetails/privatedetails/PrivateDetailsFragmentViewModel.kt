/*
 * Holds the editable private-details fields, each built with mapToMutable from the shared profile
 * LiveData, so a newly loaded profile fills the form. Each error flag is mapped from its field to
 * false, and isInfoValid is the only place that sets it true. The view model registers itself in
 * the shared editor composite as a ProfileEditor for its whole lifetime. Through that interface it
 * offers validation, change detection against a given profile, and write-back of the form into a
 * profile.
 */
package com.garnolor.android.myhrs.account.personaldetails.privatedetails

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnolor.android.common.model.MyHrsProfile
import com.garnolor.android.common.util.PersonTitleUtils
import com.garnolor.android.common.viewmodel.livedata.mapToMutable
import com.garnolor.android.myhrs.account.personaldetails.shared.SharedPersonalDetailsViewModel
import java.util.Calendar
import unnamed.DateOfBirthParser
import unnamed.DateOfBirthUtils
import unnamed.ProfileEditor
import unnamed.areEqual

class PrivateDetailsFragmentViewModel(private val sharedPersonalDetailsViewModel: SharedPersonalDetailsViewModel,
                                      private val dateOfBirthParser: DateOfBirthParser) :
        ViewModel(),
        ProfileEditor {

    /**
     * The title is stored as the ordinal of the parsed Title, and titleFromIndex turns it back
     * into the profile's string form.
     */
    val titleIndexLiveData: MutableLiveData<Int> = sharedPersonalDetailsViewModel.profileLiveData.mapToMutable { PersonTitleUtils.titleFromString(it?.title).ordinal }

    val firstNameLiveData: MutableLiveData<String?> = sharedPersonalDetailsViewModel.profileLiveData.mapToMutable { it?.firstName }
    val lastNameLiveData: MutableLiveData<String?> = sharedPersonalDetailsViewModel.profileLiveData.mapToMutable { it?.lastName }
    val emailLiveData: MutableLiveData<String?> = sharedPersonalDetailsViewModel.profileLiveData.mapToMutable { it?.email }
    val dateOfBirthCalendarLiveData: MutableLiveData<Calendar?> = sharedPersonalDetailsViewModel.profileLiveData.mapToMutable { DateOfBirthUtils.toCalendar(it?.dateOfBirth) }

    val firstNameErrorLiveData: MutableLiveData<Boolean> = firstNameLiveData.mapToMutable { false }
    val lastNameErrorLiveData: MutableLiveData<Boolean> = lastNameLiveData.mapToMutable { false }
    val emailErrorLiveData: MutableLiveData<Boolean> = emailLiveData.mapToMutable { false }

    init {
        sharedPersonalDetailsViewModel.myHrsAccountEditorComposite.register(this)
    }

    /**
     * A null index gives a null title, and a non-null index has to be a valid Title ordinal.
     */
    fun titleFromIndex(integer: Int?) =
        integer?.let { PersonTitleUtils.titleToString(PersonTitleUtils.Title.values()[it]) }

    override fun onCleared() {
        super.onCleared()
        sharedPersonalDetailsViewModel.myHrsAccountEditorComposite.unregister(this)
    }

    override fun isInfoValid(): Boolean {
        // All three flags are set before returning, so every invalid field shows its error at
        // once, not just the first one.
        firstNameErrorLiveData.value = firstNameLiveData.value.isNullOrEmpty()
        lastNameErrorLiveData.value = lastNameLiveData.value.isNullOrEmpty()
        emailErrorLiveData.value = emailLiveData.value.isNullOrEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailLiveData.value).matches()

        // The flags are Boolean?, so they are compared against false explicitly.
        return firstNameErrorLiveData.value == false
                && lastNameErrorLiveData.value == false
                && emailErrorLiveData.value == false
    }

    override fun updateProfile(myHrsProfile: MyHrsProfile) {
        // A missing index falls back to 0, the first Title.
        myHrsProfile.title = titleFromIndex(titleIndexLiveData.value ?: 0)
        myHrsProfile.firstName = firstNameLiveData.value
        myHrsProfile.lastName = lastNameLiveData.value
        myHrsProfile.email = emailLiveData.value
        myHrsProfile.dateOfBirth = DateOfBirthUtils.toDateString(dateOfBirthCalendarLiveData.value)
    }

    fun isDateOfBirthChanged(myHrsProfile: MyHrsProfile): Boolean {
        val profileBirthDate = DateOfBirthUtils.toCalendar(myHrsProfile.dateOfBirth)
        val fragmentState = dateOfBirthCalendarLiveData.value

        // When both dates exist, they count as equal if the parser formats them to the same text,
        // ignoring case, so Calendar fields the format leaves out don't count as a change.
        return if (profileBirthDate != null && fragmentState != null) {
            listOf(profileBirthDate, fragmentState).map { dateOfBirthParser.format(it) }.run { !this.first().equals(this.last(), ignoreCase = true) }
        } else {
            // Otherwise the date changed only when exactly one side is null, and two nulls mean no
            // change.
            profileBirthDate != fragmentState
        }
    }

    override fun hasChanges(myHrsProfile: MyHrsProfile): Boolean {
        // The title is compared as a string through titleFromIndex, so a null index compares as a
        // null title.
        return !myHrsProfile.title.areEqual(titleFromIndex(titleIndexLiveData.value))
                || !myHrsProfile.firstName.areEqual(firstNameLiveData.value)
                || !myHrsProfile.lastName.areEqual(lastNameLiveData.value)
                || isDateOfBirthChanged(myHrsProfile)
                || !myHrsProfile.email.areEqual(emailLiveData.value)
    }
}
