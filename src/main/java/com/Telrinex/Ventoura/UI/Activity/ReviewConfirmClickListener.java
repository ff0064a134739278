/*
 * Handles the review confirm button: it submits the review through the activity only when the
 * click comes from that button's id and the button is currently enabled.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import com.Telrinex.Ventoura.R;

class ReviewConfirmClickListener implements View.OnClickListener {
    final TravellerReviewTourActivity activity;
    ReviewConfirmClickListener(TravellerReviewTourActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_traveller_review_tour_confirm:
                if(activity.confirmButton.isEnabled())
                    activity.submitReview();
                break;
            default:
                break;
        }
    }
}
