package unnamed;

/**
 * Told when the user changes a custom booking attribute.
 */
public interface ChangeListener {
    void onCustomAttributeModify(boolean fieldsEmpty);
}
