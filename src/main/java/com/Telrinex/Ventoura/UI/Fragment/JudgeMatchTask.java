/*
 * Sends a traveller's like or dislike of one card to the server in the background and stores any
 * resulting match locally. doInBackground picks the guide or traveller judge call by the card's
 * role. On a one-row update it saves the match and head image and broadcasts; on any other count
 * it deletes the card's images. onPostExecute gets the matched first name or null, and for a name
 * it broadcasts again and shows the match notification.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Intent;
import android.os.AsyncTask;

import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;

class JudgeMatchTask extends AsyncTask<JSONVentoura, Void, String> {

    /**
     * True for a like, false for a dislike; fixed for the life of the task.
     */
    private boolean like;
    final TravellerVentouringFragment fragment;

    public JudgeMatchTask(TravellerVentouringFragment fragment, boolean like) {
        this.fragment  = fragment;
        this.like = like;
    }

    @Override
    protected String doInBackground(JSONVentoura... params) {
        String newMatchName = null;
        int updateNumber = 0;
        // Only params[0] is read; any further cards passed in are ignored.
        if (params[0].getUserRole() == UserRole.GUIDE)
            updateNumber = fragment.ventouraService.travellerJudgeGuide(fragment.userId, like, params[0].getId());
        else
            updateNumber = fragment.ventouraService.travellerJudgeTraveller(fragment.userId, like, params[0].getId());
        // Exactly one updated row counts as success; 0 or 2 fall to the else branch and remove the
        // card's profile images.
        if(updateNumber == 1){
            //save a new match from a like unless the card is marked as liked (handleJudgement
            //stores that one)
            if(like && !params[0].isLiked()) {
                // Save new match
                fragment.matchService.saveSingleMatch(new JSONMatch(params[0]), fragment.userId, UserRole.TRAVELLER);
                //Save new match image
                if(params[0].getProfileGallerys()!=null && params[0].getProfileGallerys().size() != 0) {
                    ImageMatch headImage = new ImageMatch();
                    headImage.setImageContent(params[0].getProfileImage());
                    headImage.setUserRole(params[0].getUserRole());
                    headImage.setUserId(params[0].getId());
                    headImage.setOwnerId(fragment.userId);
                    headImage.setOwnerRole(UserRole.TRAVELLER);
                    headImage.setId(((JSONProfileGallery) params[0].getProfileGallerys().get(0)).getId());
                    fragment.matchService.saveSingleHeadImage(headImage);
                }

                //sendUserLocalMessageUpdatedBroadcast
                Intent messageLocalBroadcastIntent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
                fragment.localBroadcastManager.sendBroadcast(messageLocalBroadcastIntent);
                // Returning the name is what makes onPostExecute show the notification; it stays
                // null for dislikes, failed updates and already-liked cards.
                newMatchName = params[0].getFirstname();
            }
        }else{//judging the ventoura failed
            //remove card images
            fragment.ventouraService.deleteVentouraProfileImages(params[0]);
        }
        return newMatchName;
    }

    @Override
    protected void onPostExecute(String nMatchName) {
        super.onPostExecute(nMatchName);

        if(nMatchName != null){
            //send local broadcast of new match
            Intent messageLocalBroadcastIntent = new Intent("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
            fragment.localBroadcastManager.sendBroadcast(messageLocalBroadcastIntent);

            fragment.showMatchNotification(nMatchName);
        }

    }
}
