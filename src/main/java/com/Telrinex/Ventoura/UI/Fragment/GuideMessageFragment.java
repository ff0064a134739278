/*
 * Lists the guide's matched contacts, opens a conversation when one is tapped, and offers deletion
 * of a match through an action popup and a confirmation dialog. Matches are fetched from the
 * server when the view is built, and reloaded from the local database by a background task when
 * the fragment is shown, when it resumes after a conversation flagged a change, and on
 * match-update or incoming-message broadcasts. A status line tracks network and IM connection
 * state. Receivers pair with lifecycle calls: match updates from onStart to onDestroy, messages
 * and connection status from onResume to onPause. selectedMatch, set by onItemClick, is the shared
 * state that the menu and dialog handlers read.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.DeleteContactRequest;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideLoadMatchesRequest;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.UI.Activity.GuideConversationActivity;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.ActionItem;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;
import com.Telrinex.Ventoura.UI.adapter.MatchListAdapter;
import com.Telrinex.Ventoura.Util.DeviceStatusCheckerUtil;
import android.app.Dialog;
import android.widget.Button;
import com.Telrinex.Ventoura.UI.View.OnActionItemClickListener;
import com.Telrinex.Ventoura.UI.View.OnDismissCallback;

public class GuideMessageFragment extends ShowableFragment  implements AdapterView.OnItemClickListener
{
    ListView listView;
    
    MatchListAdapter listAdapter=null;
	
    MatchRepository matchService;
    /**
     * Server-side id of the signed-in guide, read in onCreate; it is -1 if the session preferences
     * have none.
     */
    long userId;
    
    /**
     * Background database load; while this field is non-null, loadMatchesFromDB starts no new
     * task.
     */
    LoadMatchesTask matchesLoadTask;
    /**
     * Closed in onDestroy if it is still open.
     */
    Cursor cursor;
    
    GuidePortalActivity activity;
    LocalBroadcastManager broadcastManager;
    
    QuickActionPopup actionMenu;
    
    View noMatchView;
    private View noMatchGoVentouraLayout;
    private TextView titleText;
    
    View progressBar;
    
    /**
     * Match that the popup actions and the delete dialog act on; those handlers call it without a
     * null check, so it must be set before they run.
     */
    JSONMatch selectedMatch;

    
    /**
     * Picks the status text: a network-error message when the device has no network, a connecting
     * message when the IM connection or its user is missing, and an empty string once connected.
     * The no-network branch writes to titleText unchecked, so this must only run after
     * onCreateView.
     */
    final void updateStatus()
    {
        if (!DeviceStatusCheckerUtil.isNetworkActivated(activity))
        {
            titleText.setText(getResources().getString(R.string.GuideMessageFragment_network_error));
        }
        else if (titleText != null)
        {
            if (ServiceProvider.connection==null ||
                    ServiceProvider.connection.getUser()==null)
            {
                titleText.setText(getResources().getString(R.string.GuideMessageFragment_connecting_status));
            }
            else
            {
                titleText.setText("");
            }
        }
    }
    
    /**
     * Refuses with a long toast when any booking links this traveller and guide. Otherwise it
     * shows the progress bar and sends a delete request, with the guide as requester and the
     * traveller as target; the outcome goes to GuideMessageRequestListener.
     */
    final void deleteContact(long targetUserId)
    {
        if (ServiceProvider.getTravellerBookingScheduleService(activity).hasBookingsByTravellerGuidePair(targetUserId, this.userId))
        {
            Toast.makeText(activity, 
                    getResources().getString(R.string.GuideMessageFragment_delete_fail_has_book), 
                    Toast.LENGTH_LONG)
            .show();
        }
        else
        {
            if (progressBar != null)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
            
            DeleteContactRequest request = new DeleteContactRequest(activity, UserRole.GUIDE, this.userId, UserRole.TRAVELLER, targetUserId);
            activity.getSpiceManager().execute(request, new GuideMessageRequestListener(this));
        }
        
        
    }
    
    /**
     * Action ids added here must match the cases in ActionMenuClickListener, which decides what
     * each id does.
     */
    private void setupActionMenu()
    {
        actionMenu=new QuickActionPopup(this.activity);
        // Action id 2 is the delete entry. ActionMenuClickListener maps id 2 to the confirmation
        // dialog.
        ActionItem item=new ActionItem(2, getResources().getString(R.string.GuideMessageFragment_delete_match_pop_menu));
        actionMenu.addActionItem(item);
        actionMenu.setOnActionItemClickListener(new ActionMenuClickListener(this));
        
        actionMenu.setOnDismissListener(new ActionMenuDismissListener(this));
    }

    private void loadMatchesFromServer() {
        final GuideLoadMatchesRequest loadMatchesRequest =new GuideLoadMatchesRequest(activity, this.userId);
        activity.getSpiceManager().execute(loadMatchesRequest, new MatchUpdateRequestListener(this));
    }
    
    /**
     * Guarded by matchesLoadTask: once a task object exists, repeated calls from show, resume and
     * the broadcasts start no other task.
     */
    public void loadMatchesFromDB()
    {
        if(matchesLoadTask==null){
            matchesLoadTask = new LoadMatchesTask(this);
            matchesLoadTask.execute();
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        this.activity = (GuidePortalActivity)getActivity();
        // Repository used both to decode cursor rows into matches and to pin a match to the top.
        this.matchService=ServiceProvider.getMatchService(activity);
        this.broadcastManager = LocalBroadcastManager.getInstance(activity);
        SharedPreferences sp = activity.getSharedPreferences("loginSessionVentouraSharedReference",Context.MODE_PRIVATE);
        this.userId = sp.getLong("userIdInServer", -1);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) 
    {
		super.onCreateView(inflater, container, savedInstanceState);
		
        View view = inflater.inflate(R.layout.fragment_guide_message, container, false);
		
        this.noMatchView = view.findViewById(R.id.fragment_guide_message_no_match);
        // The link is looked up inside noMatchView, so the layout must contain that view or this
        // line throws.
        this.noMatchGoVentouraLayout = this.noMatchView.findViewById(R.id.fragment_guide_message_no_match_go_ventoura_ly);
        this.noMatchGoVentouraLayout.setOnClickListener(new GuideMessageSwitchListener(this));
        
		this.titleText = (TextView)view.findViewById(R.id.title_text);
        this.listView = (ListView)view.findViewById(R.id.lv_guide_message);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new GuideMessageLongClickListener(this));
	      
        this.progressBar=view.findViewById(R.id.fragment_progress_bar_whole_screen);
        setupActionMenu(); 
		
        // The layout may lack the progress bar, hence this null check and the same check in
        // deleteContact.
        if(this.progressBar!=null)
        {
            this.progressBar.setVisibility(View.VISIBLE);
        }

        // Server load on each view creation; the results arrive in MatchUpdateRequestListener.
        this.loadMatchesFromServer();
        
        return view;
	}
	
	@Override
	public void onDestroy()
	{
		// Removes the receiver registered in onStart; the two receivers registered in onResume
		// were already removed in onPause.
		broadcastManager.unregisterReceiver(matchUpdateReceiver);
        if(matchesLoadTask!=null)
        {
            // Cancels a pending or running database load, allowing it to be interrupted, so it
            // does not continue after the fragment is destroyed.
            matchesLoadTask.cancel(true);
        }
        
        if (cursor!=null && !cursor.isClosed())
        {
            cursor.close();
        }
        
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) 
	{
        // List items are cursor rows, so the adapter item is cast to a Cursor and decoded into a
        // JSONMatch, which later handlers reuse.
        this.selectedMatch = this.matchService.getMatchFromCursor((Cursor)a.getItemAtPosition(position));
        
		Intent intent =new Intent(activity, GuideConversationActivity.class);
        intent.putExtra("currentChattingPartnerID", this.selectedMatch.getUserId());
        intent.putExtra("currentChattingPartnerName", this.selectedMatch.getUserFirstname());
        intent.putExtra("currentChattingPartnerRole", this.selectedMatch.getUserRole().getNumVal());
        // The IM account name prefixes the id by role, so a traveller with id 42 becomes t_42 and
        // a guide with id 42 becomes g_42.
        intent.putExtra("currentChattingPartnerIMAccountName", this.selectedMatch.getUserRole()==UserRole.GUIDE?"g_"+ this.selectedMatch.getUserId():"t_"+ this.selectedMatch.getUserId());
		startActivity(intent);
		
        // refresh the last message info to show gray
        View itemView= listView.getChildAt(position - listView.getFirstVisiblePosition());
        // getChildAt counts only visible rows, so the index is taken relative to the first visible
        // row: position 7 with first visible 5 gives child 2.
        int gray=activity.getResources().getColor(R.color.gray);
        ((TextView)itemView.findViewById(R.id.tv_message_list_time)).setTextColor(gray);
        ((TextView)itemView.findViewById(R.id.tv_message_list_unread)).setTypeface(null,Typeface.NORMAL);
        ((TextView)itemView.findViewById(R.id.tv_message_unread_number_tips)).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onPause() 
	{
        super.onPause();
		
		// Pairs with the registrations in onResume, so these two receivers act only while the
		// fragment is in the foreground.
		broadcastManager.unregisterReceiver(incomingMessageReceiver);
		this.broadcastManager.unregisterReceiver(this.connectionStatusReceiver);
	}
	
	@Override
	public  void onResume()
	{
		super.onResume();
		this.broadcastManager.registerReceiver(
                this.incomingMessageReceiver,
                new IntentFilter("INCOMING_MESSAGE_NOTICE_MESSAGE_LIST"));
		
        this.broadcastManager.registerReceiver(
                this.connectionStatusReceiver, 
                new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.VENTOURA_IM_CONNECTION_STATUS_CHANGED_EVENT"));
        
        // Static flag shared with the conversation activity; clearing it after the reload stops
        // later resumes from reloading until the flag is set again.
        if (GuideConversationActivity.matchesUpdated)
        {
            this.loadMatchesFromDB();
            GuideConversationActivity.matchesUpdated=false;
        }
	}
	
	@Override
	public void onShow() 
	{
		super.onShow();
		
		// Each show reloads the list from the database and refreshes the status line.
		this.loadMatchesFromDB();
		this.updateStatus(); 
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		// Match-update broadcasts are handled from start until destroy, a longer span than the
		// foreground-only receivers.
		broadcastManager.registerReceiver(this.matchUpdateReceiver, 
                new IntentFilter("com.Telrinex.Ventoura.BroadcastConstant.Messages.USER_LOCAL_MATCH_UPDATED_ACTION"));
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
	/**
	 * Created at construction, so the same receiver instance registered in a lifecycle method is
	 * the one later unregistered.
	 */
	private BroadcastReceiver matchUpdateReceiver = new MatchUpdateReceiver(this);
	
	private BroadcastReceiver connectionStatusReceiver = new ConnectionStatusReceiver(this);
	
	private BroadcastReceiver incomingMessageReceiver = new IncomingMessageReceiver(this);
	
	
	/**
	 * On a local match-update broadcast, reloads the list from the database.
	 */
	static class MatchUpdateReceiver extends BroadcastReceiver
	{
		final GuideMessageFragment fragment;

		MatchUpdateReceiver(GuideMessageFragment fragment)
		{
			this.fragment=fragment;
		}

		public void onReceive(Context context, Intent intent)
		{
			this.fragment.loadMatchesFromDB();
		}
	}

	/**
	 * On each connection-status broadcast, recomputes the status text.
	 */
	static class ConnectionStatusReceiver extends BroadcastReceiver
	{
		final GuideMessageFragment fragment;

		ConnectionStatusReceiver(GuideMessageFragment fragment)
		{
			this.fragment=fragment;
		}

		public void onReceive(Context context, Intent intent)
		{
			this.fragment.updateStatus();
		}
	}

	/**
	 * On each incoming-message notice, reloads the list from the database.
	 */
	static class IncomingMessageReceiver extends BroadcastReceiver
	{
		final GuideMessageFragment fragment;

		IncomingMessageReceiver(GuideMessageFragment fragment)
		{
			this.fragment=fragment;
		}

		public void onReceive(Context context, Intent intent)
		{
			this.fragment.loadMatchesFromDB();
		}
	}

	static class ActionMenuClickListener implements OnActionItemClickListener
	{
		final GuideMessageFragment fragment;

		ActionMenuClickListener(GuideMessageFragment fragment)
		{
			this.fragment = fragment;
		}

		/**
		 * Action 1 pins the selected match to the top for this guide and traveller pair, then
		 * reloads. Action 2 leaves the switch and falls through to the confirmation dialog, and
		 * any other id returns. setupActionMenu adds only id 2.
		 */
		public void onItemClick(QuickActionPopup source, int position, int actionId)
		{
			switch (actionId)
			{
				default:
					return;
				case 1:
					this.fragment.matchService.setStickyToTop(this.fragment.userId, UserRole.GUIDE.getNumVal(), this.fragment.selectedMatch.getUserId(), UserRole.TRAVELLER.getNumVal());
					this.fragment.loadMatchesFromDB();
					return;
				case 2:
			}
			// The dialog body is the selected match's first name placed between two resource
			// strings.
			final Dialog dialog = new Dialog(this.fragment.activity, R.style.custom_dialog);
			dialog.setContentView(R.layout.dialog_content_confirm_cancel);
			dialog.setTitle(this.fragment.getResources().getString(R.string.GuideMessageFragment_delete_match_confirm_title));
			((TextView)dialog.findViewById(R.id.dialog_content)).setText(this.fragment.getResources().getString(R.string.GuideMessageFragment_delete_match_confirm_content_1) + this.fragment.selectedMatch.getUserFirstname() + this.fragment.getResources().getString(R.string.GuideMessageFragment_delete_match_confirm_content_2));
			((Button)dialog.findViewById(R.id.ok_btn)).setOnClickListener(new DeleteConfirmListener( this, dialog));
			((Button)dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new DeleteCancelListener( this, dialog));
			if (!dialog.isShowing())
				dialog.show();
		}

		static class DeleteConfirmListener implements View.OnClickListener
		{
			final ActionMenuClickListener owner;
			final Dialog dialog;

			DeleteConfirmListener(ActionMenuClickListener owner, Dialog dialog)
			{
				super();
				this.owner=owner;
				this.dialog=dialog;
			}

			public void onClick(View v)
			{
				// Deletes whichever match selectedMatch holds at click time, then closes the
				// dialog without waiting for the request's outcome.
				this.owner.fragment.deleteContact(this.owner.fragment.selectedMatch.getUserId());

				this.dialog.dismiss();
			}
		}

		static class DeleteCancelListener implements View.OnClickListener
		{
			final ActionMenuClickListener owner;
			final Dialog dialog;

			DeleteCancelListener(ActionMenuClickListener owner, Dialog dialog)
			{
				super();
				this.owner=owner;
				this.dialog=dialog;
			}

			public void onClick(View v)
			{
				this.dialog .dismiss();
			}
		}
	}

	/**
	 * Its onDismiss is empty, so dismissing the popup leaves selectedMatch unchanged.
	 */
	static class ActionMenuDismissListener implements OnDismissCallback
	{
		final GuideMessageFragment fragment;

		ActionMenuDismissListener(GuideMessageFragment fragment)
		{
			this.fragment=fragment;
		}

		public void onDismiss()
		{

		}
	}
}
