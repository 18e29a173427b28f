package unnamed;

/** The adults of a search: one per single room, two per double room; a child's own room adds none. */
public final class GuestCounter {

    private GuestCounter() {
    }

    public static int countAdults(int singleRooms, int doubleRooms, int extraChildRooms) {
        return singleRooms + 2 * doubleRooms;
    }
}
