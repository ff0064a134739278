/*
 * Downloads one city's image in the background and then, on the UI thread, places it into the
 * matching row of the schedule list in TravellerDetailVentouraActivity. The task holds the city id
 * and the list position of the row it was started for. The image is read back through
 * CityImageLoader by city id rather than handed over from the download. If the row is off screen
 * or the activity has no list, nothing is shown, but the file stays in the city image folder.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.Telrinex.Ventoura.Util.ImageDownloader;

import java.io.IOException;

//保存从S3下载下来的CityImage
class VentouraCityImageLoadTask extends AsyncTask<Void, Void, Void>
{
    /**
     * The activity is read from the background thread for the folder path and from the UI thread
     * in onPostExecute.
     */
    final TravellerDetailVentouraActivity activity;

    /**
     * Names both the remote file and the saved file.
     */
    private int cityId;

    /**
     * The adapter position of the row, not a child index; onPostExecute converts it.
     */
    private int position;

    public VentouraCityImageLoadTask(TravellerDetailVentouraActivity activity, int cityId, int position)
    {
        super();
        this.activity = activity;
        this.cityId = cityId;
        this.position = position;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            String s3CityImageUrl = "http://s3.cityimages.example/cityImage/" + cityId + ".jpg";

            // Both the URL and the saved file are named by the city id. For example, city 12 is
            // fetched as 12.jpg and saved as 12.jpg in the city image folder.
            String savePath = CityImageHelper.getCityImageFolder(activity) + "/" + cityId + ".jpg";

            ImageDownloader.downloadImageFromUrl(s3CityImageUrl, savePath, false);
        }
        catch (IOException e)
        {
            // A failed download is only logged. onPostExecute still runs, and it changes nothing
            // if no bitmap can be loaded.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        // When the activity has no list yet, the image is not shown.
        if (activity.scheduleList != null)
        {
            // getChildAt counts only visible rows, so the first visible position is subtracted.
            // Position 7 with row 5 at the top gives child 2. A row scrolled off screen gives null
            // and is skipped.
            View view = activity.scheduleList.getChildAt(position - activity.scheduleList.getFirstVisiblePosition());

            if (view == null)
                return;
            else
            {
                // Each row has its own image view, so it is looked up inside the row that was
                // found.
                RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.iv_trip_schedule_city_image);
                // The image is read back by city id because doInBackground returns nothing.
                Bitmap b = CityImageLoader.getCityImage(activity, cityId);

                if (b != null && roundedImageView != null)
                    roundedImageView.setImageBitmap(b);
            }
        }
    }
}
