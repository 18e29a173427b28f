/*
 * Forwards a click on a view to a MarkerCorporateDetailsView.CloseListener by calling its onClose,
 * and does nothing else per click.
 */
package com.garnolor.android.map;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final MarkerCorporateDetailsView.CloseListener closeListener;

    public CloseClickListener(MarkerCorporateDetailsView.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public final void onClick(View view) {
        this.closeListener.onClose();
    }
}
