/*
 * Handles the result of saving the guide profile. Only a true result finishes
 * GuideProfileEditActivity with RESULT_OK and an empty intent, so the screen that started it for a
 * result sees success. False and failure show the same error text and keep the screen open.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

class GuideProfileSaveListener implements RequestListener<Boolean> {

	final GuideProfileEditActivity activity;
	
	GuideProfileSaveListener(GuideProfileEditActivity maActivity) {
		activity = maActivity;
	}

	@Override
	public void onRequestFailure(SpiceException spiceException) {
		// The exception's message is not shown; the fixed error string is used instead.
		Toast.makeText(
				activity,
				activity.getResources()
						.getString(
								R.string.GuideProfileEditActivity_error_happened_saving),
				Toast.LENGTH_SHORT).show();
		activity.hideProgress();
	}

	@Override
	public void onRequestSuccess(Boolean updated) {
		if (updated) {
			activity.hideProgress();
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.GuideProfileEditActivity_profile_saved),
					Toast.LENGTH_SHORT).show();
			Intent resIntent = new Intent();
			// setResult is called before finish so the result is delivered with the finishing
			// activity.
			activity.setResult(Activity.RESULT_OK, resIntent);
			activity.finish();
		} else {
			Toast.makeText(
					activity,
					activity.getResources()
							.getString(
									R.string.GuideProfileEditActivity_error_happened_saving),
					Toast.LENGTH_SHORT).show();
			activity.hideProgress();
		}
	}
}
