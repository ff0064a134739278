/*
 * Fetches a new card list from the server using the traveller's stored settings. Afterwards, if
 * the deck is nearly empty, it loads cards when any arrived or shows the out-of-user view. It
 * always hides the loading bar and clears the fragment's loadTask.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.os.AsyncTask;
import android.view.View;

class VentouraListLoadTask extends AsyncTask<Void, Void, Integer>{

    final TravellerVentouringFragment fragment;

    VentouraListLoadTask(TravellerVentouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int num = fragment.ventouraService.getTravellerVentouraListFromServer(
                fragment.travellerVFunctionSettingsService.loadTravellerVFunctionSettings(fragment.userId));
        return num;
    }

    @Override
    protected void onPostExecute(Integer num) {
        //if the card list is empty, then reload it
        if (fragment.cardAdapter.getCount() + fragment.cardContainer.getRemainingCount() <= 1) {
            if(num>0)
                fragment.loadCards();
            else
                fragment.showOutOfUser();
        }

        fragment.loadingProgressBar.setVisibility(View.GONE);
        fragment.loadTask = null;
    }
}
