/*
 * Confirm button handler for the delete dialog: it asks the fragment to delete the schedule held
 * in the captured item map, then closes the dialog.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;

import java.util.Map;

class DeleteConfirmClickListener implements View.OnClickListener {

	DeleteConfirmClickListener(
			PopupItemClickListener popupItemClickListener, Map item,
			Dialog dialog) {
		this.parent = popupItemClickListener;
		this.item = item;
		this.dialog = dialog;
	}

	final PopupItemClickListener parent;
	final Map item;
	final Dialog dialog;

	@Override
	public void onClick(View v) {
		// The item must be a schedule entry holding a TRAVELLER_SCHEDULE value; the popup only
		// builds this dialog for non-booking rows.
		parent.fragment.deleteSchedule(((JSONTravellerSchedule)item.get("TRAVELLER_SCHEDULE")).getId());
		dialog.dismiss();
	}

}
