/*
 * Runs a five-page onboarding pager for a new traveller profile, with pages inflated in a fixed
 * order from the country, trip, ventoura, chat and booking-status layouts. Swiping is disabled, so
 * pages change only through the next, skip and back handlers. The per-page `itemSelected` flags
 * decide whether the select panel or the next panel is shown. The country and trip pages start
 * unselected and become selected through `PushSelectedItem` or `addTripItem`. On the last page,
 * next builds a `Traveller` from the chosen country and the profile values saved in shared
 * preferences, then hands it to `TravellerProfileSaveTask`.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.UI.adapter.AttractionListAdapter;
import com.Telrinex.Ventoura.UI.adapter.OnRemoveItemListener;
import com.Telrinex.Ventoura.UI.adapter.ViewListPagerAdapter;
import com.Telrinex.Ventoura.UI.View.FixedSpeedScroller;
import com.Telrinex.Ventoura.UI.View.SlidingPageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TravellerProfileInitializeActivity extends BaseActivity
{

    /**
     * Inflated page views in pager order; a page's index here is the position used by
     * `itemSelected`, `buttonTitles` and `pagerAdapter.getView`.
     */
    private List<View> pageViews;

	SlidingPageViewPager   viewPager;    // viewpager
	private CirclePageIndicator  pageIndicator;
	ViewListPagerAdapter   pagerAdapter;

	CountrySelector  		countryPopup;
	CitySelector     		tripPopup;
	TripDatePanel    		datePopup;

	Button   selectButton;
	Button 	 nextButton;
	Button 	 skipButton;
	ImageButton   redoButton;

	/**
	 * One flag per page, indexed by pager position: true shows the next panel, false shows the
	 * select panel. It must hold as many entries as `pageViews` (five), or `onPageSelected` throws
	 * `ArrayIndexOutOfBoundsException`.
	 */
	boolean [] itemSelected;

	LinearLayout selectPanel;
	LinearLayout nextPanel;

	Animation   fadeInAnimation;
	Animation   fadeOutAnimation;
	Animation   zoomInAnimation;

	/**
	 * Select-button label for each page, indexed the same way as `itemSelected`.
	 */
	String [] buttonTitles;

	Country    country;
	City    city;

	/**
	 * Schedule list kept in step with the trip list rows, so a removal at row N removes entry N
	 * here.
	 */
	List<JSONTravellerSchedule> schedules= new ArrayList<JSONTravellerSchedule>();;

	private View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.i("TravellerProfileInitializeActivity", "onCreate()");

		super.onCreate(savedInstanceState);
		// Opened before anything else because the profile fields are read from it at the end of
		// `onCreate`.
		sharedPreferences = this.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_traveller_profile_initialize);

		progressBar= findViewById(R.id.fragment_progress_bar_whole_screen);
		// Stays hidden until `submitProfile` shows it as a full-screen overlay.
		progressBar.setVisibility(View.GONE);

		
		pageViews = new ArrayList<View>(); 
		LayoutInflater inflater = getLayoutInflater();


		pageViews.add(inflater.inflate(R.layout.fragment_traveller_init_country, null));
		pageViews.add(inflater.inflate(R.layout.fragment_traveller_init_trip, null));
		pageViews.add(inflater.inflate(R.layout.fragment_traveller_init_ventoura, null));
		pageViews.add(inflater.inflate(R.layout.fragment_traveller_init_chat, null));
		pageViews.add(inflater.inflate(R.layout.fragment_traveller_init_booking_status, null));


		pagerAdapter = new ViewListPagerAdapter(getSupportFragmentManager (), pageViews); 
		viewPager= (SlidingPageViewPager)findViewById(R.id.pager); 
		viewPager.setAdapter(pagerAdapter); 
		// An offscreen limit equal to the page count keeps all five pages alive, so views fetched
		// by index later still exist.
		viewPager.setOffscreenPageLimit(pageViews.size());	


		pageIndicator= (CirclePageIndicator) findViewById(R.id.vp_indicator);
		pageIndicator.setFillColor(Color.WHITE);
		pageIndicator.setStrokeColor(Color.TRANSPARENT);
		pageIndicator.setPageColor(Color.WHITE, 70);

		pageIndicator.setViewPager(viewPager);
		pageIndicator.notifyDataSetChanged();  

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.CENTER_IN_PARENT);	
		pageIndicator.setLayoutParams(params);

		pageIndicator.postInvalidate();


		// The indicator is already bound to the pager, so page changes are observed through the
		// indicator's listener.
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}

			@Override
			public void onPageSelected(int position) 
			{

				// Example: on reaching page 1 before any trip is added, the select panel shows
				// with the add-destination title, a plus icon on the redo button and a visible
				// skip button. Page 2 instead shows the next panel, because `itemSelected[2]`
				// starts true.
				if(itemSelected[position] )
				{
					nextPanel.setVisibility(View.VISIBLE);
					selectPanel.setVisibility(View.GONE);
				}
				else
				{
					selectPanel.setVisibility(View.VISIBLE);
					nextPanel.setVisibility(View.GONE);
				}

				// The redo button is offered only on the two pages that take input (0 and 1).
				if (position>=2)
				{
					redoButton.setVisibility(View.GONE);
				}
				else 
				{
					redoButton.setVisibility(View.VISIBLE);
				}
				
				// Page 4 is last, and its next click submits the profile instead of advancing, so
				// its label changes accordingly.
				if(position==4 )
				{
					nextButton.setText(getResources().getString(R.string.TravellerProfileInitializeActivity_btn_start_app));
				}
				else
				{
					nextButton.setText(getResources().getString(R.string.TravellerProfileInitializeActivity_btn_next));
				}


				if(position==1 )
				{
					redoButton.setImageDrawable(getResources().getDrawable(R.drawable.activity_guide_init_plus));
					skipButton.setVisibility(View.VISIBLE);
				}
				else
				{
					redoButton.setImageDrawable(getResources().getDrawable(R.drawable.activity_guide_init_redo));
					skipButton.setVisibility(View.GONE);
				}

				selectButton.setText(buttonTitles[position]);
			}
		});


		// Replace the pager's scroller to slow down page transitions
		try 
		{
			Field mScroller;
			// Reflection swaps `ViewPager`'s private `mScroller` for a scroller that takes 800 ms
			// per page change. If the field lookup or assignment fails, the stack trace is printed
			// and the pager keeps its default scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(  viewPager.getContext());

			scroller.setmDuration(800);
			mScroller.set(viewPager, scroller);
		} 
		catch (Exception e) 
		{

			e.printStackTrace();
		}


		// With swiping off, the user cannot leave the country or trip step except through the
		// buttons.
		viewPager.setPagingEnabled(false);

		// Only the country and trip pages require a choice; pages 2 to 4 show the next panel
		// straight away.
		itemSelected= new boolean[]{false,false,true,true,true};
		buttonTitles= new String[]{
				getResources().getString(R.string.TravellerProfileInitializeActivity_btn_title_select)
				,getResources().getString(R.string.TravellerProfileInitializeActivity_btn_title_add_destination)
				, "Blank"
				, "Blank"
				, "Blank"
		};

		selectButton=(Button) findViewById(R.id.select_button);
		nextButton= (Button) findViewById(R.id.next_button);
		skipButton= (Button) findViewById(R.id.skip_button);
		redoButton= (ImageButton) findViewById(R.id.redo_button);

		nextPanel= (LinearLayout) findViewById(R.id.panel_next);
		selectPanel= (LinearLayout) findViewById(R.id.panel_select);
		// Initial visibility matches page 0, which starts unselected and has no skip option.
		nextPanel.setVisibility(View.GONE);
		skipButton.setVisibility(View.GONE);

		selectButton.setOnClickListener(new ProfileInitTabClickListener(this));
		redoButton.setOnClickListener(new ProfileInitTabClickListener(this));
		
		nextButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Index 4 is the last page; on it, next ends the flow by submitting rather than
				// moving past the end.
				if (viewPager.getCurrentItem()==4)
				{
					submitProfile();
				}
				else
				{
					viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
				}
			}
		});

		fadeInAnimation= AnimationUtils.loadAnimation(this, R.anim.guide_init_fade_in);
		fadeOutAnimation= AnimationUtils.loadAnimation(this, R.anim.guide_init_fade_out);

		zoomInAnimation= AnimationUtils.loadAnimation(this, R.anim.traveller_init_zoom_in);

		// With fill-after off, a view returns to its normal state once the fade-out animation
		// ends.
		fadeOutAnimation.setFillAfter(false);

		countryPopup= new CountrySelector(this, this);
		datePopup= new TripDatePanel(this, this);
		tripPopup= new CitySelector(this, this);

        facebookId= sharedPreferences.getString("userFacebookId", "");
        firstName= sharedPreferences.getString("userFirstName", "");
        lastName= sharedPreferences.getString("userLastName", "");
        // The stored int is used as an ordinal into `Gender.values()`; the default 0 picks the
        // first constant, and an out-of-range value throws.
        gender= Gender.values()[sharedPreferences.getInt("userGender", 0)];
        birthday= sharedPreferences.getString("userBirthday", "");
        email= sharedPreferences.getString("userEmail", "");
		
	}
	
	/**
	 * Sends the on-screen back button through the same popup-then-page logic as the hardware back
	 * key.
	 */
	public void btnBackOnClick(View view)
	{
		onBackPressed();	
	}
	
	/**
	 * `country` must already be chosen on the country page, since its id is read here without a
	 * check.
	 */
	final void submitProfile()
	{
		if(progressBar!=null)
		{
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
		}
		Traveller traveller= new Traveller();

		traveller.setTravellerFirstname(firstName);
		traveller.setTravellerLastname(lastName);
		traveller.setFacebookAccountName(facebookId);
		traveller.setCountry(country.getId());
		traveller.setGender(gender);
        traveller.setUserEmail(email);
        traveller.setTextBiography("");

        // The birthday must be in `MM/dd/yyyy` form. An empty or unparsable value throws inside
        // the try, and the traveller is sent with no date of birth.
        SimpleDateFormat sdf= new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		
		try 
		{
            traveller.setDateOfBirth(sdf.parse(birthday));
		}
		catch (Exception e)
		{
			
		}
		
		new TravellerProfileSaveTask(this).execute(traveller);
	}

	
	/**
	 * Appends a named row to the trip list on page 1, marks that page as done and switches to the
	 * next panel. The first call also attaches the row-removal listener, guarded by
	 * `listenerAttached` so it is attached only once.
	 */
	final void addTripItem(String name)
	{

		// This is show trip content;
		View tripView= pagerAdapter.getView(1);

		ListView view=(ListView)tripView.findViewById(R.id.trip_listview);
		AttractionListAdapter adapter= (AttractionListAdapter) view.getAdapter();

		if(listenerAttached)
		{
			listenerAttached= false;
			adapter.setOnRemoveItemListener(new OnRemoveItemListener()
            {

                @Override
                public void onRemoveItem(int position)
                {
                    // Removes the schedule at the same index as the removed list row.
                    schedules.remove(position);

                }
            });
		}

		adapter.addItem(name);
		itemSelected[1]=true;
		selectPanel.setVisibility(View.GONE);
		nextPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * On the trip page, a tap on the selector area closes any open date wheels.
	 */
	public void selectorViewOnClick(View view)
	{
		if(viewPager.getCurrentItem()==1)
		{
			datePopup.hideAllWheel();
		}


	}

	/**
	 * Skip is visible only on page 1, so in practice it moves from the trip page to page 2.
	 */
	public void btnSkipOnClick(View view)
	{
		viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
	}

	/**
	 * Shows the chosen country's name in the given page's `select_item` text, then marks that page
	 * selected and swaps to the next panel.
	 */
	public void PushSelectedItem(int position)
	{
		View tripView= pagerAdapter.getView(position);
		TextView   view=(TextView)tripView.findViewById(R.id.select_item);
		view.setText(country.getCountryName());
		view.setVisibility(View.VISIBLE);

		itemSelected[position]=true;
		selectPanel.setVisibility(View.GONE);
		nextPanel.setVisibility(View.VISIBLE);

	}

	/**
	 * Back closes open popups first, in a fixed order: country selector, then city selector (which
	 * reopens the date panel), then the date panel. Only when none is shown does it go back one
	 * page, and on page 0 it leaves the activity.
	 */
	@Override
	public void onBackPressed() 
	{

		if(countryPopup.isShown())
		{
			countryPopup.hide();
		}
		else if (tripPopup.isShown())
		{
			tripPopup.hide();
			datePopup.show();
		}
		else if (datePopup.isShown())
		{
			datePopup.hide();
		}
		else
		{
			if(viewPager.getCurrentItem()==0)
			{
				super.onBackPressed();
			}
			else
			{
				viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
			}

		}
	}

    /**
     * Stays true until the first `addTripItem` call attaches the remove listener.
     */
    private boolean listenerAttached = true;
    private SharedPreferences sharedPreferences;
    private String facebookId;
    private String firstName;
    private String lastName;
    private Gender gender;
    private String birthday;
    private String email;
}
