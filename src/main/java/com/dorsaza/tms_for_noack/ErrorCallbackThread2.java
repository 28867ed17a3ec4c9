package com.dorsaza.tms_for_noack;

/**
 * A frame of an unknown command came instead of the answer.
 */
class ErrorCallbackThread2 extends Thread {
	final CtrlHandler owner;
	ErrorCallbackThread2(CtrlHandler owner) {
		super();
		this.owner = owner;
	}
	/**
	 * Reports -11 to the download callback off the handler thread.
	 */
	@Override
	public void run() {
		if(this.owner.owner.link.downloadCallback != null){
			TraceLogger.info("landiDownload","call download callback--DOWNLOAD_ERROR_UNKNOWN_FRAME");
			this.owner.owner.link.downloadCallback.onDownloadError(-11);
		}else{
			TraceLogger.info("landiDownload","dlCallback==null");
		}
	}
}
