/*
 * Lists the traveller's trips from local data and lets a long press delete one through a server
 * request. onCreate reads the host activity, user id and services. onCreateView wires the list,
 * empty view and popup, then starts the first TripsLoadTask. Loads run one at a time and are
 * triggered again by three local broadcasts that all go to a single receiver registered in
 * onStart. The fields trips and selectedPosition are the state shared with the listener classes
 * that receive this fragment.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.TravellerScheduleDeleteRequest;
import com.Telrinex.Ventoura.Ghost.guide.BookingScheduleService;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.View.ActionItem;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;
import com.Telrinex.Ventoura.UI.adapter.TripListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Fragment showing the traveller's previous bookings and schedules,
 * loaded from local data
 */

public class TravellerPreviousTripsFragment extends Fragment{
    
    
    // traveller id
    long userId;

    /**
     * Empty-state view holding the add-a-city link; updateEmptyState shows or hides it.
     */
    private View noTripView;

    // the UI View of the popup
    QuickActionPopup actionPopup;
    
    // the service to get local data
    BookingScheduleService bookingService;
    
    // the UI list view to show the trips
    ListView listView;
    
    // the adapter responsible for module view data in list view
    TripListAdapter adapter;
    
    // the local cache store the trips list
    List<Map<String, Object>> trips;
    
    // the UI to show loading view
    View progressView;
    
    // the async task to load trips from local database 
    TripsLoadTask tripsTask;
    
    // the selected item
    int selectedPosition;
    
    /**
     * One receiver serves all three update actions, so a single unregister removes it from every
     * one.
     */
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	/**
	 * updateReceiver is registered on this manager in onStart and removed from it in onDestroy.
	 */
	private LocalBroadcastManager broadcastManager;

    private View addCityView;

    /**
     * Set in onCreate from getActivity; the popup, services and the spice manager that runs the
     * delete request all come from it.
     */
    TravellerPortalActivity activity;
   
    
    /**
     * The empty view shows only for a loaded, empty list; a null list hides it.
     */
    final void updateEmptyState(){
        // For example, a loaded list of 0 maps shows the view, while a list of 3 maps, or a null
        // list before the first load, hides it.
        if (trips != null && trips.size() == 0){
        	noTripView.setVisibility(View.VISIBLE);
        }
        else{
        	noTripView.setVisibility(View.GONE);
        }

	}
    
    /**
     * Shows the progress view and sends the delete request; the result listener hides it again and
     * removes the row at selectedPosition.
     */
    final void deleteSchedule(long scheduleID){
    	// Null when the layout has no whole-screen progress bar, in which case the delete runs
    	// without a spinner.
    	if (progressView != null){
    		progressView.setVisibility(View.VISIBLE);
    	}

    	// userId is the value read in onCreate, or -1 if none was stored.
    	TravellerScheduleDeleteRequest request = new TravellerScheduleDeleteRequest(activity, userId, scheduleID);
    	activity.getSpiceManager().execute(request, new DeleteScheduleRequestListener(this));
    }
    

    private void setupPopup(){
    	// setup the UI popup menu
        ActionItem deleteAction = new ActionItem(
        		1, 
        		getResources().getString(R.string.TravellerMyTripFragment_pop_delete));
        
        // Delete, with id 1, is the only action this popup holds.
        actionPopup = new QuickActionPopup(activity);
        actionPopup.addActionItem(deleteAction);
        actionPopup.setOnActionItemClickListener(new PopupItemClickListener(this));	//set listener for action item clicked
        actionPopup.setOnDismissListener(new PopupDismissListener(this));//set dismiss listener for the popup
    }
    
    
    /**
     * Takes no arguments; the user id is read from shared preferences in onCreate.
     */
    public static TravellerPreviousTripsFragment newInstance() {
        TravellerPreviousTripsFragment fragment = new TravellerPreviousTripsFragment();
        
        return fragment;
    }
    
    /**
     * Starts a load only when none is running; requests that arrive during a load are dropped, not
     * queued.
     */
    public void loadTripsFromDB(){
    	if (tripsTask == null) {
    		// A fresh task is needed each time, since an AsyncTask instance executes only once.
    		tripsTask = new TripsLoadTask(this);
			tripsTask.execute();
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// The host must be a TravellerPortalActivity or this cast throws.
    	activity = (TravellerPortalActivity)getActivity();
    	// Same login-session store and key that the match and menu fragments read.
    	SharedPreferences sp = activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
    	// -1 when no user id has been stored.
    	userId = sp.getLong("userIdInServer", -1);
    	
    	// The same traveller booking schedule service that MenuFragment uses for the trip badge.
    	bookingService = ServiceProvider.getTravellerBookingScheduleService(activity);
    	broadcastManager = LocalBroadcastManager.getInstance(activity);
    }
    
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	
    	super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(
                R.layout.fragment_traveller_mytrip_sub, container, false);
        
        progressView = rootView.findViewById(R.id.fragment_progress_bar_whole_screen);
        // setup the trips list view
        listView = (ListView) rootView.findViewById(R.id.lv_activity_traveller_my_trip_sub);
        
        // Taps and long presses go to listener classes that receive this fragment and read its
        // fields.
        listView.setOnItemClickListener(new TripItemClickListener(this));

        listView.setOnItemLongClickListener(new TripLongClickListener(this));
        
        // The add-a-city link sits inside the empty view, so it is reachable only while the list
        // is empty.
        noTripView = rootView.findViewById(R.id.fragment_traveller_mytrip_no_trip);
        addCityView = noTripView.findViewById(R.id.fragment_traveller_my_trip_no_trip_add_a_city_ly);
        addCityView.setOnClickListener(new AddScheduleClickListener(this));
        
        // Hidden until a load finishes so the empty state does not show before data arrives.
        noTripView.setVisibility(View.GONE);
        
        // Shown while the first load runs; the layout may lack it, hence the null check.
        if (progressView != null){
        	progressView.setVisibility(View.VISIBLE);
        }
        
        // start the async task to load trips data
        loadTripsFromDB();
        // setupPopup needs activity, which onCreate has already set.
        setupPopup();
        
        // The popup is built after the load starts, but the task's main-thread callback cannot run
        // before this method returns, so the popup exists before any result arrives.
        return rootView;
    }
    
    
    @Override
    public void onDestroy(){
    	
    	// Removes the receiver from all three actions registered in onStart.
    	broadcastManager.unregisterReceiver(updateReceiver);
    	// Dropping the list first means any later reader sees null, which updateEmptyState treats
    	// as not empty.
    	trips = null;
    	if (tripsTask != null){
    		// A cancelled task gets onCancelled instead of onPostExecute, so its result is not
    		// bound to the list.
    		tripsTask.cancel(true);
    	}
    	super.onDestroy();
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    	// Each of these actions triggers loadTripsFromDB through the shared receiver, registered
    	// once however often the fragment starts.
    	broadcastManager.unregisterReceiver(updateReceiver);
    	// Registering the same receiver once per filter adds it to all three actions, and a single
    	// unregister removes it from all of them.
    	IntentFilter intentFilter;
		// reload the trips whenever matches, trips or bookings are updated locally
		intentFilter = new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
		broadcastManager.registerReceiver(updateReceiver, intentFilter);
		
		intentFilter = new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.AddTripActivity.USER_LOCAL_TRIP_UPDATED_ACTION");
		broadcastManager.registerReceiver(updateReceiver, intentFilter);
		
		intentFilter = new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Bookings.USER_LOCAL_BOOKINGS_UPDATED_ACTION");
		broadcastManager.registerReceiver(updateReceiver, intentFilter);
    }
    
}
