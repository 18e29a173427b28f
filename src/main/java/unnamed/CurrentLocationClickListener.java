package unnamed;

/** (being written) */
public class CurrentLocationClickListener {
}
