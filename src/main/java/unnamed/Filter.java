package unnamed;

/**
 * Decides which items of a list to keep.
 */
public interface Filter<T> {

    boolean accept(T item);
}
