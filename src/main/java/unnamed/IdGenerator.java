package unnamed;

import java.util.UUID;

/** Ids for models the server sent without one. */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
