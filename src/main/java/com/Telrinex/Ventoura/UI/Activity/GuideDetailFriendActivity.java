/*
 * Shows a guide chosen by the "guideId" extra. Any profile and gallery images already stored
 * locally appear at once. A GuideLoadDetailFriendRequest then fetches from the server while the
 * full-screen progress bar shows, and GuideDetailFriendRatingListener handles the reply. Like and
 * nope are hidden, and reviews go through GuideDetailFriendReviewClickListener. The action button
 * lists the report reasons and sends a ReportUserRequest. Booking opens TravellerBookTourActivity
 * for the same guide.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideLoadDetailFriendRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.ReportUserRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.UI.adapter.EntryPagerAdapter;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * A matched (or scanned) guide: profile and photos from the server, reviews, report and booking.
 */
public class GuideDetailFriendActivity extends BaseActivity {

	View progressBar;
	JSONGuideProfile detail;
	private long guideId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_detail);
		// -1 when the extra is missing; the database reads and the server request still use that
		// value.
		guideId = getIntent().getLongExtra("guideId", -1L);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
		findViewById(R.id.guide_detail_friend_like_btn).setVisibility(View.GONE);
		findViewById(R.id.guide_detail_friend_not_like_btn).setVisibility(View.GONE);
		findViewById(R.id.guide_detail_reviews_btn).setOnClickListener(new GuideDetailFriendReviewClickListener(this));
		findViewById(R.id.guide_detail_book_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideDetailFriendActivity.this, TravellerBookTourActivity.class);
				intent.putExtra("guideId", guideId);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(GuideDetailFriendActivity.this)
						.setItems(R.array.report_reason, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int reason) {
								// reason is the position of the chosen entry in the report_reason
								// array, sent unchanged with the guide role.
								getSpiceManager().execute(new ReportUserRequest(GuideDetailFriendActivity.this, guideId, UserRole.GUIDE, reason),
										new GuideDetailFriendReportListener(GuideDetailFriendActivity.this));
							}
						}).show();
			}
		});

		// Local data is drawn before the request is sent, so the screen is not blank while
		// waiting.
		refreshRating();
		refreshReport();
		progressBar.setVisibility(View.VISIBLE);
		getSpiceManager().execute(new GuideLoadDetailFriendRequest(this, guideId), new GuideDetailFriendRatingListener(this));
	}

	/** Shows the profile stored for the guide. */
	final void refreshRating() {
		detail = ServiceProvider.getGuideService(this).getGuideProfileByIdFromDB(guideId);
		// With nothing stored for the guide, the views keep their layout defaults. The bar gets
		// half the average score, so an average of 7 shows 3.5 stars. The price is rounded, so
		// 24.6 becomes "25", followed by the currency of the guide's city.
		if (detail != null) {
			((TextView) findViewById(R.id.guide_detail_name_age_tv)).setText(detail.getGuideFirstname() + ", " + detail.getAge());
			((TextView) findViewById(R.id.guide_detail_price_tv)).setText(Math.round(detail.getTourPrice()) + " "
					+ ServiceProvider.getCityService(this).getCityById(detail.getCity()).getCurrency());
			((TextView) findViewById(R.id.guide_detail_description_tv)).setText(detail.getTextBiography());
			((RatingBar) findViewById(R.id.guide_detail_rating_bar)).setRating(detail.getAvgReviewScore() / 2);
		}
	}

	/** Shows the photos stored for the guide. */
	final void refreshReport() {
		// Gallery pages come from the images stored for this guide. The circle indicator is bound
		// to the pager and then styled by IndicatorUtils.
		ViewPager gallery = (ViewPager) findViewById(R.id.vp_image_gallery);
		gallery.setAdapter(new EntryPagerAdapter(getSupportFragmentManager(),
				ServiceProvider.getGuideService(this).getGuideGalleryImagesFromDB(guideId)));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
		indicator.setViewPager(gallery);
		IndicatorUtils.updateVpIndicator(indicator);
	}

	final void openReviewAdd() {
		// Shows only a short toast with the no-reviews text; nothing is opened.
		Toast.makeText(this, getResources().getString(R.string.GuideProfileFragment_no_reviews), Toast.LENGTH_SHORT).show();
	}

	final void openReviewList() {
		// Opens the review list for the same guideId.
		Intent intent = new Intent(this, GuideReviewActivity.class);
		intent.putExtra("guideId", guideId);
		startActivity(intent);
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}
