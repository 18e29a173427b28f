/*
 * Binds the private-details form's title selector, name, email and date-of-birth views to bound
 * properties, reading stored values into the views and writing user edits back. Each field has a
 * read and a write method carrying the same view id and property string, and that string matches a
 * key declared on a BoundProperty or propertyBinder below. Error flags become a localized message
 * or an empty string. The date of birth is held as a Calendar: typed text is parsed by
 * dateOfBirthParser, and a click opens a date picker.
 */
package com.garnolor.android.myhrs.account.personaldetails.privatedetails

import com.garnolor.android.R

import android.util.Pair
import java.text.ParseException
import java.util.Calendar

import unnamed.BindingAnnotations
import unnamed.BoundProperty
import unnamed.DateOfBirthParser
import unnamed.NavigationHandler
import unnamed.ViewModelBinder
import unnamed.propertyBinder

class PrivateDetailsViewBinder
constructor(
    viewModel: PrivateDetailsFragmentViewModel,
    private val navigationHandler: NavigationHandler,
    private val dateOfBirthParser: DateOfBirthParser
) : ViewModelBinder<PrivateDetailsFragmentViewModel>(viewModel) {

    // Assigning this refreshes the title adapter binding
    var updateBindings by propertyBinder<Unit>("titleAdapter")

    // Read by bindFirstNameError; its key "hasFirstNameError" is the property named on that
    // method's BindError annotation, and likewise for the two flags below.
    var firstNameError by propertyBinder<Boolean>("hasFirstNameError")

    var lastNameError by propertyBinder<Boolean>("hasLastNameError")

    var emailError by propertyBinder<Boolean>("hasEmailError")

    // Holds a position in the list from bindAdapter, so 0, 1 and 2 mean the unknown, Mr and Ms
    // titles; null means no title is stored.
    val titleIndexProperty: BoundProperty<Int?> = BoundProperty(this, boundPropertyKeys = *arrayOf("titleIndex"))

    val firstNameProperty: BoundProperty<String> = BoundProperty(this, boundPropertyKeys = *arrayOf("firstNameLiveData"))

    val lastNameProperty: BoundProperty<String> = BoundProperty(this, boundPropertyKeys = *arrayOf("lastName"))

    val emailProperty: BoundProperty<String> = BoundProperty(this, boundPropertyKeys = *arrayOf("email"))

    val dateOfBirthProperty: BoundProperty<Calendar> = BoundProperty(this, boundPropertyKeys = *arrayOf("dateOfBirth"))

    // Month is Calendar's zero-based month, so (1990, 4, 12) gives 12 May 1990. The hour, minute
    // and second keep the time of the call because the calendar starts from now. Because Calendar
    // is lenient by default, (1990, 1, 31) rolls over into early March.
    fun setDateOfBirth(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)

        dateOfBirthProperty.update(calendar)
    }

    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_date_of_birth_input, property = "dateOfBirth")
    fun bindDateOfBirth(): String? {
        return dateOfBirthParser.format(dateOfBirthProperty.get())
    }

    // If parse throws, set is never reached, so the stored date stays as it was.
    @Throws(ParseException::class)
    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_date_of_birth_input, property = "dateOfBirth")
    fun bindDateOfBirth(value: String) {
        dateOfBirthProperty.set(dateOfBirthParser.parse(value))
    }

    @BindingAnnotations.BindClick(id = R.id.myhrs_edit_private_detailsfragment_date_of_birth_input)
    fun bindDateOfBirthClick() {
        // With no stored date, the picker opens on today's date.
        navigationHandler.showDatePicker(dateOfBirthProperty.get() ?: Calendar.getInstance())
    }

    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_email_input, property = "email")
    fun bindEmail(): String? {
        return emailProperty.get()
    }

    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_email_input, property = "email")
    fun bindEmail(value: String) {
        emailProperty.set(value)
    }

    @BindingAnnotations.BindError(id = R.id.myhrs_edit_private_detailsfragment_email_label, property = "hasEmailError")
    fun bindEmailError(): String {
        // An empty string is returned when there is no error, so the label shows no message.
        return if (emailError) {
            context().getString(R.string.Reservation_Error_Email)
        } else {
            ""
        }
    }

    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_first_name_input, property = "firstNameLiveData")
    fun bindFirstName(): String? {
        return firstNameProperty.get()
    }

    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_first_name_input, property = "firstNameLiveData")
    fun bindFirstName(value: String) {
        firstNameProperty.set(value)
    }

    @BindingAnnotations.BindError(id = R.id.myhrs_edit_private_detailsfragment_first_name_label, property = "hasFirstNameError")
    fun bindFirstNameError(): String {
        return if (firstNameError) {
            context().getString(R.string.General_Error_FirstName)
        } else {
            ""
        }
    }

    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_last_name_input, property = "lastName")
    fun bindLastName(): String? {
        return lastNameProperty.get()
    }

    @BindingAnnotations.BindText(id = R.id.myhrs_edit_private_detailsfragment_last_name_input, property = "lastName")
    fun bindLastName(value: String) {
        lastNameProperty.set(value)
    }

    @BindingAnnotations.BindError(id = R.id.myhrs_edit_private_detailsfragment_last_name_label, property = "hasLastNameError")
    fun bindLastNameError(): String {
        return if (lastNameError) {
            context().getString(R.string.General_Error_LastName)
        } else {
            ""
        }
    }

    @BindingAnnotations.BindAdapter(id = R.id.myhrs_edit_private_detailsfragment_title_input, property = "titleAdapter")
    fun bindAdapter(): List<String> {
        return listOf(
            context().getString(R.string.MyHRS_Account_Edit_Personal_Details_Title_Unknown),
            context().getString(R.string.MyHRS_Account_Edit_Personal_Details_Title_Mr),
            context().getString(R.string.MyHRS_Account_Edit_Personal_Details_Title_Ms)
        )
    }

    @BindingAnnotations.BindSelection(id = R.id.myhrs_edit_private_detailsfragment_title_input, property = "titleIndex")
    fun bindTitleIndex(): Int? {
        return titleIndexProperty.get()
    }

    @BindingAnnotations.BindSelection(id = R.id.myhrs_edit_private_detailsfragment_title_input, property = "titleIndex")
    fun bindTitleIndex(value: Pair<Int, String>) {
        titleIndexProperty.set(value.first)
    }
}
