package unnamed;

/** Held by the screens that talk to the web service; nothing of it is called yet. */
public class SoapInteractionsCache {
}
