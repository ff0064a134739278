/*
 * Lets the portal send a Boolean request without reacting to it. Neither a failure nor any
 * returned value reaches the user or changes the portal screen.
 */
package com.Telrinex.Ventoura.UI.Activity;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/***
 * Ignores the result of a Boolean request made by the portal.
 */
class PortalBooleanRequestListener implements RequestListener<Boolean>
{
    final TravellerPortalActivity activity;

    PortalBooleanRequestListener(TravellerPortalActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Failures are dropped without logging or any message.
     */
    @Override
    public void onRequestFailure(SpiceException spiceException)
    {

    }

    @Override
    public void onRequestSuccess(Boolean aBoolean)
    {

    }
}
