package com.dorsaza.tms_for_noack;

/**
 * The frame was not acknowledged after three resends.
 */
class SendTimeoutCallbackThread extends Thread {
	final CtrlHandler owner;
	SendTimeoutCallbackThread(CtrlHandler owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Reports -16 to the download callback off the handler thread.
	 */
	@Override
	public void run() {
		if(this.owner.owner.link.downloadCallback != null){
			TraceLogger.info("landiDownload","call download callback--DOWNLOAD_ERROR_SEND_TIMEOUT");
			this.owner.owner.link.downloadCallback.onDownloadError(-16);
		}else{
			TraceLogger.info("landiDownload","dlCallback==null");
		}
	}
}
