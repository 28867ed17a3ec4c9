package com.dorsaza.tms_for_noack;

import java.util.TimerTask;

/**
 * Fires when an awaited ACK or answer did not come in time: CommError.TIMEOUT to the control
 * thread. With that thread gone (a disconnect), the download waiter is woken instead.
 */
class ResendTask extends TimerTask {
	final CommLink link;

	ResendTask(CommLink link) {
		this.link = link;
	}

	@Override
	public void run() {
		if (CommLink.ctrlHandler != null) {
			CommLink.postResult(CommError.TIMEOUT, null);
		} else {
			link.downloadCondition.open();
		}
	}
}
