/*
 * Describes one child in a hotel request by age and accommodation. It is mapped to XML field by
 * field with every element optional, passed between Android components as a Parcelable, and
 * converted to and from org.json objects under the keys "age" and "accommodation". Age is the only
 * mandatory JSON value: toJson throws IllegalStateException when it is null, and fromJson throws
 * IllegalArgumentException when the key is missing.
 */
package com.garnolor.android.common.soapcore.baseclasses

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import unnamed.Log2

@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelChildAccommodationCriterion(
        var childAge: Int? = null,

        var childAccommodation: String? = null
) : Parcelable {

    fun toJson(): JSONObject {
        val json = JSONObject()
        // This check runs before the try block, so a missing age is thrown to the caller rather
        // than logged.
        val age = checkNotNull(childAge) { "childAge must be set" }
        try {
            json.put(KEY_JSON_AGE, age)
            // A null accommodation leaves the key out, because JSONObject.put with a null value
            // removes that mapping.
            json.put(KEY_JSON_ACCOMMODATION, childAccommodation)
        } catch (e: JSONException) {
            Log2.e(TAG, "Unable to create json string. Json object is $json", e)
        }
        return json
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue records the value's type, so a null age survives the round trip and is read
        // back as null.
        dest.writeValue(childAge)
        dest.writeString(childAccommodation)
    }

    private constructor(parcel: Parcel) : this() {
        childAge = parcel.readValue(Int::class.java.classLoader) as? Int
        childAccommodation = parcel.readString()
    }

    companion object {

        @JvmField
        val TAG: String = HRSHotelChildAccommodationCriterion::class.java.simpleName

        @JvmField
        val CREATOR: Parcelable.Creator<HRSHotelChildAccommodationCriterion> = object : Parcelable.Creator<HRSHotelChildAccommodationCriterion> {
            override fun createFromParcel(parcel: Parcel): HRSHotelChildAccommodationCriterion =
                HRSHotelChildAccommodationCriterion(parcel)

            override fun newArray(size: Int): Array<HRSHotelChildAccommodationCriterion?> =
                arrayOfNulls(size)
        }

        const val KEY_JSON_AGE = "age"
        const val KEY_JSON_ACCOMMODATION = "accommodation"

        @JvmStatic
        fun fromJson(json: JSONObject): HRSHotelChildAccommodationCriterion {
            // check if mandatory values are present
            require(json.has(KEY_JSON_AGE)) { "json object must contain age property" }

            // retrieve the information
            val result = HRSHotelChildAccommodationCriterion()
            try {
                result.childAge = json.getInt(KEY_JSON_AGE)
                // Accommodation is optional, and the null fallback leaves the field null when the
                // key is absent.
                result.childAccommodation = json.optString(KEY_JSON_ACCOMMODATION, null)
            } catch (e: JSONException) {
                // A non-integer age ends up here, and the returned object keeps childAge null.
                Log2.e(TAG, "Unable to process json $json", e)
            }

            return result
        }
    }
}
