package com.garnolor.android.common.model;

/**
 * Position plus a country code. Both equality and hash include the code.
 */
public class GeoPositionWithCountry extends GeoPosition {

    public final String iso3Country;

    public GeoPositionWithCountry(final float lat, final float lon, final String iso3Country) {
        super(lat, lon);
        this.iso3Country = iso3Country;
    }

    /**
     * @return the iso3Country
     */
    public String getIso3Country() {
        return this.iso3Country;
    }

    /*
     * (non-Javadoc)
     * @see com.garnolor.android.common.model.GeoPosition#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        // Return true if the objects are identical.
        // (This is just an optimization, not required for correctness.)
        if (this == obj) {
            return true;
        }

        // Return false if the other object has the wrong type.
        if (!(obj instanceof GeoPositionWithCountry)) {
            return false;
        }

        if (!super.equals(obj)) {
            return false;
        }

        // Cast to the appropriate type.
        final GeoPositionWithCountry target = (GeoPositionWithCountry) obj;

        // Compare the nullable country code.
        if (this.iso3Country != null ? !this.iso3Country.equals(target.iso3Country) : target.iso3Country != null) {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.garnolor.android.common.model.GeoPosition#hashCode()
     */
    @Override
    public int hashCode() {
        final int hashCode = super.hashCode();
        // Combine with the country hash using an odd multiplier.
        return hashCode * 31 + (this.iso3Country != null ? this.iso3Country.hashCode() : 0);
    }

}
