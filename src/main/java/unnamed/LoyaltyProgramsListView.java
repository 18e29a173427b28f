package unnamed;

/** The list of bonus programs: opens the card of a program. */
public interface LoyaltyProgramsListView {

    void openCard(String programType, int position);
}
