package com.velvalix.jalousie.indicator;

/**
 * A view that shows whether its jalousie is open: state 1 expanded, state 2 collapsed.
 */
public interface IndicatorElement {

    int getState();

    void setState(int state);

    void show();

    void hide();
}
