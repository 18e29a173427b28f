package unnamed;

/** (being written) */
public class AdditionalChecksViewController {
}
