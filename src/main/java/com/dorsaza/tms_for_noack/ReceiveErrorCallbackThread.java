package com.dorsaza.tms_for_noack;

/**
 * An error while waiting for the answer.
 */
class ReceiveErrorCallbackThread extends Thread {
	final CtrlHandler owner;
	ReceiveErrorCallbackThread(CtrlHandler owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Reports -13 to the download callback off the handler thread.
	 */
	@Override
	public void run() {
		if(this.owner.owner.link.downloadCallback != null){
			TraceLogger.info("landiDownload","call download callback--DOWNLOAD_ERROR_RECEIVE");
			this.owner.owner.link.downloadCallback.onDownloadError(-13);
		}else{
			TraceLogger.info("landiDownload","dlCallback==null");
		}
	}
}
