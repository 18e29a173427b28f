package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * HRSCICompanyLocationNode representing a single company location node.
 *
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCICompanyLocationNode(

    /**
     * Type of the location Node.
     */
    var companyLocationNodeType: String? = null,

    /**
     * Name of Location node to identify.
     */
    var companyLocationNodeName: String? = null,

    /**
     * Location's street.
     */
    var companyLocationStreet: String? = null,

    /**
     * Location's ZIP code.
     */
    var companyLocationZIP: String? = null,

    /**
     * Defaultname of location.
     */
    var locationName: String? = null,

    /**
     * Default language of node.
     */
    var locationLanguage: HRSLanguage? = null,

    /**
     * Three letter ISO coded country code, like GBR ...
     */
    var iso3Country: String? = null,

    /**
     * Geographical location id of the corresponding node.
     */
    var locationId: Int? = null,

    /**
     * Point of interest id of node if any.
     */
    var poiId: Int? = null,

    /**
     * GeoPosition of the location node.
     */
    var geoPosition: HRSGeoPosition? = null,

    /**
     * List of available child location company nodes beyond this one.
     */
    @field:ElementList(entry = "childCompanyLocationNodes", inline = true,
        required = false)
    var childCompanyLocationNodes: MutableList<HRSCICompanyLocationNode> = mutableListOf()
)
