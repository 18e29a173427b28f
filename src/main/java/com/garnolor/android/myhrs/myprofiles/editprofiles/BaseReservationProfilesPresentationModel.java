/*
 * Contract each profile section's model fulfils: copy a MyHrsReservationProfile in, report whether
 * it differs from one, and write itself back.
 */
package com.garnolor.android.myhrs.myprofiles.editprofiles;

import com.garnolor.android.common.model.MyHrsReservationProfile;
import com.garnolor.android.common.presentationmodel.PresentationModel;

public abstract class BaseReservationProfilesPresentationModel<A>
        extends PresentationModel<A>
{
    public abstract boolean isDataChanged(MyHrsReservationProfile profile);

    public abstract void loadFromProfile(MyHrsReservationProfile profile);

    public abstract void saveToProfile(MyHrsReservationProfile profile);

    /**
     * The default accepts any input; a section overrides this to add its own checks.
     */
    public boolean isInfoValid(){
        return true;
    }
}
