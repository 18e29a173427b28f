/*
 * Response payload whose single field is the root node of a tree of company locations, mapped by
 * Simple XML and allowed to be null. Every constructor ends in the one-argument one, which sets up
 * the base response before storing the node.
 */
package com.garnolor.android.common.soapcore.baseclasses.response;

import com.garnolor.android.common.soapcore.baseclasses.HRSCICompanyLocationNode;
import com.garnolor.android.common.soapcore.baseclasses.response.base.HRSResponse;

import org.simpleframework.xml.DefaultType;

import org.simpleframework.xml.Default;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Default(value = DefaultType.FIELD, required = false)
public final class HRSCICompanyLocationsResponse extends HRSResponse {
    /**
     * Holds the root of the location tree; no depth or count is kept alongside it.
     */
    public HRSCICompanyLocationNode rootCompanyLocationNode;

    public final HRSCICompanyLocationNode getRootCompanyLocationNode() {
        return this.rootCompanyLocationNode;
    }

    public final void setRootCompanyLocationNode(HRSCICompanyLocationNode rootCompanyLocationNode) {
        this.rootCompanyLocationNode = rootCompanyLocationNode;
    }

    public HRSCICompanyLocationsResponse(HRSCICompanyLocationNode rootCompanyLocationNode) {
        // Mask 31 is binary 11111, one set bit for each of the five null arguments passed to the
        // base constructor.
        super(null, null, null, null, null, 31, null);
        this.rootCompanyLocationNode = rootCompanyLocationNode;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public HRSCICompanyLocationsResponse(HRSCICompanyLocationNode rootCompanyLocationNode, int mask, DefaultConstructorMarker marker) {
        // Only bit 1 is tested, so mask 1 or 3 nulls the node, while mask 0 or 2 keeps it.
        this((mask & 1) != 0 ? null : rootCompanyLocationNode);
    }

    public HRSCICompanyLocationsResponse() {
        // Mask 1 makes the no-argument form start with a null root node.
        this(null, 1, null);
    }
}
