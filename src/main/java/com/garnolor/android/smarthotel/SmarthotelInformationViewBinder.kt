/*
 * Supplies the titles and the numbered step list for the smarthotel information view, choosing
 * between a booked and a not-booked variant from one boolean. The flag is set through
 * isSmarthotelBooked(Boolean). All three bound getters declare the same property key, so they
 * switch variants together and never mix booked and unbooked text.
 */
package com.garnolor.android.smarthotel

import com.garnolor.android.R
import com.garnolor.android.common.widget.NumberedListLayout.Item

import unnamed.BindingAnnotations
import unnamed.ViewBinder
import unnamed.propertyBinder

class SmarthotelInformationViewBinder : ViewBinder<Any>() {

    // Changing the value refreshes every binding registered for this property key
    private var isSmarthotelBooked: Boolean by propertyBinder("PROPERTY_IS_SMARTHOTEL_BOOKED")

    /**
     * This is the only way to change the flag from outside. Before it is called, the getters read
     * the delegated property's initial state.
     */
    fun isSmarthotelBooked(isSmarthotelBooked: Boolean) {
        this.isSmarthotelBooked = isSmarthotelBooked
    }

    @BindingAnnotations.BindText(id = R.id.smarthotel_information_first_title, property = "PROPERTY_IS_SMARTHOTEL_BOOKED")
    fun getFirstTitle(): String {
        return context.getString(if (isSmarthotelBooked) {
            R.string.smarthotel_information_booked_benefits_title
        } else {
            R.string.smarthotel_information_benefits_title
        })
    }

    @BindingAnnotations.BindNumberedList(id = R.id.smarthotel_information_second_list, property = "PROPERTY_IS_SMARTHOTEL_BOOKED")
    fun getHowToList(): List<Item> {
        // The booked variant has three next-step items and the unbooked one has four how-to steps,
        // so the list's length changes when the flag flips.
        return if (isSmarthotelBooked) {
            listOf(Item(R.string.smarthotel_information_next_step_1),
                    Item(R.string.smarthotel_information_next_step_2),
                    Item(R.string.smarthotel_information_next_step_3))
        } else {
            listOf(Item(R.string.smarthotel_information_how_to_step_1),
                    Item(R.string.smarthotel_information_how_to_step_2),
                    Item(R.string.smarthotel_information_how_to_step_3),
                    Item(R.string.smarthotel_information_how_to_step_4))
        }
    }

    @BindingAnnotations.BindText(id = R.id.smarthotel_information_second_title, property = "PROPERTY_IS_SMARTHOTEL_BOOKED")
    fun getSecondTitle(): String {
        // This pairs with getHowToList: the next-steps title for booked, the how-to title
        // otherwise.
        return context.getString(if (isSmarthotelBooked) {
            R.string.smarthotel_information_next_title
        } else {
            R.string.smarthotel_information_how_to_title
        })
    }
}
