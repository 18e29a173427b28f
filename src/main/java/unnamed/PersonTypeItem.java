package unnamed;

/**
 * A spinner entry: the key sent to the server and the label shown.
 */
public class PersonTypeItem {
    private final String key;
    private final String label;

    public PersonTypeItem(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return label;
    }
}
