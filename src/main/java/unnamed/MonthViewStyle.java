package unnamed;

/**
 * What the travel-date calendar styles on a month label; 1 means "not set".
 */
public interface MonthViewStyle {

    void setMonthViewAppearance(int appearance);

    void setMonthViewBackground(int backgroundColor);
}
