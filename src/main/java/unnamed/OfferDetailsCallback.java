package unnamed;

/**
 * Opens the details of a booked offer: its title, the id of its room and the serialized filter
 * criteria (the offer key).
 */
public interface OfferDetailsCallback {
    void onOfferDetailsButtonClicked(String offerTitle, int id, String serializedFilterCriteria);
}
