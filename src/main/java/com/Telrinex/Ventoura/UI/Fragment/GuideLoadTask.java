/*
 * Fetches guide cards on a background thread, using the user's saved settings and the parent's
 * city. Back on the main thread, it refills or empties the card stack when that stack is nearly
 * used up, then hides the loading spinner.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.os.AsyncTask;
import android.view.View;

class GuideLoadTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Instantiates a new guide load task.
     *
     * @param parent the parent
     */
    GuideLoadTask(final GuideVentouringFragment parent) {
        this.parent = parent;
    }

    final GuideVentouringFragment parent;

    @Override
    protected Integer doInBackground(Void... params) {
        return parent.ventouraService.getGuideVentouraListFromServer(
                parent.guideVFunctionSettingsService.loadGuideVFunctionSettings(parent.userId), parent.city);
    }

    @Override
    protected void onPostExecute(final Integer result) {
        final int itemCount = parent.cardAdapter.getCount() + parent.cardContainer.getRemainingCount();
        // Acts only when at most one card is left; for example, one in the adapter and none
        // remaining gives 1.
        if (itemCount <= 1) {
            if (result > 0) {
                parent.reloadCardsFromDb();
            } else {
                parent.showOutOfUser();
            }
        }
        parent.loadingProgressBar.setVisibility(View.GONE);
        parent.loadCardsTask = null;
    }

}
