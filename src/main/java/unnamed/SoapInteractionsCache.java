package unnamed;

/** Held by the screens that talk to the web service; it keeps no responses yet. */
public class SoapInteractionsCache {

    /** Drops the kept responses of the type. */
    public void clear(Class<?> responseType) {
    }
}
