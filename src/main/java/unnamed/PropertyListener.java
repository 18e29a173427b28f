package unnamed;

/** Told the name of each property of a presentation model that changed. */
public interface PropertyListener {

    void onPropertyChanged(String propertyName);
}
