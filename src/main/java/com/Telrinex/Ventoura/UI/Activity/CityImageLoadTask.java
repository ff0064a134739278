/*
 * Downloads one city's image in the background into the local city image folder. When the download
 * is done, it puts that image into the trip schedule row at the given list position, if that row
 * is still on screen. The image is reloaded from disk through CityImageLoader and not taken from
 * the download call.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Util.CityImageHelper;

import java.io.IOException;

class CityImageLoadTask extends AsyncTask<Void, Void, Void> {
    final TravellerDetailFriendActivity activity;
    private int cityId;
    private int position;

    public CityImageLoadTask(TravellerDetailFriendActivity activity, int cityId, int position) {
        this.activity = activity;
        this.cityId = cityId;
        this.position = position;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The file is saved under the city id, so the remote file name and the local file name
            // match.
            ImageDownloader.downloadImageFromUrl("http://s3.tourapp" +
                            ".example/cityImage/" + cityId + ".jpg",
                    CityImageHelper.getCityImageFolder(activity) + "/" + cityId + ".jpg", false);
        } catch (IOException e) {
            // A failed download is only logged; onPostExecute still runs and shows nothing if no
            // image loads.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (activity.tripScheduleList != null) {
            // The list only holds children for visible rows, so the adapter position is shifted by
            // the first visible position: position 7 with first visible 5 gives child 2. A row
            // scrolled off screen gives null.
            View v = activity.tripScheduleList.getChildAt(position - activity.tripScheduleList.getFirstVisiblePosition());

            if (v != null) {
                RoundedImageView img =
                        (RoundedImageView) v.findViewById(R.id.iv_trip_schedule_city_image);
                Bitmap cityImage = CityImageLoader.getCityImage(activity, cityId);
                if (cityImage != null && img !=
                        null) {
                    img.setImageBitmap(cityImage);
                }
            }
        }
    }
}
