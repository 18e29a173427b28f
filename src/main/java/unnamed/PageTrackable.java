package unnamed;

/** A screen part that reports its own page view when its host shows it. */
public interface PageTrackable {
    void trackPageView();
}
