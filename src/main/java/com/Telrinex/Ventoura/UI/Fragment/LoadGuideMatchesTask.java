/*
 * Loads the user's guide matches off the main thread and shows them in the fragment's list.
 * doInBackground swaps in a new cursor from the match service. onPostExecute then runs on the main
 * thread: it binds the cursor through a new adapter or shows the no-match view, hides the progress
 * bar, closes the replaced cursor and clears the fragment's loadTask reference.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.UI.adapter.MessageListAdapter;

class LoadGuideMatchesTask extends AsyncTask<Void, Void, Void> {

    final LocalMatchesFragment fragment;
    private Cursor previous;


    LoadGuideMatchesTask(LocalMatchesFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    protected Void doInBackground(Void... _void) {
        if(fragment.matchService != null){
            // The list still shows the open cursor: it is closed on the main thread once replaced.
            previous = fragment.cursor;
            fragment.cursor = fragment.matchService.getTravellerMatchListCursorFromDB(
                    fragment.userId,
                    UserRole.GUIDE);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void _void) {
        // A null, closed or zero-row cursor counts as no matches: the list keeps its current
        // adapter and only the empty view is shown.
        if(fragment.cursor != null && !fragment.cursor.isClosed() && fragment.cursor.getCount() > 0){
            fragment.adapter = new MessageListAdapter(fragment.activity, fragment.cursor, fragment.userId);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.noMatchView.setVisibility(View.GONE);
        }else{
            fragment.noMatchView.setVisibility(View.VISIBLE);
        }

        if(fragment.progressBar != null){
            fragment.progressBar.setVisibility(View.GONE);
        }
        // The close is skipped when no query ran, leaving previous null, or when the service
        // returned the same cursor object, which is still bound.
        if (previous != null && previous != fragment.cursor) {
            previous.close();
        }
        // Clearing the reference marks this load as finished on the fragment.
        fragment.loadTask = null;
    }
}
