/*
 * Handles a choice in the trips quick-action popup. For action id 1 it looks up the trip at the
 * fragment's selected position and, unless that entry is a booking, shows a confirmation dialog.
 * The dialog's OK button deletes the schedule and its cancel button only dismisses it. Any other
 * action id is ignored.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.OnActionItemClickListener;
import com.Telrinex.Ventoura.UI.View.QuickActionPopup;

import java.util.Map;

class PopupItemClickListener implements OnActionItemClickListener {

	PopupItemClickListener(TravellerPreviousTripsFragment travellerMyTripFragment2) {
		this.fragment= travellerMyTripFragment2;
	}
	final TravellerPreviousTripsFragment fragment;
	@Override
	public void onItemClick(QuickActionPopup source, int pos, int actionId) {

		switch (actionId){
			case 1:
				// selectedPosition was stored by the long-press handler that opened the popup.
				Map itemToBeDeleted = fragment.trips.get(fragment.selectedPosition);
				// bookings cannot be deleted here, only schedules
				if ((TravellerTripListViewItemType)itemToBeDeleted.get("ITEMTYPE") != TravellerTripListViewItemType.BOOKING){
		        	final Dialog dialog = new Dialog(fragment.activity, R.style.custom_dialog);
		            dialog.setContentView(R.layout.dialog_content_confirm_cancel);
		            dialog.setTitle(fragment.getResources().getString(R.string.TravellerMyTripFragment_pop_delete_title));
		            TextView message = (TextView)dialog.findViewById(R.id.dialog_content);
		            message.setText(fragment.getResources().getString(R.string.TravellerMyTripFragment_pop_delete_content));
		            
		            Button okButton = (Button)dialog.findViewById(R.id.ok_btn);
		            // The item map is captured now, so the schedule id sent on confirm comes from
		            // this entry even if the selection changes while the dialog is open.
		            okButton.setOnClickListener(new DeleteConfirmClickListener(this, itemToBeDeleted, dialog));
		            
		            Button cancelButton = (Button)dialog.findViewById(R.id.cancel_btn);
		            // Both handlers get the same dialog so either button can close it.
		            cancelButton.setOnClickListener(new DeleteCancelClickListener(this, dialog));
		            
		            if (!dialog.isShowing()){
		            	dialog.show();
		            }
				}
				break;
			default:
				break;
		}

	}
}
