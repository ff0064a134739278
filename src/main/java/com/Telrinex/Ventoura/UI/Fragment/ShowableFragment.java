/*
 * Base fragment that records in shown whether onShow or onHide ran last.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.support.v4.app.Fragment;

public class ShowableFragment extends Fragment
{

	protected boolean shown = false;

	public void onShow() {
		shown = true;
	}
	
	public void onHide() {
		shown = false;
	}
}
