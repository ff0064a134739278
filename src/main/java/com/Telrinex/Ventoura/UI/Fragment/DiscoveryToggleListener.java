/*
 * Receives the outcome of a Boolean network request made for the guide fragment. A true result
 * refreshes the fragment through onShow, false shows the turn-on-discovery error toast, and a
 * failure toasts the exception's message. Either way, the whole-screen progress bar inside the
 * fragment's discoveryDisabledLayout is hidden if that layout contains one.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;
import android.widget.Toast;

import com.Telrinex.Ventoura.UI.Activity.R;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class DiscoveryToggleListener
    implements RequestListener<Boolean>
{

    DiscoveryToggleListener(GuideVentouringFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestFailure(SpiceException e)
    {
        Toast.makeText(fragment.activity, e.getMessage(), Toast.LENGTH_LONG).show();
        if(null != fragment.discoveryDisabledLayout.findViewById(R.id.fragment_progress_bar_whole_screen))
            fragment.discoveryDisabledLayout.findViewById(R.id.fragment_progress_bar_whole_screen).setVisibility(View.GONE);
    }

    @Override
    public void onRequestSuccess(Boolean success)
    {
        if(success)
            fragment.onShow();
        else
            Toast.makeText(fragment.activity, fragment.getResources().getString(R.string.GuideVentouringFragment_error_turn_on_discovery), Toast.LENGTH_LONG).show();
        if(null != fragment.discoveryDisabledLayout.findViewById(R.id.fragment_progress_bar_whole_screen))
            fragment.discoveryDisabledLayout.findViewById(R.id.fragment_progress_bar_whole_screen).setVisibility(View.GONE);
    }

    /**
     * Guide fragment whose activity, resources and discovery layout both callbacks use.
     */
    final GuideVentouringFragment fragment;
}
