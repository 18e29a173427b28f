package unnamed;

/** (being written) */
public class FragmentHost {
}
