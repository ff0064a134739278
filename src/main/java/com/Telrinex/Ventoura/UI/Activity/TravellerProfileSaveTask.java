/*
 * Creates the traveller's account in the background, then sends the user on. doInBackground
 * uploads the profile. If the server returns an id other than -1, it downloads the user's Facebook
 * picture at 520×520 into the profile image folder, uploads it as the portal gallery image, and
 * creates each of the activity's schedules under the new id. onPostExecute opens the portal on
 * success; on -1 it shows an error, logs out of Facebook and returns to login. In both cases this
 * activity finishes.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.FacebookLoginHelper;
import com.Telrinex.Ventoura.Util.HashUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;

class TravellerProfileSaveTask extends AsyncTask<Traveller, Void, Long>
{
    @Override
    protected Long doInBackground(Traveller... params)
    {

        // -1 marks a failed upload; both this method and onPostExecute test for it.
        long userId = ServiceProvider
                .getTravellerService(activity)
                .uploadTravellerProfile(params[0]);

        //当服务器端注册用户完成后,进行
        if (userId != -1)
        {
            //保存头像
            ImageProfile imageProfile = null;
            // Any exception in the picture steps is only printed, so control still reaches the
            // schedule loop.
            try
            {
                imageProfile = new ImageProfile();

                String profileImageJsonHttpUrl = "https://graph.facebook.com/" + params[0].getFacebookAccountName() + "/picture?height=520&width=520";

                // The file name combines the user id with an MD5 of the current UTC time string,
                // e.g. t_42_<hash>.jpg for user 42, so a new time string gives a new file name.
                String savePath = CityImageHelper.getProfileImageFolder(activity) + "/t_" + userId + "_" + HashUtil.MD5(DateUtil.getUTCTimeString()) + ".jpg";

                ImageDownloader.downloadImageFromUrl(profileImageJsonHttpUrl, savePath, false);

                imageProfile.setImageContent(savePath);
                // Marks this image as the portal picture when it is uploaded.
                imageProfile.setPortal(true);
                imageProfile.setUserId(userId);

                ServiceProvider.getTravellerGalleryService(activity).uploadSingleTravellerGallery(imageProfile);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The schedules are saved also when the picture could not be had.
            //保存日程
            for (JSONTravellerSchedule s : activity.schedules)
            {
                // Each schedule is stamped with the new user id before it is created on the
                // server.
                s.setTravellerId(userId);
                ServiceProvider.getTravellerBookingScheduleService(activity).createTravellerSchedule(s);
            }
        }

        return userId;
    }

    final TravellerProfileInitializeActivity activity;

    TravellerProfileSaveTask(TravellerProfileInitializeActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Long aLong)
    {
        // The Long is unboxed; doInBackground always returns a value, so this is the -1 failure
        // check.
        if (aLong != -1)
        {
            activity.startActivity(new Intent(activity, TravellerPortalActivity.class));
        }
        else
        {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.TravellerProfileInitializeActivity_error_happened_create_account), Toast.LENGTH_SHORT).show();
            FacebookLoginHelper.logoutFacebook(activity);
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }

        // Runs on both paths, so the user cannot go back to this setup screen.
        activity.finish();
    }
}
