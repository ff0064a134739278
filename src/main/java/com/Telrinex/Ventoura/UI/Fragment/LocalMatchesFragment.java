/*
 * Keeps a list of matches in step with the local database. onCreate takes the host activity,
 * services and user id. onCreateView wires the row, popup and empty-view listeners, then starts
 * the first LoadGuideMatchesTask. Three things trigger a reload: the match-updated broadcast, the
 * incoming-message broadcast while resumed, and a static flag checked in onResume. Only one load
 * runs at a time, and the cursor left behind is closed in onDestroy.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.DeleteContactRequest;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerConversationActivity;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.View.ActionItem;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;
import com.Telrinex.Ventoura.UI.adapter.MessageListAdapter;

/**
 * List of guide matches read from the local database. It refreshes when matches change or a
 * message arrives, and a long-press menu deletes a match.
 */
public class LocalMatchesFragment extends Fragment{
	
	ListView listView;
	View progressBar;
	
	/**
	 * Registered in onStart and unregistered only in onDestroy, so it keeps reloading the list
	 * while the fragment is stopped.
	 */
	private BroadcastReceiver matchUpdatedReceiver = new GuideRefreshReceiver(this);
	
	/**
	 * Registered in onResume and unregistered in onPause, so new-message reloads happen only while
	 * the fragment is in front.
	 */
	private BroadcastReceiver incomingMessageReceiver = new GuideMessageReceiver(this);
	
	private View noMatchGoButtonLayout;
	
	View noMatchView;

	TravellerPortalActivity activity;
	
	// service
	MatchRepository matchService;
	
	private LocalBroadcastManager broadcastManager;

	long userId;

	/**
	 * Written by classes outside this file; onDestroy closes whichever cursor it holds last if it
	 * is still open.
	 */
	Cursor cursor;
	
	/**
	 * Non-null while a load is running. loadMatchesFromDB uses it to avoid a second load, and the
	 * task sets it back to null when done.
	 */
	LoadGuideMatchesTask loadTask;
	
	QuickActionPopup actionPopup;
	
	MessageListAdapter adapter = null;
	
	/**
	 * Set by a tap or long-press on a row; the delete confirmation and its message read it.
	 */
	JSONMatch selectedMatch;
	
	/**
	 * Action id 2 is the only item added, and GuidePopupItemListener dispatches on that id.
	 */
	private void setupActionPopup(){
		actionPopup = new QuickActionPopup(activity);
		// The label uses the local-match string, while TravellerMatchesFragment uses its own
		// traveller-match string for the same action.
		ActionItem deleteMatch = new ActionItem(2, this.getResources().getString(R.string.TravellerMessageFragment_delete_local_match_pop_menu));
		actionPopup.addActionItem(deleteMatch);
		
		actionPopup.setOnActionItemClickListener(new GuidePopupItemListener(this));
		actionPopup.setOnDismissListener(new GuidePopupDismissListener(this));
	}
	
	

	
	
	
	/**
	 * delete a match
	 */
	final void deleteMatch(UserRole partnerRole, long partnerId){
		// Stays visible until GuideDeleteRequestListener hides it on success or failure.
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
		// This user always takes part as UserRole.TRAVELLER here, and the partner's role and id
		// come from the caller.
		DeleteContactRequest request = new DeleteContactRequest(activity, UserRole.TRAVELLER, userId, partnerRole, partnerId);
		// The result goes to GuideDeleteRequestListener, which reloads the list only when the
		// server answers true.
		activity.getSpiceManager().execute(request, new GuideDeleteRequestListener(this));
	}
	
	
	/**
	 * Nothing is passed in, because every value comes from shared preferences and services in
	 * onCreate.
	 */
	public static LocalMatchesFragment newInstance(){
		return new LocalMatchesFragment();
	}

	
	public void loadMatchesFromDB(){
		
		// A call made while a load is running is dropped, not queued, so a change arriving
		// mid-load appears only at the next trigger.
		if( loadTask == null){
			// A new task is made for every load because an AsyncTask instance can execute only
			// once.
			loadTask = new LoadGuideMatchesTask(this);
			loadTask.execute();
		}
		
	}
	
	
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be TravellerPortalActivity, or this cast throws ClassCastException.
		activity = (TravellerPortalActivity) getActivity();
		
