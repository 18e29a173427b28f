/*
 * Keeps the private address fields as bound properties of the view model binder and connects them
 * to the form's views. Street, zip and city each use an annotated getter and setter pair with the
 * same view id and property name. The three phone views are wired by hand in bind, after the base
 * class has done its own binding. Each phone property refreshes its view when it changes, and each
 * number the user types is stored back as a new PhoneModel.
 */
package unnamed

import android.view.View
import com.garnolor.android.R
import com.garnolor.android.common.widget.PhoneModel
import com.garnolor.android.common.widget.PhoneNumberView
import com.garnolor.android.myhrs.account.personaldetails.privateaddress.PrivateAddressFragmentViewModel

/** The private address form: street, zip code, city, country and the phone numbers. */
class PrivateAddressViewBinder(viewModel: PrivateAddressFragmentViewModel) : ViewModelBinder<PrivateAddressFragmentViewModel>(viewModel) {

    val street = BoundProperty<String>(this, "street")
    val zip = BoundProperty<String>(this, "zip")
    val city = BoundProperty<String>(this, "city")
    val country = BoundProperty<String>(this, "PROPERTY_PRIVATE_ADDRESS_COUNTRY")
    val phone = BoundProperty<PhoneModel>(this, "phone")
    val mobile = BoundProperty<PhoneModel>(this, "mobile")
    val fax = BoundProperty<PhoneModel>(this, "fax")

    @BindingAnnotations.BindText(id = R.id.private_address_street, property = "street")
    fun bindStreet(): String? = street.get()

    /**
     * The setter has the same id and property as the getter, so the one street view both shows the
     * value and writes it back.
     */
    @BindingAnnotations.BindText(id = R.id.private_address_street, property = "street")
    fun bindStreet(value: String) = street.set(value)

    @BindingAnnotations.BindText(id = R.id.private_address_zip, property = "zip")
    fun bindZip(): String? = zip.get()

    @BindingAnnotations.BindText(id = R.id.private_address_zip, property = "zip")
    fun bindZip(value: String) = zip.set(value)

    @BindingAnnotations.BindText(id = R.id.private_address_city, property = "city")
    fun bindCity(): String? = city.get()

    @BindingAnnotations.BindText(id = R.id.private_address_city, property = "city")
    fun bindCity(value: String) = city.set(value)

    override fun bind(view: View) {
        super.bind(view)
        // Because of the !!, binding fails at once if the layout lacks any of the three phone
        // views.
        bindPhone(view.findViewById<PhoneNumberView>(R.id.private_address_phone)!!, phone, "phone")
        bindPhone(view.findViewById<PhoneNumberView>(R.id.private_address_mobile)!!, mobile, "mobile")
        bindPhone(view.findViewById<PhoneNumberView>(R.id.private_address_fax)!!, fax, "fax")
    }

    /** The view shows the number when it differs from the one it holds; the user's number goes to the property. */
    private fun bindPhone(view: PhoneNumberView, property: BoundProperty<PhoneModel>, key: String) {
        propertyBinder.add(key, view) {
            val model = property.get() ?: PhoneModel()
            // A missing model reads as an empty PhoneModel, and null parts compare as empty text.
            // So a blank view next to a null number is left alone, and the view is reset only when
            // its country code or number really differs.
            if (model.number.orEmpty() != view.phoneNumberPart || model.countryCode.orEmpty() != view.countryCode) {
                view.setPhoneNumber(model)
            }
        }
        view.setOnPhoneNumberChangedListener { countryCode, number -> property.set(PhoneModel(number, countryCode)) }
    }
}
