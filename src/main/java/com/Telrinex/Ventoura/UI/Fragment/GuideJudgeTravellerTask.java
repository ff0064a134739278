/*
 * Sends a guide's like or dislike of one traveller off the UI thread and, on a new match, stores
 * that match locally. doInBackground uses only the first argument. When the service returns 1 and
 * the profile is not already flagged as liked, it saves the match, saves a head image keyed by the
 * first gallery entry's id if there are gallery entries, broadcasts the local-match-updated action
 * and returns the first name. Any other result code deletes the profile's images and returns null.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;

class GuideJudgeTravellerTask extends AsyncTask<JSONVentoura, Void, String>
{

    public GuideJudgeTravellerTask(GuideVentouringFragment fragment, boolean liked)
    {
        super();
        this.fragment = fragment;
        this.liked = liked;
    }

    @Override
    protected String doInBackground(JSONVentoura... ventouras)
    {
        String s;
        if(fragment.ventouraService.guideJudgeTraveller(fragment.userId, liked, ventouras[0].getId()) == 1)
        {
            if(ventouras[0].isLiked())
            {
                s = null;
            } else
            {
                fragment.matchService.saveSingleMatch(new JSONMatch(ventouras[0]), fragment.userId, UserRole.GUIDE);
                if(null != ventouras[0].getProfileGallerys() && ventouras[0].getProfileGallerys().size() != 0)
                {
                    ImageMatch imagematch = new ImageMatch();
                    imagematch.setImageContent(ventouras[0].getProfileImage());
                    imagematch.setUserRole(ventouras[0].getUserRole());
                    imagematch.setUserId(ventouras[0].getId());
                    imagematch.setOwnerId(fragment.userId);
                    imagematch.setOwnerRole(UserRole.GUIDE);
                    imagematch.setId(((JSONProfileGallery)ventouras[0].getProfileGallerys().get(0)).getId());
                    fragment.matchService.saveSingleHeadImage(imagematch);
                }
                Intent intent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
                fragment.localBroadcastManager.sendBroadcast(intent);
                s = ventouras[0].getFirstname();
            }
        } else
        {
            fragment.ventouraService.deleteVentouraProfileImages(ventouras[0]);
            s = null;
        }
        return s;
    }

    /**
     * Runs on the UI thread. A non-null name sends the update broadcast a second time and shows
     * the fragment's match notification, while null does nothing.
     */
    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        if(s != null)
        {
            Intent intent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
            fragment.localBroadcastManager.sendBroadcast(intent);
            fragment.showMatchNotification(s);
        }
    }

    /**
     * Passed to the service unchanged as this judgement.
     */
    private boolean liked;
    final GuideVentouringFragment fragment;
}
