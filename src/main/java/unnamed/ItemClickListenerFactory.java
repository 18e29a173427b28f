package unnamed;

/** (being written) */
public class ItemClickListenerFactory {
}
