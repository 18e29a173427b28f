package unnamed;

import java.util.List;

/**
 * The label shown for the amenity keys of a free service; -1 shows the service's own description.
 */
public class ServiceLabelMapping {
    private final List<String> keys;
    private final int labelResId;

    public ServiceLabelMapping(List<String> keys, int labelResId) {
        this.keys = keys;
        this.labelResId = labelResId;
    }

    public List<String> getKeys() {
        return keys;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
