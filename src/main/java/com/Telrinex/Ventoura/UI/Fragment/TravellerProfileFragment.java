/*
 * Displays the logged-in traveller's profile: biography, name with age, country name and flag, and
 * a swipeable photo gallery with a dot indicator. onCreateView binds the views, sizes the header
 * square and starts two network requests, one for the profile and one for the gallery. The values
 * shown are read from the local database by loadProfile and loadGallery. Those run each time the
 * fragment is shown and again after the edit screen returns RESULT_OK. The view fields must be
 * bound in onCreateView before either load method runs.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerLoadAllGalleryRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerLoadProfileRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerProfileEditActivity;
import com.Telrinex.Ventoura.UI.adapter.EntryPagerAdapter;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.util.List;

public class TravellerProfileFragment extends ShowableFragment{
    /**
     * A compile-time constant, so it can serve as a case label in onActivityResult and route the
     * edit screen's result back here.
     */
    private final int editRequestCode = 1023;
    TravellerPortalActivity activity;

    /**
     * This stays null until loadProfile finds a database row, and becomes null again after onHide.
     */
    private JSONTravellerProfile profile;
    private long userId;
    private View rootView;
    private EntryPagerAdapter galleryAdapter;
    private CirclePageIndicator pageIndicator;
    private ViewPager galleryPager;
    private TextView descriptionView, nameAgeView, countryView;
    private ImageView countryFlagView;
    private RelativeLayout headImageLayout;
  

    
    /**
     * If the database has no row for userId, every view keeps its previous content.
     */
    final void loadProfile(){
        profile = ServiceProvider.getTravellerService(activity).getTravellerProfileByIdFromDB(userId);
        if (profile != null){
            //set profile description
            if (profile.getTextBiography() != null && profile.getTextBiography().length() > 0)
            descriptionView.setText(profile.getTextBiography() + "");
            else
                descriptionView.setText(getResources().getString(R.string.TravellerProfileFragment_bio_empty));
           //set name and age	
            nameAgeView.setText(profile.getTravellerFirstname() + ", " + profile.getAge());
          //set country name
            Country myCountry = ServiceProvider.getCountryService(activity).getCountryById(profile.getCountry());
            // When the country id has no match, the country text is left as it was.
            if (myCountry != null){
            countryView.setText(myCountry.getCountryName());}
          //set country image
        	
            try{
               // The asset path is built from the country id, so country 12 reads
               // countryFlag/12.png. Any failure, such as a missing file, is printed and the flag
               // image is left unchanged.
               InputStream ims = activity.getAssets().open("countryFlag/" + profile.getCountry() +".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                countryFlagView.setImageDrawable(d);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * With a null or empty list, the progress bar stays visible and the pager keeps whatever
     * adapter it had.
     */
    final void loadGallery(){
        List<ImageProfile> gallerys = ServiceProvider.getTravellerService(activity).getTravellerGalleryImagesFromDB(userId);
        
        View progressBar=(View)rootView.findViewById(R.id.fragment_traveller_profile_progress_bar);
        
        if(gallerys !=null && gallerys.size()>0){ 
        progressBar.setVisibility(View.GONE);
        // A new adapter is built on every call, replacing the previous one.
        galleryAdapter = new EntryPagerAdapter(getChildFragmentManager(), gallerys);
        galleryPager.setAdapter(galleryAdapter);
        // The indicator is bound only after the pager has its adapter.
        pageIndicator.setViewPager(galleryPager);
        galleryAdapter.notifyDataSetChanged();
        IndicatorUtils.updateVpIndicator(pageIndicator);
        }
    }
    
    /**
     * Both requests run independently on the activity's spice manager. The profile response goes
     * to ProfileLoadListener and the gallery response to ProfileSaveListener, each holding this
     * fragment.
     */
    private void requestData() {

    	TravellerLoadProfileRequest request = new TravellerLoadProfileRequest(
                activity, userId);
    	TravellerLoadAllGalleryRequest request2 = new TravellerLoadAllGalleryRequest(
    			activity, userId);

        activity.getSpiceManager().execute(request,
                new ProfileLoadListener(this));
        activity.getSpiceManager().execute(request2,
                new ProfileSaveListener(this));

    }
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (TravellerPortalActivity) getActivity();
        SharedPreferences sharedPreference = activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
        // Without a stored id this is -1, and both the requests and the database lookups use it as
        // is.
        userId = sharedPreference.getLong("userIdInServer", -1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView=inflater.inflate(R.layout.fragment_traveller_profile, container, false);
        
        // These steps make the header square: its height is set to the screen width in pixels, so
        // a 1080-pixel-wide screen gives a 1080-pixel-tall header.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        headImageLayout = (RelativeLayout) rootView.findViewById(R.id.profile_head_img_layout);
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        headImageLayout.setLayoutParams(parames);

        pageIndicator = (CirclePageIndicator)rootView.findViewById(R.id.vp_indicator);
        galleryPager = (ViewPager)rootView.findViewById(R.id.vp_image_gallery);
        descriptionView = (TextView)rootView.findViewById(R.id.traveller_profile_description_tv);
        nameAgeView = (TextView)rootView.findViewById(R.id.traveller_profile_name_age_tv);
        countryView = (TextView)rootView.findViewById(R.id.traveller_profile_country_tv);
        countryFlagView = (ImageView)rootView.findViewById(R.id.traveller_profile_country_img);

        rootView.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnActionOnClick(null);
            }
        });

        // This runs on every view creation. The display itself is filled from the database in
        // onShow, not here.
        requestData();
        return rootView;
    }

    public void btnActionOnClick(View v){
        Intent intent = new Intent(getActivity(), TravellerProfileEditActivity.class);
        // If no profile has been loaded yet, null is sent as the extra.
        intent.putExtra("travellerProfile", profile);
        startActivityForResult(intent, editRequestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // Reloading happens only when the result is RESULT_OK and carries data. A cancelled
            // edit keeps the current display, and other request codes are ignored.
            case editRequestCode:
                if(resultCode == Activity.RESULT_OK){
                    if (data != null){
                        loadProfile();
                        loadGallery();
                    }
                }
        }
    }
    /*
     * Clears the loaded profile and gallery adapter when this fragment is hidden.
     */
    @Override
    public void onHide() {
    	super.onHide();
    	// The text and image views keep their last content, and the next onShow reloads both
    	// profile and gallery from the database.
    	profile=null;
		galleryAdapter = null;
    	}
	@Override
	public void onShow() {
		super.onShow();
		//reload profile and gallery from the local database
		loadProfile();
		loadGallery();
	}
}
