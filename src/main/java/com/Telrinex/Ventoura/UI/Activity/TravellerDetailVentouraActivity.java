/*
 * Shows the detail screen for one traveller, read from the launching intent under the key
 * "ventoura". onCreate looks up the views first, then reads the traveller and binds its biography,
 * name and age, country name and flag, and trip schedules, so every view field must be set before
 * bindData runs. The image pager starts with the profile image alone, and one network request per
 * further gallery entry is queued on the spice manager. A "more" button opens a quick-action popup
 * whose single report entry shows a reason wheel dialog, and confirming it sends a report request
 * through reportUser.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.ReportUserRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerDetailVentouraGalleryImageRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.UI.adapter.EntryPagerAdapter;
import com.Telrinex.Ventoura.UI.adapter.TripScheduleAdapter;
import com.Telrinex.Ventoura.UI.background.IndicatorUtils;
import com.Telrinex.Ventoura.UI.View.ActionItem;
import com.Telrinex.Ventoura.UI.View.ListViewForScrollView;
import com.Telrinex.Ventoura.UI.View.OnActionItemClickListener;
import com.Telrinex.Ventoura.UI.View.OnDismissCallback;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.viewpagerindicator.CirclePageIndicator;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every view field below is assigned only in onCreate, so the other methods assume onCreate has
 * run first.
 */
public class TravellerDetailVentouraActivity extends BaseActivity
{
    private TextView descriptionTv;
    private TextView nameAgeTv;
    private TextView countryTv;

    private ImageView countryFlagImg;

    private Button actionButton;
    private ImageButton likeButton;
    private ImageButton notLikeButton;

    private ViewPager imageGallery;
    CirclePageIndicator pageIndicator;

    /**
     * The traveller shown on this screen, taken from the intent extra; bindData and reportUser do
     * nothing when it is null.
     */
    private JSONVentoura ventoura;
    /**
     * The pager's backing list; slot 0 is set to the profile image in onCreate.
     */
    List<ImageProfile> galleryItems;
    EntryPagerAdapter galleryAdapter;

    private QuickActionPopup actionPopup;

    /**
     * Set by bindData from the traveller; loadCityImages walks this list by index.
     */
    private List<JSONTravellerSchedule> schedules;
    TripScheduleAdapter scheduleAdapter;
    ListViewForScrollView scheduleList;

    private ScrollView scrollView;

