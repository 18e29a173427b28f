package unnamed;

/** What a booking mask loyalty section tells the section that holds it. */
public interface LoyaltyProgramsCallback {

    void notifyCheckMarkVisibility();

    void setJalousieExpanded(boolean expanded);
}
