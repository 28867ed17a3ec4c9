package com.dorsaza.tms_for_noack;

/**
 * The reader sent a message frame instead of the answer.
 */
class ErrorCallbackThread extends Thread {
	final CtrlHandler owner;
	ErrorCallbackThread(CtrlHandler owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Reports -10 to the download callback off the handler thread.
	 */
	@Override
	public void run() {
		if(this.owner.owner.link.downloadCallback != null){
			TraceLogger.info("landiDownload","call download callback--DOWNLOAD_ERROR_MESSAGE");
			this.owner.owner.link.downloadCallback.onDownloadError(-10);
		}else{
			TraceLogger.info("landiDownload","dlCallback==null");
		}
	}
}
