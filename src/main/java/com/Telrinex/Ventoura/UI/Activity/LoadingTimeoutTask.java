/*
 * A Runnable that sends LoadingActivity to its next screen, unless the activity's touched flag is
 * already set when it runs.
 */
package com.Telrinex.Ventoura.UI.Activity;

class LoadingTimeoutTask implements Runnable {
	final LoadingActivity activity;

	LoadingTimeoutTask(LoadingActivity loadingActivity) {
		this.activity = loadingActivity;
	}
	@Override
	public void run() {
		if(!activity.touched)
			activity.routeToNextScreen();
	}
}
