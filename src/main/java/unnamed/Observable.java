package unnamed;

/**
 * Something observers can register with to be told of a status.
 *
 * @param <O> the observer type
 * @param <S> the status type
 */
public interface Observable<O, S> {

    void addObserver(O observer);

    void notifyObservers(S status);
}
