/*
 * Lets the portal send an Integer request with no follow-up. A failure and every returned count
 * are both discarded, and the screen stays as it is.
 */
package com.Telrinex.Ventoura.UI.Activity;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Ignores the result of an Integer request made by the portal.
 */
class PortalIntegerRequestListener implements RequestListener<Integer>
{
    final TravellerPortalActivity activity;

    PortalIntegerRequestListener(TravellerPortalActivity activity)
    {
        this.activity = activity;
    }

    /**
     * A failed request leaves no trace: nothing is logged or shown.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException)
    {

    }

    @Override
    public void onRequestSuccess(Integer integer)
    {

    }
}
