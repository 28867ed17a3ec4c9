package com.dorsaza.tms_for_noack;

import android.os.ConditionVariable;
import android.os.HandlerThread;

/**
 * Control thread of a CommLink: its CtrlHandler, made on this thread, becomes
 * CommLink.ctrlHandler; ready opens once it is there.
 */
class DownloadSession extends HandlerThread {
	final CommLink link;
	final ConditionVariable ready = new ConditionVariable();

	DownloadSession(CommLink link) {
		super("landiDownloadSession");
		this.link = link;
	}

	@Override
	protected void onLooperPrepared() {
		CommLink.ctrlHandler = new CtrlHandler(this);
		ready.open();
	}
}
