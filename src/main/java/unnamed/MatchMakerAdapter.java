package unnamed;

/** (being written) */
public class MatchMakerAdapter {
}
