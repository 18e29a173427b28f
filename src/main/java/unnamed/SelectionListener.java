package unnamed;

/**
 * Told which side menu entry the user picked (its index in the full list of entries).
 */
public interface SelectionListener {

    void onPositionSelected(int position);
}
