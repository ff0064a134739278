/*
 * Turns a tap on the detail screen's like or not-like button into a local broadcast that carries
 * the choice as a boolean extra, then leaves the screen through btnBackOnClick(null). Taps on any
 * other view send nothing and stay on the screen.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

class LikeButtonClickListener implements View.OnClickListener
{
    final TravellerDetailVentouraActivity activity;

    LikeButtonClickListener(TravellerDetailVentouraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Both buttons share one action string; receivers read the ventouraExternalLikeOrNot extra
        // to tell the two apart.
        Intent externalLike = new Intent("com.Telrinex.Ventoura.BroadcastConstant.VentouraFragment.VENTOURA_EXTERNAL_LIKE_OT_NOT");

        switch (v.getId())
        {
            case R.id.traveller_detail_friend_not_like_btn:
                externalLike.putExtra("ventouraExternalLikeOrNot", false);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(externalLike);
                activity.btnBackOnClick(null);
                break;

            case R.id.traveller_detail_friend_like_btn:
                externalLike.putExtra("ventouraExternalLikeOrNot", true);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(externalLike);
                activity.btnBackOnClick(null);
                break;

            default:
                break;
        }

    }
}
