/*
 * Cancel button handler for the delete-confirmation dialog: it only dismisses the dialog, so
 * nothing is deleted and no request is sent.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.app.Dialog;
import android.view.View;

class DeleteCancelClickListener implements View.OnClickListener {

	DeleteCancelClickListener(PopupItemClickListener popupItemClickListener,
			Dialog dialog) {
		this.parent = popupItemClickListener;
		this.dialog = dialog;
		
	}

	final PopupItemClickListener parent;
	final Dialog dialog;
	@Override
	public void onClick(View v) {
		dialog.dismiss();	
	}

}
