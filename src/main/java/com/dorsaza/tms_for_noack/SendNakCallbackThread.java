package com.dorsaza.tms_for_noack;

/**
 * The reader kept refusing the frame.
 */
class SendNakCallbackThread extends Thread {
	final CtrlHandler owner;
	SendNakCallbackThread(CtrlHandler owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Reports -15 to the download callback off the handler thread.
	 */
	@Override
	public void run() {
		if(this.owner.owner.link.downloadCallback != null){
			TraceLogger.info("landiDownload","call download callback--DOWNLOAD_ERROR_NAK");
			this.owner.owner.link.downloadCallback.onDownloadError(-15);
		}else{
			TraceLogger.info("landiDownload","dlCallback==null");
		}
	}
}
