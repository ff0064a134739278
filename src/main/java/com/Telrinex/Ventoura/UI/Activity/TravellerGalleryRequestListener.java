/*
 * Receives gallery images one request at a time for the traveller detail screen. Each image is
 * appended to the activity's galleryItems, then the adapter and the page indicator are refreshed
 * so the new page appears. A failed request only shows a toast.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.widget.Toast;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * 给gallery延迟加载用的
 */
final class TravellerGalleryRequestListener implements RequestListener<ImageProfile>
{
    final TravellerDetailVentouraActivity activity;

    TravellerGalleryRequestListener(TravellerDetailVentouraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException)
    {
        Toast.makeText(activity, spiceException.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestSuccess(ImageProfile imageProfile)
    {
        // If galleryItems is null, the image is dropped without any message.
        if (activity.galleryItems != null)
        {
            activity.galleryItems.add(imageProfile);
            activity.galleryAdapter.notifyDataSetChanged();

            // Runs after the adapter refresh, so the indicator counts the page just added.
            IndicatorUtils.updateVpIndicator(activity.pageIndicator);
        }
    }
}
