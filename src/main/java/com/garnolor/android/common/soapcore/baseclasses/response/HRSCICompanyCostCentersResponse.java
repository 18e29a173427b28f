/*
 * Response payload whose single field is the root node of a tree of company cost centers, mapped
 * by Simple XML and allowed to be null. Every constructor ends in the one-argument one, which
 * builds the base response first and then stores the node.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSCICompanyCostCenterNode;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Default(value = DefaultType.FIELD, required = false)
public final class HRSCICompanyCostCentersResponse extends HRSResponse {
    /**
     * Holds only the root node; any deeper nodes are reached through it and are not stored
     * separately here.
     */
    public HRSCICompanyCostCenterNode rootCompanyCostCenterNode;

    public final HRSCICompanyCostCenterNode getRootCompanyCostCenterNode() {
        return this.rootCompanyCostCenterNode;
    }

    public final void setRootCompanyCostCenterNode(HRSCICompanyCostCenterNode rootCompanyCostCenterNode) {
        this.rootCompanyCostCenterNode = rootCompanyCostCenterNode;
    }

    public HRSCICompanyCostCentersResponse(HRSCICompanyCostCenterNode rootCompanyCostCenterNode) {
        // Mask 31 matches the five null arguments given to the base response constructor, one bit
        // for each.
        super(null, null, null, null, null, 31, null);
        this.rootCompanyCostCenterNode = rootCompanyCostCenterNode;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSCICompanyCostCentersResponse(HRSCICompanyCostCenterNode rootCompanyCostCenterNode, int mask, DefaultConstructorMarker marker) {
        // Mask 0 keeps the given node, and any odd mask discards it in favour of null.
        this((mask & 1) != 0 ? null : rootCompanyCostCenterNode);
    }

    public HRSCICompanyCostCentersResponse() {
        // Mask 1 sets the only argument bit, so the root node starts null.
        this(null, 1, null);
    }
}
