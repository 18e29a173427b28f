package unnamed;

import com.garnolor.android.common.searchresult.SearchResultHotelModel;

/**
 * Keeps the hotels whose chain or name contains the given text (ignoring case); an empty text keeps all.
 */
public final class ReferenceCriterion extends FilterCriterion {
    private final String reference;

    public ReferenceCriterion(String reference) {
        super(reference);
        this.reference = reference;
    }

    @Override
    public boolean accepts(SearchResultHotelModel hotel) {
        return reference == null || reference.isEmpty() || contains(hotel.getHotelChain()) || contains(hotel.getHotelName());
    }

    private boolean contains(String text) {
        return text != null && text.toLowerCase(java.util.Locale.ROOT).contains(reference.toLowerCase(java.util.Locale.ROOT));
    }
}
