package unnamed;

/** (being written) */
public class ShortcutIconAdapter {
}
