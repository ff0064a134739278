/*
 * Shows a signed-in guide's own profile: a square photo gallery, tour details, city, country flag,
 * attractions and review rating. The guide's server id is read from login preferences in onCreate
 * and keys every database read and network request. Creating the view starts two background
 * requests for the profile and the gallery, while onShow and a successful edit result fill the
 * views from the local database. onHide drops the bound profile and gallery adapter, so they are
 * rebuilt on the next show.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideLoadAllGalleryRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideLoadProfileRequest;
import com.Telrinex.Ventoura.Ghost.guide.GuideProfileService;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttraction;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.GuideProfileEditActivity;
import com.Telrinex.Ventoura.UI.Activity.GuideReviewActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.adapter.EntryPagerAdapter;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.EmailUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.util.List;

public class GuideProfileFragment extends ShowableFragment {
  /**
   * Host activity, cast once in onCreate; it supplies the spice manager, assets and the context
   * for the service.
   */
  GuidePortalActivity activity;
  private GuideProfileService guideService;
  private SharedPreferences sharedPreferences;
  /**
   * Server-side id of the logged-in guide, or -1 when the login preferences hold no id.
   */
  private long userId;
  private View rootView;
  private TextView descriptionText,
      tourPriceText,
      tourLengthText,
      attractionsText,
      tourTypeText,
      nameAgeText,
      cityText;
  private CirclePageIndicator viewPagerIndicator;
  private ViewPager galleryViewPager;
  private EntryPagerAdapter galleryAdapter;
  private ImageView countryFlagImage;
  private RatingBar ratingBar;
  private Button reviewsButton;
  private RelativeLayout headImageLayout;
  /**
   * Profile last read by bindProfileViews; it is null before the first bind, after onHide, or when
   * the database has no row, and it is what the edit screen receives.
   */
  JSONGuideProfile guideProfile;

  @Override
  public void onCreate(Bundle saveInstanceState) {
    Log.i("GuideProfileFragment", "onCreate");
    super.onCreate(saveInstanceState);
    this.activity = (GuidePortalActivity) getActivity();
    this.guideService = ServiceProvider.getGuideService(this.activity);
    sharedPreferences = activity.getSharedPreferences(
        "loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
    // Read once here, so a change of login while the fragment lives is not seen until it is
    // recreated.
    userId = sharedPreferences.getLong(
        "userIdInServer", -1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_guide_profile, container, false);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    int screenWidth = displayMetrics.widthPixels;
    headImageLayout = (RelativeLayout) rootView.findViewById(R.id.profile_head_img_layout);
    // square header: height equals the screen width
    headImageLayout.setLayoutParams(
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            screenWidth));
    viewPagerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.vp_indicator);
    galleryViewPager = (ViewPager) rootView.findViewById(R.id.vp_image_gallery);
    descriptionText = (TextView) rootView.findViewById(R.id.guide_profile_description_tv);
    attractionsText = (TextView) rootView.findViewById(R.id.guide_profile_attractions_tv);
    tourPriceText = (TextView) rootView.findViewById(R.id.guide_profile_tour_price_tv);
    tourLengthText = (TextView) rootView.findViewById(R.id.guide_profile_tour_length_tv);
    tourTypeText = (TextView) rootView.findViewById(R.id.guide_profile_tour_type_tv);
    nameAgeText = (TextView) rootView.findViewById(R.id.guide_profile_name_age_tv);
    cityText = (TextView) rootView.findViewById(R.id.guide_profile_city_tv);
    countryFlagImage = (ImageView) rootView.findViewById(R.id.guide_profile_country_img);
    ratingBar = (RatingBar) rootView.findViewById(R.id.guide_profile_rating_bar);
    ratingBar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openReviews();
      }
    });
    reviewsButton = (Button) rootView.findViewById(R.id.reviewsButton);
    // The rating bar above and this button give two ways to reach the reviews.
    reviewsButton.setOnClickListener(new ReviewCheckClickListener(this));
    rootView.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The view argument is unused by btnActionOnClick, so null is passed.
        btnActionOnClick(null);
      }
    });
    // The two requests only start here; their results arrive later through the listeners, and the
    // views are filled from the database in onShow.
    loadRemoteData();
    return rootView;
  }

  @Override
  public void onHide() {
    super.onHide();
    // Clearing both makes the next onShow reread the profile and build a new adapter instead of
    // reusing stale ones.
    guideProfile = null;
    galleryAdapter = null;
  }

  @Override public void onShow() {
    super.onShow();
    bindProfileViews();
    loadGalleryImages();
  }

  final void bindProfileViews() {

    // Reads the local copy only; if nothing is stored yet every view keeps its previous or layout
    // text.
    guideProfile = guideService.getGuideProfileByIdFromDB(userId);
    if (guideProfile == null) return;

    tourLengthText.setText(DateUtil.minutesToReadableHourAndMinutes(guideProfile.getTourLength()));
    String tourTypeTitle = getResources().getString(R.string.GuideProfileFragment_tour_title_default);
    // A tour type of -1 means none chosen, so the default title is kept.
    if ( guideProfile.getTourType() != -1) {
      tourTypeTitle = EmailUtils.getTourType(this.activity, guideProfile.getTourType());
    }
    tourTypeText.setText(tourTypeTitle+ " "+
        getResources().getString(R.string.GuideProfileFragment_tour_title_experience));

    if (guideProfile.getTextBiography() != null && guideProfile.getTextBiography().length() > 0) {
      descriptionText.setText("" + guideProfile.getTextBiography());
    } else {
      descriptionText.setText(getResources().getString(R.string.TravellerProfileFragment_bio_empty));
    }
    // The city comes from preferences, not from the profile, with a placeholder when unset.
    cityText.setText(sharedPreferences.getString(
        "userCityName",
        getResources().getString(R.string.GuideProfileFragment_city_not_set)));


    // The price is rounded to a whole number and followed by the stored currency name, for example
    // 24.6 with no stored currency shows "25 EUR".
    tourPriceText.setText(
        Math.round(guideProfile.getTourPrice())
            + " "
            + sharedPreferences.getString(
            "PRE_CURRENCY_NAME"
            , "EUR"));

    nameAgeText.setText(guideProfile.getGuideFirstname() + ", " + guideProfile.getAge());

    try {
      // The flag image is looked up by country value, e.g. a country of "IT" opens
      // countryFlag/IT.png; a missing asset or read error is logged and the previous flag stays.
      InputStream flag = activity.getAssets()
          .open("countryFlag/" + guideProfile.getCountry() + ".png");
      Drawable ds = Drawable.createFromStream(flag,
          null);
      flag.close();
      countryFlagImage.setImageDrawable(ds);
    } catch (Exception e) {
      Log.e("GuideProfileFragment", "guide profile load country flag error ");
      e.printStackTrace();
    }

    List<JSONGuideAttraction> attractionList = guideProfile.getAttractions();
    if (attractionList != null && attractionList.size() > 0) {
      String attractionString = "";
      // Each attraction name goes on its own line, leaving a trailing newline after the last.
      for (JSONGuideAttraction itAttraction : attractionList) {
        attractionString += itAttraction.getAttractionName() + "\n";
      }
      attractionsText.setText(attractionString);
    } else {
      attractionsText.setText(getResources().getString(R.string.GuideProfileFragment_hight_empty));
    }

    // review scores are on a ten-point scale, the rating bar shows five
    if (guideProfile.getAvgReviewScore() != 0) {
      // A score of 8 shows as 4 stars; a score of exactly 0 hides the bar instead of showing no
      // stars.
      ratingBar.setRating(guideProfile.getAvgReviewScore() / 2);
      ratingBar.setVisibility(View.VISIBLE);
    } else {
      ratingBar.setVisibility(View.GONE);
    }
    // The button label appends the review count, for example "Reviews (12)".
    String button_str = getResources().getString(R.string.GuideProfileFragment_reviews_number) +
        " (" + guideProfile.getNumberOfReviews() + ")";
    reviewsButton.setText(button_str);
  }

  final void loadGalleryImages() {
    List<ImageProfile> guideGalleryImages = guideService.getGuideGalleryImagesFromDB(userId);
    View progressBar = rootView.findViewById(R.id.fragment_guide_profile_progress_bar);

    // With no stored images the progress bar stays visible and any existing adapter is left in
    // place, so the spinner shows until images are stored and this runs again.
    if (guideGalleryImages != null && guideGalleryImages.size() > 0) {
      progressBar.setVisibility(View.GONE);
      galleryAdapter = new EntryPagerAdapter(this.getChildFragmentManager(), guideGalleryImages);

      // The adapter must be set before the indicator is attached, because the indicator reads the
      // pager's adapter when it binds.
      galleryViewPager.setAdapter(galleryAdapter);
      viewPagerIndicator.setViewPager(galleryViewPager);
      galleryAdapter.notifyDataSetChanged();
      IndicatorUtils.updateVpIndicator(viewPagerIndicator);
    }
  }

  private void loadRemoteData() {
    GuideLoadProfileRequest guideLoadProfileRequest = new GuideLoadProfileRequest(activity, userId);

    GuideLoadAllGalleryRequest guideLoadAllGalleryImageRequest =
        new GuideLoadAllGalleryRequest(activity, userId);

    // Both requests run independently, so their listeners can fire in either order.
    activity.getSpiceManager().execute(guideLoadProfileRequest, new GuideProfileRequestListener(this));
    activity.getSpiceManager().execute(guideLoadAllGalleryImageRequest, new GuideProfileGalleryListener(this));
  }

  public void btnActionOnClick(View view){
    Intent intent = new Intent(getActivity(), GuideProfileEditActivity.class);
    // Sends whatever profile is currently bound, which is null if none was loaded.
    intent.putExtra("guideProfile", guideProfile);
    startActivityForResult(intent, EDIT_REQUEST_CODE);
  }

  /**
   * Ties the edit screen's result back to this fragment in onActivityResult.
   */
  private final int EDIT_REQUEST_CODE = 1023;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode,resultCode,data);
    switch (requestCode) {
      case EDIT_REQUEST_CODE:
        // The returned data is only checked for presence; the refreshed profile and images are
        // reread from the database.
        if (resultCode == Activity.RESULT_OK && data != null) {
          bindProfileViews();
          loadGalleryImages();
        }
        break;
      default:
        break;
    }
  }

  final void openReviews() {
    Intent intent = new Intent(activity, GuideReviewActivity.class);
    // The guide's own server id is passed under the key "guideId".
    intent.putExtra("guideId", userId);
    startActivity(intent);
  }
}