    private RelativeLayout headImgLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_traveller_detail_ventoura);

        //head Image
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Reads the screen size so the head image area can be sized from the display width.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        headImgLayout = (RelativeLayout) findViewById(R.id.profile_head_img_layout);
        // Width and height both come from the screen, so the head area is square, e.g. 1080 px
        // wide gives a 1080 x 1080 area.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth + 0);
        headImgLayout.setLayoutParams(layoutParams);


        pageIndicator = (CirclePageIndicator) this.findViewById(R.id.vp_indicator);
        imageGallery = (ViewPager) this.findViewById(R.id.vp_image_gallery);

        descriptionTv = (TextView) this.findViewById(R.id.traveller_detail_ventoura_description_tv);
        nameAgeTv = (TextView) this.findViewById(R.id.traveller_detail_ventoura_name_age_tv);
        countryTv = (TextView) this.findViewById(R.id.traveller_detail_ventoura_country_tv);

        actionButton = (Button) this.findViewById(R.id.btn_action);
        // Labels the shared action button; a tap reaches btnActionOnClick, which opens the popup.
        actionButton.setText(getResources().getString(R.string.TravellerDetailVentouraActivity_menu_btn_more));
        likeButton = (ImageButton) this.findViewById(R.id.traveller_detail_friend_like_btn);
        notLikeButton = (ImageButton) this.findViewById(R.id.traveller_detail_friend_not_like_btn);
        // Both buttons get the same listener class, each with its own instance bound to this
        // activity.
        likeButton.setOnClickListener(new LikeButtonClickListener(this));
        notLikeButton.setOnClickListener(new LikeButtonClickListener(this));
        scheduleList = (ListViewForScrollView) this.findViewById(R.id.lv_activity_traveller_detail_schedule);
        scrollView = (ScrollView)this.findViewById(R.id.activity_traveller_detail_ventoura_scrollview);
        countryFlagImg = (ImageView)this.findViewById(R.id.activity_traveller_detail_ventoura_country_img);

        // Must run before bindData and before the gallery is built, since both read this field.
        ventoura = (JSONVentoura) this.getIntent().getSerializableExtra("ventoura");
        bindData();

        galleryItems = new ArrayList<>();

        ImageProfile profileImage = new ImageProfile();
        // The profile image goes in as the gallery's first page so the pager has content before
        // any gallery request returns.
        profileImage.setImageContent(ventoura.getProfileImage());

        galleryItems.add(0, profileImage);

        galleryAdapter = new EntryPagerAdapter(getSupportFragmentManager(), galleryItems);

        imageGallery.setAdapter(galleryAdapter);
        pageIndicator.setViewPager(imageGallery);
        // Refreshes the indicator after it is attached, while the pager has just the one page.
        IndicatorUtils.updateVpIndicator(pageIndicator);

        setupActionPopup();

        //load gallery image
        for (int i = 1; i < ventoura.getProfileGallerys().size(); i++)
        {
            TravellerDetailVentouraGalleryImageRequest request = new TravellerDetailVentouraGalleryImageRequest(this, (JSONProfileGallery) ventoura.getProfileGallerys().get(i));
            getSpiceManager().execute(request, new TravellerGalleryRequestListener(this));
        }
    }

    private void bindData()
    {
        if (ventoura != null)
        {

            // A null or zero-length biography falls through to a placeholder chosen by gender.
            if (ventoura.getTextBiography() != null && ventoura.getTextBiography().length() > 0)
            {
                descriptionTv.setText(ventoura.getTextBiography() + "");
            }
            else
            {
                // Only MALE gets the male text; any other gender value, null included, gets the
                // female text.
                if (ventoura.getGender() == Gender.MALE)
                {
                    descriptionTv.setText(this.getResources().getString(R.string.TravellerDetailVentouraActivity_male_no_bio));
                }
                else
                {
                    descriptionTv.setText(this.getResources().getString(R.string.TravellerDetailVentouraActivity_female_no_bio));
                }
            }

            // Gives the first name, a comma and the age, e.g. a 27-year-old shows as the name
            // followed by ", 27".
            nameAgeTv.setText(ventoura.getFirstname() + ", " + ventoura.getAge());

            // The country id is looked up through the country service; when no match is found the
            // country text keeps its layout value.
            Country country = ServiceProvider.getCountryService(this).getCountryById(ventoura.getCountry());
            if (country != null)
            {
                countryTv.setText(country.getCountryName());
            }

            try
            {
                // The flag is read from assets as countryFlag/<country id>.png, e.g. id 12 opens
                // countryFlag/12.png; any failure is printed and the image is left as it was.
                InputStream ims = this.getAssets().open("countryFlag/" + ventoura.getCountry() + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                countryFlagImg.setImageDrawable(d);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            schedules = ventoura.getTravellerSchedules();

            // A null or empty schedule list leaves the list without an adapter and shows the "no
            // trip added" text instead.
            if (schedules != null && schedules.size() > 0)
            {

                scheduleAdapter = new TripScheduleAdapter(this, schedules);
                scheduleList.setAdapter(scheduleAdapter);

                // Runs after the adapter is set, so the rows already exist when city images start
                // loading.
                loadCityImages();

                //hide empty trip text
                (this.findViewById(R.id.traveller_detail_ventoura_no_trip_added)).setVisibility(View.GONE);
            }
            else
            {
                (this.findViewById(R.id.traveller_detail_ventoura_no_trip_added)).setVisibility(View.VISIBLE);
            }
            // Scrolls back to the top once the content has been filled in.
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * The reason is the wheel index chosen in the dialog, passed on unchanged as the report code,
     * with the user sent as a traveller; nothing is sent when no traveller is loaded.
     */
    final void reportUser(int reason)
    {
        if (ventoura != null)
        {
            ReportUserRequest request = new ReportUserRequest(this, ventoura.getId(), UserRole.TRAVELLER, reason);
            getSpiceManager().execute(request, new ReportRequestListener(this));
        }
    }

    private void loadCityImages()
    {
        // A city image is fetched only when no cached file named <city>.jpg is found in the city
        // image folder; the schedule's index i is handed to the task along with the city.
        for (int i = 0; i < schedules.size(); i++)
        {
            JSONTravellerSchedule schedule = schedules.get(i);
            File cityImage = new File(CityImageHelper.getCityImageFolder(this) + "/" + schedule.getCity() + ".jpg");
            if (!cityImage.exists())
            {
                new VentouraCityImageLoadTask(this, schedule.getCity(), i).execute();
            }
        }
    }

    private void setupActionPopup()
    {
        actionPopup = new QuickActionPopup(this);
        // Action id 1 is the only item, and the switch below matches on that id.
        ActionItem report = new ActionItem(1, getString(R.string.TravellerDetailVentouraActivity_report));
        actionPopup.addActionItem(report);
        actionPopup.setOnActionItemClickListener(new OnActionItemClickListener()
        {
            @Override
            public void onItemClick(QuickActionPopup source, int pos, int actionId)
            {
                switch (actionId)
                {
                    case 1:
                    {
                        // A new dialog is built each time the report item is chosen.
                        final Dialog dialog = new Dialog(TravellerDetailVentouraActivity.this, R.style.custom_dialog);
                        dialog.setContentView(R.layout.dialog_report_user_wheel);
                        dialog.setTitle(getString(R.string.TravellerDetailVentouraActivity_report));
                        final AbstractWheel wheel = (AbstractWheel) dialog.findViewById(R.id.reason_selector);
                        String[] contents = getResources().getStringArray(R.array.report_reason);
                        ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(TravellerDetailVentouraActivity.this, contents);
                        adapter.setTextColor(getResources().getColor(R.color.ventoura_color));
                        wheel.setViewAdapter(adapter);
                        // Opens the wheel on the second reason (index 1) instead of the first.
                        wheel.setCurrentItem(1);

                        wheel.addClickingListener(new OnWheelClickedListener()
                        {
                            @Override
                            public void onItemClicked(AbstractWheel wheel, int itemIndex)
                            {
                                // Tapping an item animates the wheel onto it, so the tapped reason
                                // becomes the current item that OK reads.
                                wheel.setCurrentItem(itemIndex, true);
                            }
                        });

                        ((Button) dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Sends the report before the dialog is dismissed, using whichever
                                // reason is current on the wheel.
                                reportUser(wheel.getCurrentItem());
                                dialog.dismiss();
                            }
                        });

                        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });

                        if (!dialog.isShowing())
                        {
                            dialog.show();
                        }
                        break;
                    }
                }
            }
        });
        // Nothing has to happen when the popup closes, so the dismiss callback is left empty.
        actionPopup.setOnDismissListener(new OnDismissCallback()
        {
            @Override
            public void onDismiss()
            {
            }
        });
    }

    public void btnActionOnClick(View view)
    {
        // The popup is shown anchored to the tapped view.
        actionPopup.show(view);
    }

    public void btnBackOnClick(View view)
    {
        onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the references to both lists after the activity is destroyed and then asks the VM
        // to run garbage collection.
        schedules = null;
        galleryItems = null;
        System.gc();
    }

}
