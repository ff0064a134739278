/*
 * Asks the messages fragment's host activity to switch to content 1 when clicked.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.view.View;

class GuideMessageSwitchListener implements View.OnClickListener {

	final GuideMessageFragment fragment;

	GuideMessageSwitchListener(GuideMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.activity.switchContent(1);
	}
}
