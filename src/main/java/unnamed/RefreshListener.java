package unnamed;

/** (being written) */
public class RefreshListener {
}
