/*
 * Lets a traveller review a finished tour, or dispute it, for a booking passed as the serialized
 * `jsonBooking` extra. The header shows the guide's first name and a picture, preferring the
 * stored match image for this traveller and guide and falling back to the guide's portal image.
 * Confirm stays disabled until a rating is given, and then `submitReview` sends the review through
 * the spice manager. The action button opens a dispute dialog whose choice becomes a
 * booking-status update. `openBookingStatus` broadcasts a bookings-updated action, opens the
 * status screen with the new status and closes this one.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerReviewTourRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerUpdateBookingStatusRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideReview;
import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.Util.BitmapUtils;

import java.io.File;

public class TravellerReviewTourActivity extends BaseActivity
{

    private ImageView    headImage;
    private TextView     titleText;
    private EditText     reviewEditText;
    private RatingBar    ratingBar;
    
    /**
     * May be null if the extra is missing. The header setup checks for that, but `submitReview`
     * and `updateBookingStatus` read it directly.
     */
    private JSONBooking  booking;
    
	View   confirmButton;
	/**
	 * Last value reported by the rating bar; 0 until the user rates.
	 */
	float  rating;
	View  progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traveller_review_tour);
        progressBar= findViewById(R.id.fragment_progress_bar_whole_screen);

        titleText= (TextView) findViewById(R.id.title_text);
        
        
        headImage= (ImageView) findViewById(R.id.activity_traveller_review_tour_head_iv);
        
        confirmButton= findViewById(R.id.btn_traveller_review_tour_confirm);
        // Starts disabled so a review cannot be sent before any rating change.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new ReviewConfirmClickListener(this));
        
        
        reviewEditText= (EditText) findViewById(R.id.activity_traveller_review_tours_review_et);
        
        ratingBar= (RatingBar) findViewById(R.id.traveller_review_tour_ratingBar);
        
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
			{
				TravellerReviewTourActivity.this.rating= rating;
				// Enables the button and restyles it only on the first change; later changes just
				// update `rating`.
				if(!confirmButton.isEnabled())
				{
					confirmButton.setEnabled(true);
					confirmButton.setBackgroundResource(R.drawable.selector_bg_ventoura_gray);
				}
				
			}
		});

        ((Button) findViewById(R.id.btn_action)).setText(getResources().getString(R.string.TravellerReviewTourActivity_menu_btn_more));

        booking= (JSONBooking) getIntent().getSerializableExtra("jsonBooking");
        
        if(booking!=null)
        {
        	titleText.setText(booking.getGuideFirstname());
        	ImageMatch imageMatch = ServiceProvider.getMatchService(this).
        			getSingleMatchImageFromDB(booking.getTravellerId(), UserRole.TRAVELLER.getNumVal(), booking.getGuideId(), UserRole.GUIDE.getNumVal());
        	
        	if(imageMatch != null)
        	{
        		// The bitmap is decoded scaled to fit 520 by 520.
        		Bitmap bitmap =  BitmapUtils.decodeScaledBitmapFromSdCard(
                        imageMatch.getImageContent(), 520, 520);

                headImage.setImageBitmap(bitmap);
        	}
        	else
        	{
        		ImageProfile guideImage = ServiceProvider.getGuideService(this).
        				getGuidePortalImageFromDB(booking.getGuideId());
        		
        		// The portal image file is checked for existence before decoding; without a
        		// readable file, the header keeps its layout image.
        		if(guideImage != null && new File(guideImage.getImageContent()).exists())
        		{
        			headImage.setImageBitmap(BitmapUtils.decodeScaledBitmapFromSdCard(
        				guideImage.getImageContent(), 520, 520));
        		}	
        	}
        }
    }

	
	
	final void submitReview()
	{
		if(progressBar!=null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		
		JSONGuideReview review = new JSONGuideReview();
		
		review.setGuideId(booking.getGuideId());
		review.setReviewMessage("" + reviewEditText.getText().toString());
		review.setTravellerFirstname(booking.getTravellerFirstname());
		review.setTravellerId(booking.getTravellerId());
		review.setBookingId(booking.getId());
		// The score is sent as twice the bar value, e.g. a rating of 3.5 is sent as 7.0.
		review.setReviewScore(rating*2);

		TravellerReviewTourRequest request= new TravellerReviewTourRequest(this, review);
		getSpiceManager().execute(request, new ReviewRequestListener(this));
		
	}
	
    /**
     * Sends the new status for this booking; `TravellerReviewTourRequestListener` receives the
     * result.
     */
    final void updateBookingStatus(BookingStatus status)
    {
    	if(progressBar!=null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
       
        TravellerUpdateBookingStatusRequest  request = new TravellerUpdateBookingStatusRequest(this, booking.getTravellerId(),booking.getId(), status);
        getSpiceManager().execute(request, new TravellerReviewTourRequestListener(this));
    }
    
    
    final void openBookingStatus(BookingStatus  status)
    {
        Intent intent= new Intent();
        // Local broadcast so receivers in this app registered for this action can refresh their
        // bookings.
        intent.setAction("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        

    	Intent intent2 = new Intent(this, TravellerBookingStatusActivity.class);
        intent2.putExtra("jsonBooking", booking);
        // The new status is set on the booking before the intent is started, so the status screen
        // receives it.
        booking.setBookingStatus(status.getNumVal());
        startActivity(intent2);
        finish();
    }
    
    /**
     * A new dialog is built on every call. The three reason panels share one
     * `DisputeReasonClickListener`, and OK turns `disputeOption` into a status.
     */
    public void btnActionOnClick(View view)
    {
		final Dialog dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(R.layout.dialog_dispute_confirm_cancel);
        dialog.setTitle(getResources().getString(R.string.TravellerReviewTourActivity_tour_not_happen_title));

        notGoPanel= (LinearLayout) dialog.findViewById(R.id.activity_traveller_review_dispute_i_no_go_ly);
        notShowPanel= (LinearLayout) dialog.findViewById(R.id.activity_traveller_review_dispute_local_not_show_ly);
        otherPanel= (LinearLayout) dialog.findViewById(R.id.activity_traveller_review_dispute_other_ly);
        
        DisputeReasonClickListener listener= new DisputeReasonClickListener(this);
        
        notGoPanel.setOnClickListener(listener);
        notShowPanel.setOnClickListener(listener);
        otherPanel.setOnClickListener(listener);

        Button  confirmButton = (Button) dialog.findViewById(R.id.ok_btn);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // 0 maps to guide-not-show, 1 to traveller-not-go and 2 to disputed-other. Any
                // other value, including the initial -1, only dismisses the dialog.
                switch(disputeOption)
        		{
        		
        		case 0:
        			  updateBookingStatus(BookingStatus.TOUR_GUIDE_NOT_SHOW);
        			break;
        		
        		case 1:
        			  updateBookingStatus(BookingStatus.TOUR_TRAVELLER_NOT_GO);
        			break;

                case 2:
                    updateBookingStatus(BookingStatus.TOUR_DISPUTED_OTHER);
                    break;
        		}
            }
        });


        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        if(!dialog.isShowing())
        	dialog.show();

    }

    LinearLayout   notGoPanel;
    LinearLayout   notShowPanel;
    LinearLayout   otherPanel;
   /**
    * -1 means no dispute reason has been chosen.
    */
   int      disputeOption=-1;

    
    public void btnBackOnClick(View view)
    {
    	// Sets `TravellerPortalActivity`'s static `currentTab` to 3 before going back.
    	TravellerPortalActivity.currentTab = 3;
        onBackPressed();
    }
}
