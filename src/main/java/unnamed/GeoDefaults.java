package unnamed;

/** The coordinate that stands for none: no latitude or longitude has this value. */
public final class GeoDefaults {

    public static final GeoDefaults INSTANCE = new GeoDefaults();

    private GeoDefaults() {
    }

    public double getDefaultValue() {
        return -1000.0;
    }
}