		// fetch service
		matchService = ServiceProvider.getMatchService(activity);
		// Local, in-process broadcasts only; both receivers are registered and unregistered on
		// this one manager.
		broadcastManager = LocalBroadcastManager.getInstance(activity);
		
		// Read once here, so a user id stored later is not seen by this fragment instance.
		SharedPreferences prefs = activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		// -1 when the login session holds no user id.
		userId = prefs.getLong("userIdInServer", -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The layout and its view ids are the same ones TravellerMatchesFragment inflates.
		View rootView = inflater.inflate(R.layout.fragment_traveller_message_sub, container, false);
		
		listView = (ListView) rootView.findViewById(R.id.lv_activity_traveller_message_sub);
		// Row taps and long presses go to listener classes that are handed this fragment and read
		// its fields.
		listView.setOnItemClickListener(new MatchClickListener(this));
		listView.setOnItemLongClickListener(new MatchLongClickListener(this));
		listView.setOnItemLongClickListener(new MatchLongClickListener(this));
		
		noMatchView = rootView.findViewById(R.id.fragment_traveller_message_no_match);
		
		// The go button is looked up inside noMatchView, so it can only be reached while the empty
		// view shows.
		noMatchGoButtonLayout = noMatchView.findViewById(R.id.fragment_traveller_message_no_match_go_ventoura_ly);
		
		noMatchGoButtonLayout.setOnClickListener(new GuideGoVentouraClickListener(this));
		
		// Stays hidden until the load task finds a missing or empty cursor.
		noMatchView.setVisibility(View.GONE);
		
		progressBar = rootView.findViewById(R.id.fragment_progress_bar_whole_screen);

		// Needs activity, so it has to run after onCreate has set it.
		setupActionPopup();
		
		// LoadGuideMatchesTask.onPostExecute hides this again.
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
		// load matched persons from the local database
		loadMatchesFromDB();
		
		return rootView;
	}
	

	@Override
	public void onDestroy() {
		// Pairs with the registration in onStart.
		broadcastManager.unregisterReceiver(matchUpdatedReceiver);
		// loadTask is non-null only while a load is in flight, because a finished task has already
		// reset it.
		if(loadTask != null){
			// A cancelled AsyncTask skips onPostExecute, so no views are touched after destroy.
			loadTask.cancel(true);
		}
		// The cursor backs the adapter, so it is closed here, when the fragment goes away.
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		super.onDestroy();
	}


	
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Undoes the onResume registration, so no new-message broadcast reloads the list until the
		// fragment resumes.
		broadcastManager.unregisterReceiver(incomingMessageReceiver);
	}





	@Override
	public void onResume() {
		super.onResume();
		// Only the message-list notice action reaches incomingMessageReceiver.
		IntentFilter filter = new IntentFilter("INCOMING_MESSAGE_NOTICE_MESSAGE_LIST");
		broadcastManager.registerReceiver(incomingMessageReceiver, filter);
		
		
		
		// Static flag on TravellerConversationActivity. It is cleared before reloading so each
		// setting causes one reload.
		if(TravellerConversationActivity.reloadGuideMatchList){
			TravellerConversationActivity.reloadGuideMatchList = false;
			loadMatchesFromDB();
		}
	}





	@Override
	public void onStart() {
		super.onStart();
		// From here on, match-updated broadcasts reach GuideRefreshReceiver until onDestroy.
		IntentFilter filter = new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION");
		broadcastManager.registerReceiver(matchUpdatedReceiver, filter);
		
	}
}
