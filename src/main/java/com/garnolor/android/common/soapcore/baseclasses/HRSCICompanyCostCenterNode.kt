/*
 * Holds one company cost-center node for Simple XML binding. Nodes nest into a tree through
 * childCompanyCostCenterNodes, and nodeId and parentNodeId carry ids that can link a node to its
 * parent.
 */
package com.garnolor.android.common.soapcore.baseclasses

import org.simpleframework.xml.Default
import org.simpleframework.xml.DefaultType
import org.simpleframework.xml.ElementList

/**
 * Every field is mapped and may be missing. Repeated inline entries fill the two lists, which
 * otherwise start empty.
 */
@Default(value = DefaultType.FIELD, required = false)
data class HRSCICompanyCostCenterNode(
    var companyCostCenterNodeType: String? = null,
    var companyCostCenterNodeName: String? = null,
    var customerKey: String? = null,
    @field:ElementList(entry = "creditCards", inline = true, required = false)
    var creditCards: List<HRSCICreditCard> = ArrayList(),
    var nodeId: String? = null,
    var parentNodeId: String? = null,
    var address: HRSCICompanyCostCenterNodeAddress? = null,
    @field:ElementList(entry = "childCompanyCostCenterNodes", inline = true, required = false)
    var childCompanyCostCenterNodes: List<HRSCICompanyCostCenterNode> = ArrayList()
)
