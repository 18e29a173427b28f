package unnamed;

import com.garnolor.android.common.corporate.dao.CorporateCostCenters;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the company's tree of cost centres.
 */
public class CostCenterUtils {

    private final CorporateCostCenters root;

    public CostCenterUtils(CorporateCostCenters root) {
        this.root = root;
    }

    /** The node with this id in the tree, or null. */
    public CorporateCostCenters findNode(String nodeId) {
        return findNode(root, nodeId);
    }

    private static CorporateCostCenters findNode(CorporateCostCenters node, String nodeId) {
        if (node == null || nodeId == null) {
            return null;
        }
        if (nodeId.equals(node.getNodeId())) {
            return node;
        }
        if (node.getChildCompanyCostCenterNodes() != null) {
            for (CorporateCostCenters child : node.getChildCompanyCostCenterNodes()) {
                CorporateCostCenters found = findNode(child, nodeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The names of a node's children, to choose from; null for a node without children. */
    public static List<String> getCostCenterStrings(CorporateCostCenters node) {
        if (node == null || node.getChildCompanyCostCenterNodes() == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (CorporateCostCenters child : node.getChildCompanyCostCenterNodes()) {
            names.add(child.getCompanyCostCenterNodeName());
        }
        return names;
    }
}
