package unnamed;

/** A test on a value, as the zenleren rules are made of. */
public interface Predicate<T> {
    boolean evaluate(T value);
}
