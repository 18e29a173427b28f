package unnamed;

/** (being written) */
public class ShortcutIntroduction {
}
