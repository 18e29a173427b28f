/*
 * Models one node of a cost-center tree: identifying strings, an address, credit cards and child
 * nodes, all public mutable fields that Lombok also exposes through getters and setters.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.util.Gsonable;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;
import unnamed.CostCenterAddress;

public class CorporateCostCenters implements Gsonable {

    /**
     * Shared instance with every field null; its fields are public and mutable, so a write through
     * it is seen by every holder.
     */
    public static final CorporateCostCenters EMPTY = new CorporateCostCenters();

    @Getter
    @Setter
    public String companyCostCenterNodeType;

    @Getter
    @Setter
    public String companyCostCenterNodeName;

    @Getter
    @Setter
    public String nodeId;

    @Getter
    @Setter
    public String parentNodeId;

    @Getter
    @Setter
    public String customerKey;

    @Getter
    @Setter
    public CostCenterAddress costCenterAddress;

    /**
     * Marked transient, so serializers honoring that modifier skip it. Writing it would revisit
     * the parent, whose child list may hold this node.
     */
    public transient @Getter @Setter CorporateCostCenters parent;
    @Getter
    @Setter
    public ArrayList<CorporateCreditCard> creditCards;
    @Getter
    @Setter
    public ArrayList<CorporateCostCenters> childCompanyCostCenterNodes;

    public CorporateCostCenters() {

    }

    @Override
    public String toString() {
        // Prints only the parent's nodeId, because the parent's toString prints its children,
        // which may include this node and would recurse without end.
        return "CorporateCostCenters{" +
                "companyCostCenterNodeType='" + companyCostCenterNodeType + '\'' +
                ", companyCostCenterNodeName='" + companyCostCenterNodeName + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", parentNodeId='" + parentNodeId + '\'' +
                ", customerKey='" + customerKey + '\'' +
                ", costCenterAddress=" + costCenterAddress +
                ", parent=" + (parent == null ? null : parent.nodeId) +
                ", creditCards=" + creditCards +
                ", childCompanyCostCenterNodes=" + childCompanyCostCenterNodes +
                '}';
    }
}
