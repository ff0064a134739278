/*
 * Reloads the guide's match list. The database query runs in the background and swaps the
 * fragment's cursor. Then, on the main thread, the list gets a new adapter or the empty view is
 * shown, the progress bar is hidden and the replaced cursor is closed. Clearing matchesLoadTask at
 * the end marks that no load is running.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.UI.adapter.MatchListAdapter;

class LoadMatchesTask extends AsyncTask<Void, Void, Void> {

	final GuideMessageFragment fragment;
	private Cursor previous;

	LoadMatchesTask(GuideMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (fragment.matchService != null) {
			// The list still shows the open cursor: it is closed on the main thread once replaced.
			previous = fragment.cursor;
			fragment.cursor = fragment.matchService.getGuideMatchListCursorFromDB(fragment.userId);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// A null, closed or empty result shows the no-match view instead of a new list.
		if (fragment.cursor != null && !fragment.cursor.isClosed() && fragment.cursor.getCount() > 0) {
			fragment.listAdapter = new MatchListAdapter(fragment.activity, fragment.cursor, fragment.userId);
			fragment.listView.setAdapter(fragment.listAdapter);
			fragment.noMatchView.setVisibility(View.GONE);
		} else {
			fragment.noMatchView.setVisibility(View.VISIBLE);
		}
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}
		if (previous != null && previous != fragment.cursor) {
			previous.close();
		}
		fragment.matchesLoadTask = null;
	}
}
