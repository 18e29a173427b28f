package unnamed;

import java.util.HashMap;

/** The features of one category of a hotel's details, by their code. */
public class HotelFeatureCategory {

    private final HashMap<String, HotelFeature> features = new HashMap<>();

    public HashMap<String, HotelFeature> getFeatures() {
        return features;
    }
}
