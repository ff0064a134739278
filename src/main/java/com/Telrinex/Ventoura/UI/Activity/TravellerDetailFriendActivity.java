/*
 * Shows a matched traveller from local data first (trips, then name, age, bio and country, then
 * photos) and then asks the server for fresh details with the progress bar up. The three section
 * methods only read local stores, so they can be rerun after new data is stored. Missing trip city
 * images are fetched one task per trip. Report sends the index of the chosen reason.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.ReportUserRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerLoadDetailFriendRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerScheduleList;
import com.Telrinex.Ventoura.UI.adapter.EntryPagerAdapter;
import com.Telrinex.Ventoura.UI.adapter.TripScheduleAdapter;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.List;

/**
 * A matched traveller: trips, profile and photos from the server, and report.
 */
public class TravellerDetailFriendActivity extends BaseActivity {

	View progressBar;
	ScrollView scrollView;
	ListView tripScheduleList;
	private long travellerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveller_detail_ventoura);
		// the photo area is as tall as the screen is wide, as on the card's screen
		findViewById(R.id.profile_head_img_layout).getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
		// The id is -1 when none is passed.
		travellerId = getIntent().getLongExtra("travellerId", -1L);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
		scrollView = (ScrollView) findViewById(R.id.activity_traveller_detail_ventoura_scrollview);
		tripScheduleList = (ListView) findViewById(R.id.lv_activity_traveller_detail_schedule);
		// This screen offers no like or pass buttons.
		findViewById(R.id.traveller_detail_friend_like_btn).setVisibility(View.GONE);
		findViewById(R.id.traveller_detail_friend_not_like_btn).setVisibility(View.GONE);

		updateFirstSection();
		updateSecondSection();
		updateThirdSection();
		// The bar is shown after the local data is drawn, so the screen already has content while
		// the request runs.
		progressBar.setVisibility(View.VISIBLE);
		getSpiceManager().execute(new TravellerLoadDetailFriendRequest(this, travellerId), new FriendDetailsLoadListener(this));
	}

	/** The traveller's trips. */
	final void updateFirstSection() {
		JSONTravellerScheduleList scheduleList = ServiceProvider.getTravellerBookingScheduleService(this).getTravellerUpcomingScheduleListFromDB(travellerId);
		List<JSONTravellerSchedule> schedules = scheduleList == null ? null : scheduleList.getTravellerScheduleList();
		// A missing list, missing schedules or an empty list all count as no trip.
		boolean noTrip = schedules == null || schedules.isEmpty();
		findViewById(R.id.traveller_detail_ventoura_no_trip_added).setVisibility(noTrip ? View.VISIBLE : View.GONE);
		if (noTrip) {
			return;
		}
		tripScheduleList.setAdapter(new TripScheduleAdapter(this, schedules));
		for (int i = 0; i < schedules.size(); i++) {
			int cityId = schedules.get(i).getCity();
			// A city image is fetched only when no file named after the city id exists in the
			// image folder; city 12, for example, looks for 12.jpg. The task also gets the trip's
			// index i.
			if (!new File(CityImageHelper.getCityImageFolder(this) + "/" + cityId + ".jpg").exists()) {
				new CityImageLoadTask(this, cityId, i).execute();
			}
		}
	}

	/** Name, age, bio and country. */
	final void updateSecondSection() {
		JSONTravellerProfile profile = ServiceProvider.getTravellerService(this).getTravellerProfileByIdFromDB(travellerId);
		// With no stored profile, the section stays as laid out.
		if (profile == null) {
			return;
		}
		((TextView) findViewById(R.id.traveller_detail_ventoura_name_age_tv)).setText(profile.getTravellerFirstname() + ", " + profile.getAge());
		((TextView) findViewById(R.id.traveller_detail_ventoura_description_tv)).setText(profile.getTextBiography());
		// The country is named only when the store knows its id.
		Country country = ServiceProvider.getCountryService(this).getCountryById(profile.getCountry());
		if (country != null) {
			((TextView) findViewById(R.id.traveller_detail_ventoura_country_tv)).setText(country.getCountryName());
		}
		// Flags are asset files named by the country id. A missing flag is printed, and the image
		// is left as it was.
		try {
			((ImageView) findViewById(R.id.activity_traveller_detail_ventoura_country_img)).setImageDrawable(
					Drawable.createFromStream(getAssets().open("countryFlag/" + profile.getCountry() + ".png"), null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The photos. */
	final void updateThirdSection() {
		ViewPager gallery = (ViewPager) findViewById(R.id.vp_image_gallery);
		// The pager shows the stored gallery images, and the indicator follows its pages.
		gallery.setAdapter(new EntryPagerAdapter(getSupportFragmentManager(),
				ServiceProvider.getTravellerService(this).getTravellerGalleryImagesFromDB(travellerId)));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
		indicator.setViewPager(gallery);
		IndicatorUtils.updateVpIndicator(indicator);
	}

	public void btnActionOnClick(View view) {
		new AlertDialog.Builder(this).setItems(R.array.report_reason, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int reason) {
				// The reason sent is the tapped item's index in report_reason, and the user is
				// reported as a traveller.
				getSpiceManager().execute(new ReportUserRequest(TravellerDetailFriendActivity.this, travellerId, UserRole.TRAVELLER, reason),
						new FriendReportListener(TravellerDetailFriendActivity.this));
			}
		}).show();
	}

	public void btnBackOnClick(View view) {
		onBackPressed();
	}
}
