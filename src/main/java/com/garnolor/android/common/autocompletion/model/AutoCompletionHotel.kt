package com.garnolor.android.common.autocompletion.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * AutoCompletion hotel, extracted from the JSON response of the hotel autocompletion service.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class AutoCompletionHotel(

    /** Unique Id for a hotel on the service. */
    @field:SerializedName("HotelID")
    var hotelId: String? = null,

    /** Name of the hotel to be displayed on the autocompletion results list. */
    @field:SerializedName("HotelName_Display")
    var hotelName: String? = null,

    /** City where the hotel is. */
    @field:SerializedName("City")
    var city: String? = null,

    /** Country of the hotel. */
    @field:SerializedName("Country")
    var country: String? = null,

    /** ISO3 language of the hotel. */
    @field:SerializedName("Language")
    var languageIso3: String? = null,

    /** Category for the autocompletion element. */
    @field:SerializedName("Category")
    private var categoryValue: String? = null,

    /** Score for the autocompletion element. */
    @field:SerializedName("score")
    private var scoreValue: Int? = null,

    /** Position of the hotel, NaN when unknown. */
    var latitude: Double = Double.NaN,
    var longitude: Double = Double.NaN

) : AutoCompletionResult(), Serializable {

    override fun getCategory(): String? = categoryValue
    override fun setCategory(category: String?) { categoryValue = category }
    override fun getScore(): Int? = scoreValue
    override fun setScore(score: Int?) { scoreValue = score }

    /**
     * Kept fixed so hotels written with Java serialization can still be read after the class
     * changes; altering this value makes previously serialized instances fail to deserialize.
     */
    companion object {

        /** Default `serialVersionUID` for the serializable class. */
        private const val serialVersionUID = 5225193399164420137L

    }

    override fun getDisplayName(): String? = hotelName

    /**
     * Never null: a missing hotelName yields an empty string instead of the generated data class
     * text.
     */
    override fun toString(): String = hotelName ?: ""

}
