package unnamed;

/**
 * The offer chosen for one room of a booking: the room's id and the offer's key.
 */
public class RoomOffer {

    public final int roomId;
    public final String offerKey;

    public RoomOffer(int roomId, String offerKey) {
        this.roomId = roomId;
        this.offerKey = offerKey;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getOfferKey() {
        return offerKey;
    }
}
