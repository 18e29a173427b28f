/*
 * Gathers the filters of a hotel search into one XML-mapped value: a location, lists that narrow
 * hotels by key, chain, name, type, card and amenity, numeric bounds on category and rating, and
 * counts that cap or page the results.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * No element is required, so absent ones keep their defaults: hotelChains and hotelChainKeys stay
 * empty lists, while the other lists and numbers stay null; each list repeats inline under its
 * field name without a wrapper.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSHotelSearchCriterion(

    var locationCriterion : HRSLocationCriterion? = null

    ,@field:ElementList(entry = "hotelKeys", inline = true, required = false)
    var hotelKeys : ArrayList<String>? = null

    ,@field:ElementList(entry = "hotelChains", inline = true, required = false)
    var hotelChains : MutableList<String> = mutableListOf()

    ,@field:ElementList(entry = "hotelChainKeys", inline = true, required = false)
    var hotelChainKeys : MutableList<String> = mutableListOf()

    ,@field:ElementList(entry = "hotelNames", inline = true, required = false)
    var hotelNames : MutableList<String>? = null

    ,@field:ElementList(entry = "hotelTypes", inline = true, required = false)
    var hotelTypes : MutableList<HRSHotelType>? = null

    ,@field:ElementList(entry = "acceptedCreditCards", inline = true, required = false)
    var acceptedCreditCards : MutableList<HRSCreditCardOrganisationType>? = null

    ,@field:ElementList(entry = "amenityCriterionGroups", inline = true, required = false)
    var amenityCriterionGroups : MutableList<HRSHotelAmenityCriterionGroup>? = null

    ,var minCategory : Int? = null

    ,var maxCategory : Int? = null

    ,var minAverageRating : Double? = null

    ,var pageResults : Int? = null

    ,var maxResults : Int? = null
)
