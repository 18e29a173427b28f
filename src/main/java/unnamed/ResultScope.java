package unnamed;

/** The scope a {@link ResultTransformer} runs in: one task of a {@link ResultBus} channel. */
public final class ResultScope {

    public final String key;

    ResultScope(String key) {
        this.key = key;
    }
}
