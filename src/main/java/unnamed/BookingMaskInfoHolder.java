package unnamed;

/**
 * The booking mask screen as its sections see it: it shows loading and errors in place.
 */
public interface BookingMaskInfoHolder extends LoadingHost, ErrorHost {
}
