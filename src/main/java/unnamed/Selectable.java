package unnamed;

/** A page of the hotel details that is told when the user selects it. */
public interface Selectable {

    void onSelected(boolean checkForChangedSearch);
}
