package com.dorsaza.tms_for_noack;

/**
 * The reader kept acknowledging another frame number.
 */
class SendErrorCallbackThread extends Thread {
	final CtrlHandler owner;
	SendErrorCallbackThread(CtrlHandler owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Reports -14 to the download callback off the handler thread.
	 */
	@Override
	public void run() {
		if(this.owner.owner.link.downloadCallback != null){
			TraceLogger.info("landiDownload","call download callback--DOWNLOAD_ERROR_WRONG_ACK");
			this.owner.owner.link.downloadCallback.onDownloadError(-14);
		}else{
			TraceLogger.info("landiDownload","dlCallback==null");
		}
	}
}
