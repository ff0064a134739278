/*
 * Reacts to the server's answer to a profile save from the edit screen. Only a true result counts
 * as saved: the activity is told through onProfileSaved, a toast confirms, RESULT_OK is set and
 * the screen closes. A false result or a request failure shows an error toast and hides the
 * progress bar, leaving the user on the screen to try again.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

final class ProfileSaveRequestListener implements RequestListener<Boolean>
{
    final TravellerProfileEditActivity activity;

    ProfileSaveRequestListener(TravellerProfileEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT).show();
        // pbMain may be null here, so it is checked before it is hidden.
        if (activity.pbMain != null)
        {
            activity.pbMain.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(Boolean aBoolean)
    {
        if (aBoolean)
        {
            activity.onProfileSaved();

            Toast.makeText(activity, activity.getResources().getString(R.string.TravellerProfileEditActivity_profile_saved), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent();
            // RESULT_OK tells the calling activity that the profile changed; the intent carries no
            // extras.
            activity.setResult(Activity.RESULT_OK, intent);

            //结束本页面
            activity.finish();
        }
        else
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.TravellerProfileEditActivity_error_happened_saving), Toast.LENGTH_SHORT).show();
            if (activity.pbMain != null)
            {
                activity.pbMain.setVisibility(View.GONE);
            }
        }
    }
}
