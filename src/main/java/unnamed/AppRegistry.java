package unnamed;

/** (being written) */
public class AppRegistry {
}
