package unnamed;

/**
 * A value read through a chain of getters, any of which may give null; orElse gives the
 * fallback when a link of the chain was null.
 */
public final class ChainedLookup<T> {

    public interface Mapper<T, R> {
        R map(T value);
    }

    private final T value;

    private ChainedLookup(T value) {
        this.value = value;
    }

    public static <T> ChainedLookup<T> of(T value) {
        return new ChainedLookup<>(value);
    }

    public <R> ChainedLookup<R> map(Mapper<? super T, ? extends R> mapper) {
        return new ChainedLookup<>(value == null ? null : mapper.map(value));
    }

    public T orElse(T fallback) {
        return value != null ? value : fallback;
    }
}
