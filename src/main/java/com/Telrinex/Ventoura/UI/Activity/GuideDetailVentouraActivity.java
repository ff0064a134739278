/*
 * Shows a guide card passed whole as the serializable "ventoura" extra, so no database read or
 * profile request is needed. Name, age, rounded price with the city's currency, biography and half
 * the average score as stars all come straight from the card. The photo pager starts with only the
 * card's profile image. Each further gallery entry is fetched with its own
 * GuideDetailVentouraGalleryImageRequest, and its reply goes to
 * GuideDetailVentouraReviewAddListener. Like, nope and reviews are handled by listener classes
 * given this activity. Report and booking both use the card's id.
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
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideDetailVentouraGalleryImageRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.ReportUserRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.UI.adapter.EntryPagerAdapter;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide's card opened by a traveller: photos, tour, rating; like or nope (sent back to the
 * ventouring page), reviews, report, and booking a tour.
 */
public class GuideDetailVentouraActivity extends BaseActivity {

	JSONVentoura detail;
	/**
	 * Photo pager contents, kept package-visible together with its adapter and indicator; page 0
	 * is the profile image.
	 */
	List<ImageProfile> reviews;
	EntryPagerAdapter reviewAdapter;
	CirclePageIndicator viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_detail);
		detail = (JSONVentoura) getIntent().getSerializableExtra("ventoura");

		((TextView) findViewById(R.id.guide_detail_name_age_tv)).setText(detail.getFirstname() + ", " + detail.getAge());
		((TextView) findViewById(R.id.guide_detail_price_tv)).setText(Math.round(detail.getTourPrice()) + " "
				+ ServiceProvider.getCityService(this).getCityById(detail.getCity()).getCurrency());
		((TextView) findViewById(R.id.guide_detail_description_tv)).setText(detail.getTextBiography());
		((RatingBar) findViewById(R.id.guide_detail_rating_bar)).setRating(detail.getAvgReviewScore() / 2);

		reviews = new ArrayList<ImageProfile>();
		ImageProfile profileImage = new ImageProfile();
		// Page 0 wraps the card's profileImage path in an ImageProfile.
		profileImage.setImageContent(detail.getProfileImage());
		reviews.add(profileImage);
		reviewAdapter = new EntryPagerAdapter(getSupportFragmentManager(), reviews);
		ViewPager gallery = (ViewPager) findViewById(R.id.vp_image_gallery);
		gallery.setAdapter(reviewAdapter);
		viewPager = (CirclePageIndicator) findViewById(R.id.vp_indicator);
		viewPager.setViewPager(gallery);
		IndicatorUtils.updateVpIndicator(viewPager);
		// Starts at 1, so gallery entry 0 is never fetched. The null check covers cards with no
		// gallery, and a gallery of one entry or none sends no request. A gallery of 4 sends three
		// requests, for entries 1 to 3, each running on its own.
		for (int i = 1; detail.getProfileGallerys() != null && i < detail.getProfileGallerys().size(); i++) {
			getSpiceManager().execute(new GuideDetailVentouraGalleryImageRequest(this, (JSONProfileGallery) detail.getProfileGallerys().get(i)),
					new GuideDetailVentouraReviewAddListener(this));
		}

		// Each button gets its own instance of one listener class, which is passed the clicked
		// view.
		findViewById(R.id.guide_detail_friend_like_btn).setOnClickListener(new GuideDetailVentouraLikeClickListener(this));
		findViewById(R.id.guide_detail_friend_not_like_btn).setOnClickListener(new GuideDetailVentouraLikeClickListener(this));
		findViewById(R.id.guide_detail_reviews_btn).setOnClickListener(new GuideDetailVentouraReviewersClickListener(this));
		findViewById(R.id.guide_detail_book_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideDetailVentouraActivity.this, TravellerBookTourActivity.class);
				// The card's id is sent as guideId.
				intent.putExtra("guideId", detail.getId());
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(GuideDetailVentouraActivity.this)
						.setItems(R.array.report_reason, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int reason) {
								// Reports use the guide role, the card's id, and the chosen
								// reason's position in report_reason.
								getSpiceManager().execute(new ReportUserRequest(GuideDetailVentouraActivity.this, detail.getId(), UserRole.GUIDE, reason),
										new GuideDetailVentouraReportListener(GuideDetailVentouraActivity.this));
							}
						}).show();
			}
		});
	}

	final void openReviewAdd() {
		// Shows only a short toast with the no-reviews text.
		Toast.makeText(this, getResources().getString(R.string.GuideProfileFragment_no_reviews), Toast.LENGTH_SHORT).show();
	}

	final void openReviewersList() {
		// Opens the review list for the card's id.
		Intent intent = new Intent(this, GuideReviewActivity.class);
		intent.putExtra("guideId", detail.getId());
		startActivity(intent);
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}
