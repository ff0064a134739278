package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import java.util.TimerTask;

/**
 * Timeout task that forces status to -1, so the wait loop exits with false.
 */
class UpdateGuideRequest$1 extends TimerTask {
	final UpdateGuideRequest request;

	UpdateGuideRequest$1(UpdateGuideRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void run() {
		// locked as the tasks' increments are, so neither write is lost
		synchronized (request) { request.status = -1; }
	}
}
