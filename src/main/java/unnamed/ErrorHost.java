package unnamed;

import android.view.View;

import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;

/**
 * A screen that shows a failed request in place, with a retry action when one is given.
 */
public interface ErrorHost {
    void showException(HRSException exception, View.OnClickListener retry);
}
