/*
 * Handles taps on the three dispute-reason rows of the review screen as a single-choice selector.
 * The tapped row gets the lightwhite background, the other two go back to white, and the
 * activity's disputeOption records which row was chosen, so a later submit can read it.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.view.View;

import com.Telrinex.Ventoura.R;

class DisputeReasonClickListener implements View.OnClickListener {
    final TravellerReviewTourActivity activity;
    DisputeReasonClickListener(TravellerReviewTourActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // The view id picks the option: the not-show row gives 0, the I-no-go row gives 1 and the
        // other row gives 2. Each case repaints all three rows, so exactly one row stays
        // highlighted however often the user switches.
        switch(view.getId()){
            case R.id.activity_traveller_review_dispute_local_not_show_ly:
                activity.notShowPanel.setBackgroundColor(activity.getResources().getColor(R.color.lightwhite));
                activity.notGoPanel.setBackgroundColor(activity.getResources().getColor(R.color.white));
                activity.otherPanel.setBackgroundColor(activity.getResources().getColor(R.color.white));
                activity.disputeOption = 0;
                break;
            case R.id.activity_traveller_review_dispute_i_no_go_ly:
                activity.notShowPanel.setBackgroundColor(activity.getResources().getColor(R.color.white));
                activity.notGoPanel.setBackgroundColor(activity.getResources().getColor(R.color.lightwhite));
                activity.otherPanel.setBackgroundColor(activity.getResources().getColor(R.color.white));
                activity.disputeOption = 1;
                break;
            case R.id.activity_traveller_review_dispute_other_ly:
                activity.notShowPanel.setBackgroundColor(activity.getResources().getColor(R.color.white));
                activity.notGoPanel.setBackgroundColor(activity.getResources().getColor(R.color.white));
                activity.otherPanel.setBackgroundColor(activity.getResources().getColor(R.color.lightwhite));
                activity.disputeOption = 2;
                break;
            // Any other view id changes neither the colours nor disputeOption, so the previous
            // choice stays in place.
            default:
                break;
        }
    }
}
