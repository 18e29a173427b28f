/*
 * Lists the setters that show or hide the header, separator and night count, and that set the
 * background colours and text appearances of the header view.
 */
package unnamed;

/**
 * What the travel-date calendar's HeaderController styles on its header view.
 */
public interface HeaderViewStyle {

    void setHeaderVisible(boolean visible);

    void setSeparatorVisible(boolean visible);

    void setSelectedNightsVisible(boolean visible);

    void setHeaderBackgroundColor(int backgroundColor);

    void setSeperatorBackgroundColor(int backgroundColor);

    void setArrivalTextAppearance(int appearance);

    void setDepartureTextAppearance(int appearance);

    void setSelectedNightsTextAppearance(int appearance);
}
