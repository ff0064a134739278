/*
 * Runs a ten-page setup wizard in which a guide picks a city, tour type, price, payment method,
 * tour length, attractions and a biography, passes three closing pages, and then saves the
 * profile. The pages sit in a pager that moves only through the next, skip and back handlers.
 * onPageSelected chooses between the select panel and the next panel from pageCompleted, which
 * PushSelectedItem and setAttractionItem set once a page has a value. saveProfile combines the
 * form fields with login data read from shared preferences into a Guide and hands it to
 * SaveGuideProfileTask.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.Telrinex.Ventoura.Entity.Guide;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.UI.View.FixedSpeedScroller;
import com.Telrinex.Ventoura.UI.View.SlidingPageViewPager;
import com.Telrinex.Ventoura.UI.adapter.AttractionListAdapter;
import com.Telrinex.Ventoura.UI.adapter.OnRemoveItemListener;
import com.Telrinex.Ventoura.UI.adapter.ViewPagerFragmentAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuideProfileInitializeActivity extends BaseActivity {

	ViewPagerFragmentAdapter pagerAdapter;
	SlidingPageViewPager pager;
	private List<View> pageViews;
	private CirclePageIndicator pageIndicator;
	String[] pageTitles;
	
	Button selectButton;
	Button nextButton;
	Button skipButton;
	ImageButton redoButton;
	Button cityNotHereButton;
	 
	LinearLayout selectPanel;
	LinearLayout nextPanel;
	
	/**
	 * One flag per pager position; when a page is selected, true shows the next panel instead of
	 * the select panel. Positions 7 to 9 start true because those pages take no input.
	 */
	boolean[] pageCompleted;
	
	// panels
	CityPanel cityPanel;
	TourTypeSelectorPanel tourTypePanel;
	TimeSelectorPanel pricePanel;
	PriceSelectorPanel paymentPanel;
	PaymentSelectorPanel timePanel;
	SlidingPanel attractionsPanel;
	SlidingPanel aboutMePanel;
	
	// form result
	City city;
	/**
	 * saveProfile sends these defaults as they are when they are never set: price 0, tour type -1,
	 * length 0 and payment CARD.
	 */
	int tourPrice = 0;
	int tourType = -1;
	int tourLength = 0;
	PaymentMethod paymentMethod = PaymentMethod.CARD;
	
	String biography;
	
	String additionalNotes;
	
	private CityNotFoundDialog cityNotFoundDialog;
	
	private View progressBar;
	
	private SharedPreferences prefs;
	private String facebookId;
	private String firstName;
	private String lastName;
	private Gender gender;
	private String email;
	private String birthday;
	
	/**
	 * True until setAttractionItem first runs; that call sets it to false, so the remove listener
	 * is installed on the attraction adapter only once.
	 */
	private boolean listenerAttached = true;
	
	/**
	 * Filled only in saveProfile, from the adapter of the attraction list on page 5.
	 */
	private List<String> attractions = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_profile_initialize);

		progressBar = (View) findViewById(R.id.fragment_progress_bar_whole_screen);
		progressBar.setVisibility(View.GONE);
		
		pageViews = new ArrayList<View>();
		
		LayoutInflater layoutInflater = getLayoutInflater();
		// The order of inflation fixes the page positions: 0 city, 1 tour type, 2 price, 3
		// payment, 4 time, 5 attractions, 6 about me, and 7 to 9 the closing pages.
		// onPageSelected, pageCompleted, pageTitles and saveProfile all index by these positions.
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_city, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_tour_type, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_price, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_payment, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_time, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_attraction, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_aboutme, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_ventoura, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_chat, null));
		pageViews.add(layoutInflater.inflate(R.layout.fragment_guide_init_bookings, null));
		
		pagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), pageViews);
		pager = (SlidingPageViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps every page's view built while it is off screen, so
		// PushSelectedItem and saveProfile can look up views on any page.
		pager.setOffscreenPageLimit(pageViews.size());
		
		pageIndicator = (CirclePageIndicator) findViewById(R.id.vp_indicator);
		pageIndicator.setFillColor(0xFFFFFFFF);
		pageIndicator.setStrokeColor(0);
		pageIndicator.setPageColor(0xFFFFFFFF, 70);
		pageIndicator.setViewPager(pager);
		pageIndicator.notifyDataSetChanged();
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		pageIndicator.setLayoutParams(lp);
		pageIndicator.postInvalidate();
		
		// Registered on the indicator rather than the pager, because setViewPager makes the
		// indicator the pager's listener and it forwards page events here. The callback reads
		// pageCompleted, pageTitles and the buttons, which are assigned later in onCreate, so no
		// page may be selected before onCreate ends.
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
			}
			
			@Override
			public void onPageSelected(int position) {
				if (pageCompleted[position]) {
					nextPanel.setVisibility(View.VISIBLE);
					selectPanel.setVisibility(View.GONE);
				} else {
					selectPanel.setVisibility(View.VISIBLE);
					nextPanel.setVisibility(View.GONE);
				}
				// From position 7 on there is no answer to redo, so the redo button is hidden.
				if (position >= 7) {
					redoButton.setVisibility(View.GONE);
				} else {
					redoButton.setVisibility(View.VISIBLE);
				}
				if (position == 0) {
					cityNotHereButton.setVisibility(View.VISIBLE);
				} else {
					cityNotHereButton.setVisibility(View.GONE);
				}
				// Page 5 shows a plus icon and page 6 an edit icon, and only these two pages show
				// skip; every other page shows the redo icon.
				if (position == 5) {
					redoButton.setImageDrawable(getResources().getDrawable(R.drawable.activity_guide_init_plus));
					skipButton.setVisibility(View.VISIBLE);
				} else if (position == 6) {
					redoButton.setImageDrawable(getResources().getDrawable(R.drawable.activity_guide_init_edit));
					skipButton.setVisibility(View.VISIBLE);
				} else {
					redoButton.setImageDrawable(getResources().getDrawable(R.drawable.activity_guide_init_redo));
					skipButton.setVisibility(View.GONE);
				}
				// On the last page the next button reads as the start button, matching the click
				// handler that saves on position 9.
				if (position == 9) {
					nextButton.setText(getResources().getString(R.string.GuideProfileInitializeActivity_btn_start_app));
				} else {
					nextButton.setText(getResources().getString(R.string.GuideProfileInitializeActivity_btn_next));
				}
				
				// pageTitles needs one entry per page, so it must grow whenever pageViews does.
				selectButton.setText(pageTitles[position]);
			}
		});
		
		// replace the pager's scroller to slow down page transitions
		try {
			Field mScroller;
		    // Swaps ViewPager's private scroller, looked up by the field name "mScroller", for one with an
		    // 800 ms duration. If the field is missing, the exception is printed and the default
		    // speed stays.
		    mScroller = ViewPager.class.getDeclaredField("mScroller");
		    mScroller.setAccessible(true);
		    FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext());
		    scroller.setmDuration(800);
		    mScroller.set(pager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		pager.setPagingEnabled(false);
		
		pageCompleted = new boolean[] {false, false, false, false, false, false, false, true, true, true};
		
		pageTitles = new String[] {getResources().getString(R.string.GuideProfileInitializeActivity_btn_title_select_city),
								   getResources().getString(R.string.GuideProfileInitializeActivity_btn_title_select_tour_type), 
								   getResources().getString(R.string.GuideProfileInitializeActivity_btn_title_select_tour_price),
								   getResources().getString(R.string.GuideProfileInitializeActivity_btn_title_select_payment),
								   getResources().getString(R.string.GuideProfileInitializeActivity_btn_title_set_tour_length),
								   getResources().getString(R.string.GuideProfileInitializeActivity_btn_title_add_highlight),
								   getResources().getString(R.string.GuideProfileInitializeActivity_btn_title_add_bio),
								   "Blank",
								   "Blank",
								   "Blank"};
		
		selectButton = (Button) findViewById(R.id.select_button);
		nextButton = (Button) findViewById(R.id.next_button);
		skipButton = (Button) findViewById(R.id.skip_button);
		redoButton = (ImageButton) findViewById(R.id.redo_button);
		
		nextPanel = (LinearLayout) findViewById(R.id.panel_next);
		selectPanel = (LinearLayout) findViewById(R.id.panel_select);
		cityNotHereButton = (Button) findViewById(R.id.btn_activity_guide_profile_initialize_city_not_here);
		
		// Page 0 starts with no value, so at first only the select panel is visible.
		nextPanel.setVisibility(View.GONE);
		skipButton.setVisibility(View.GONE);
		
		selectButton.setOnClickListener(new PanelButtonClickListener(this));
		redoButton.setOnClickListener(new PanelButtonClickListener(this));
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On position 9 the button saves instead of advancing, so this handler never moves
				// the pager past the last page.
				if (pager.getCurrentItem() == 9) {
					saveProfile();
				} else {
					pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				}
			}
		});
		
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.guide_init_fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.guide_init_fade_out);
		// With fill-after off, the view returns to its normal look when the fade-out ends instead
		// of staying faded.
		fadeOutAnimation.setFillAfter(false);
		
		cityPanel = new CityPanel(this, this);
		tourTypePanel = new TourTypeSelectorPanel(this, this);
		pricePanel = new TimeSelectorPanel(this, this);
		paymentPanel = new PriceSelectorPanel(this, this);
		timePanel = new PaymentSelectorPanel(this, this);
		attractionsPanel = new SlidingPanel(this, 40, 0);
		attractionsPanel.initialAttractionsListeners();
		aboutMePanel = new SlidingPanel(this, 1500, 1);
		aboutMePanel.initialAboutMeListeners();
		
		cityNotFoundDialog = new CityNotFoundDialog(this, this);
		
		// Reads the login session. A missing key falls back to an empty string, and saveProfile
		// then sends that string as it is.
		prefs = this.getSharedPreferences("loginSessionVentouraSharedReference", MODE_PRIVATE);
		facebookId = prefs.getString("userFacebookId", "");
		firstName = prefs.getString("userFirstName", "");
		lastName = prefs.getString("userLastName", "");
		// The stored int is used as an index into Gender.values(): it is 0 when absent, and a
		// value outside the enum's range throws ArrayIndexOutOfBoundsException.
		gender = Gender.values()[prefs.getInt("userGender", 0)];
		email = prefs.getString("userEmail", ""); 
		birthday = prefs.getString("userBirthday", "");
		
	}
	
	public void selectorViewOnClick(View view) {
		/* do nothing */
	}
	
	/**
	 * Shows the full-screen progress bar, builds a Guide from the login data and the form fields,
	 * and hands it to SaveGuideProfileTask. In this activity it is called only from the next
	 * button on position 9.
	 */
	final void saveProfile() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.bringToFront();
		}
		
		Guide guide = new Guide();
		guide.setGuideFirstname(firstName);
		guide.setGuideLastname(lastName);
		guide.setFacebookAccountName(facebookId);
		// When no city was chosen, both the city id and the country id go out as -1.
		if (city != null) {
			guide.setCity(city.getId());
			guide.setCountry(city.getCountryId());
		} else {
			guide.setCity(-1);
			guide.setCountry(-1);
		}
		guide.setGender(gender);
		guide.setUserEmail(email);
		guide.setTourPrice(tourPrice);
		guide.setTourLength(tourLength);
		guide.setTourType(tourType);
		guide.setMoneyType(-1);
		guide.setTextBiography(biography);
		guide.setPaymentMethod(paymentMethod);
		// The birthday must be in MM/dd/yyyy form. An empty or malformed value throws, the
		// exception is swallowed, and the date of birth stays unset.
		SimpleDateFormat oSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		try {
			guide.setDateOfBirth(oSDF.parse(birthday));
		} catch (Exception e) {
			//Do nothing
		}
		// Attractions come from the adapter of the list on page 5, not from the attractions field,
		// so items added or edited through setAttractionItem are included.
		AttractionListAdapter attractionListAdapter = (AttractionListAdapter) ((ListView) pagerAdapter.getView(5).findViewById(R.id.attr_listview)).getAdapter();
		attractions = attractionListAdapter.getAttrList();
		guide.setTourAttractions(attractions);
		
		new SaveGuideProfileTask(this).execute(guide);
	}
	
	//attrNo == -1 means need to add a attraction
	final void setAttractionItem(String item, int attrNo) {
		// An attrNo of -1 appends the item; any other value replaces the item at that index. The
		// first call also installs a remove listener whose body is empty.
		AttractionListAdapter attractionListAdapter = (AttractionListAdapter) ((ListView) pagerAdapter.getView(5).findViewById(R.id.attr_listview)).getAdapter();
		if (listenerAttached) {
			listenerAttached = false;
			attractionListAdapter.setOnRemoveItemListener(new OnRemoveItemListener() {
				
				@Override
				public void onRemoveItem(int position) {
					// Do nothing
					
				}
			});
		}
		if (attrNo == -1) {
			attractionListAdapter.addItem(item);
		} else {
			attractionListAdapter.setItem(item, attrNo);
		}
		// Adding or editing an attraction marks page 5 complete, so the next panel replaces the
		// select panel.
		pageCompleted[5] = true;
		selectPanel.setVisibility(View.GONE);
		nextPanel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows a chosen value on the page at pagePos. A non-empty item marks that page complete and
	 * shows the next panel. An empty item only hides the text, and a page already marked complete
	 * stays complete.
	 */
	public void PushSelectedItem(int pagePos, String item) {
		TextView itemView = (TextView) pagerAdapter.getView(pagePos).findViewById(R.id.select_item);
		if (item.length() > 0) {
			itemView.setText(item);
			itemView.setVisibility(View.VISIBLE);
			pageCompleted[pagePos] = true;
			selectPanel.setVisibility(View.GONE);
			nextPanel.setVisibility(View.VISIBLE);
		} else {
			itemView.setText(item);
			itemView.setVisibility(View.GONE);
		}
	}
	
	public void btnBackOnClick(View v) {
		onBackPressed();
	}
	
	public void btnIsnthereOnClick(View v) {
		cityNotFoundDialog.show();
	}
	
	public void btnSkipOnClick(View v) {
		// Moves forward one page without marking the current page complete; the skip button is
		// visible only on pages 5 and 6.
		pager.setCurrentItem(pager.getCurrentItem() + 1, true);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the first shown panel in this fixed order, then the city-not-found
		// dialog. Only when none is open does it step the pager back one page, or leave the
		// activity from page 0.
		if (cityPanel.isShown()) {
			cityPanel.hide();
		} else if (tourTypePanel.isShown()) {
			tourTypePanel.hide();
		} else if (pricePanel.isShown()) {
			pricePanel.hide();
		} else if (paymentPanel.isShown()) {
			paymentPanel.hide();
		} else if (attractionsPanel.isShown()) {
			attractionsPanel.hide();
		} else if (aboutMePanel.isShown()) {
			aboutMePanel.hide();
		} else if (timePanel.isShown()) {
			timePanel.hide();
		} else if (cityNotFoundDialog.isShown()) {
			cityNotFoundDialog.hide();
		} else {
			if (pager.getCurrentItem() == 0) {
				super.onBackPressed();
			} else {
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			}
		}
	}
	
	/**
	 * Both animations are loaded in onCreate before any panel is constructed.
	 */
	Animation fadeInAnimation, fadeOutAnimation;
}
