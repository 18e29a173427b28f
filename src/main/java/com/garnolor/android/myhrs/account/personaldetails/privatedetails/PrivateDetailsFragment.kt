/*
 * Shows the private-details form and links each of its inputs to the matching view-model LiveData
 * through the view binder. Title, first name, last name, email and date of birth are bound both
 * ways, while the three error flags only flow from the view model to the binder. The fragment also
 * acts as the date picker's listener and passes the chosen date to the binder, and
 * DatePickerDialogScreen describes how that picker dialog is built.
 */
package com.garnolor.android.myhrs.account.personaldetails.privatedetails

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.garnolor.android.R
import com.garnolor.android.common.components.datepicker.DatePickerFragment
import com.garnolor.android.common.viewmodel.BasicFragmentWithViewModelAndBinder
import com.garnolor.android.common.viewmodel.livedata.bindToProperty
import com.garnolor.android.common.viewmodel.livedata.bindToPropertyTwoWay
import java.util.Calendar
import unnamed.DialogScreen

class PrivateDetailsFragment :
        BasicFragmentWithViewModelAndBinder<PrivateDetailsFragmentViewModel, PrivateDetailsViewBinder>(),
        DatePickerDialog.OnDateSetListener {
    /**
     * Hands the picked date straight to the binder, and from there the two-way date-of-birth
     * binding carries it on; month is as DatePicker reports it, so January is 0.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        viewBinder.setDateOfBirth(year, month, dayOfMonth)
    }

    override fun getLayoutRes() = R.layout.private_details_fragment

    override fun bindLiveDataWithViewBinder(viewModel: PrivateDetailsFragmentViewModel, lifecycleOwner: LifecycleOwner) {
        viewBinder.updateBindings = Unit
        bindToPropertyTwoWay(viewModel.titleIndexLiveData, lifecycleOwner, viewBinder.titleIndexProperty)
        bindToPropertyTwoWay(viewModel.firstNameLiveData, lifecycleOwner, viewBinder.firstNameProperty)
        bindToPropertyTwoWay(viewModel.lastNameLiveData, lifecycleOwner, viewBinder.lastNameProperty)
        bindToPropertyTwoWay(viewModel.emailLiveData, lifecycleOwner, viewBinder.emailProperty)
        bindToPropertyTwoWay(viewModel.dateOfBirthCalendarLiveData, lifecycleOwner, viewBinder.dateOfBirthProperty)

        // Error flags are bound one way, since only the view model decides whether a field is
        // invalid.
        bindToProperty(viewModel.firstNameErrorLiveData, lifecycleOwner) { viewBinder.firstNameError = it }
        bindToProperty(viewModel.lastNameErrorLiveData, lifecycleOwner) { viewBinder.lastNameError = it }
        bindToProperty(viewModel.emailErrorLiveData, lifecycleOwner) { viewBinder.emailError = it }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that dependencies exist before the base class's
        // attach logic runs.
        inject()
        super.onAttach(context)
    }

    /**
     * Describes the date-picker dialog with its tag, which defaults to DatePickerFragment.TAG, and
     * its target fragment; the lambda builds the DatePickerFragment for the given calendar only
     * when DialogScreen invokes it.
     */
    class DatePickerDialogScreen(calendar: Calendar,
                                 tag: String = DatePickerFragment.TAG,
                                 targetFragment: Fragment) :
            DialogScreen(tag, { DatePickerFragment.newInstance(calendar) }, targetFragment)

}
