/*
 * Reloads the traveller's match list from the local database on a background thread and rebinds it
 * on the main thread. doInBackground swaps the fragment's cursor. onPostExecute then shows either
 * the empty view or a new MessageListAdapter, hides the progress bar, closes the replaced cursor
 * and clears the fragment's loadTask reference.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.adapter.MessageListAdapter;

class MatchListLoadTask extends AsyncTask<Void, Void, Void> {

	MatchListLoadTask(
			TravellerMatchesFragment matchFragment){
		super();
		this.fragment = matchFragment;
	}
	final TravellerMatchesFragment fragment;
	/**
	 * The cursor the list showed before this load, kept so it can be closed after the adapter
	 * switches.
	 */
	private Cursor previous;

	@Override
	protected Void doInBackground(Void... params) {
		if (fragment.matchService != null){
			// The list still shows the open cursor: it is closed on the main thread once replaced.
			previous = fragment.cursor;
			fragment.cursor = fragment.matchService.getTravellerMatchListCursorFromDB(fragment.userId, UserRole.TRAVELLER);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result){
		// A null, closed or empty cursor counts as no matches; the list keeps whatever adapter it
		// had.
		if (fragment.cursor == null || fragment.cursor.isClosed() || fragment.cursor.getCount() <= 0){
		    fragment.noMatchView.setVisibility(View.VISIBLE);
		}
		else{
			fragment.adapter = new MessageListAdapter(fragment.activity,
	                fragment.cursor, fragment.userId);

	        fragment.listView.setAdapter(fragment.adapter);
	        
	        fragment.noMatchView.setVisibility(View.GONE);
		}

		if (fragment.progressBar != null){
		    fragment.progressBar.setVisibility(View.GONE);
		}
		
		// Skips closing when the service returned the same cursor object, since the list is still
		// reading it.
		if (previous != null && previous != fragment.cursor) {
			previous.close();
		}
		fragment.loadTask = null;

	}

}
