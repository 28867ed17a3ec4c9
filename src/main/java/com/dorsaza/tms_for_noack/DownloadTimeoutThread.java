/*
 * Reports a receive timeout on its own thread by passing -12 to the link's download callback, or
 * only logs when no callback is set.
 */
package com.dorsaza.tms_for_noack;

class DownloadTimeoutThread extends Thread{
	final CtrlHandler owner;
	DownloadTimeoutThread(CtrlHandler owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void run() {
		if(this.owner.owner.link.downloadCallback != null){
			TraceLogger.info("landiDownload","call download callback--DOWNLOAD_ERROR_HANDSHARK_TIMEOUT");
			this.owner.owner.link.downloadCallback.onDownloadError(-12);
		}else{
			TraceLogger.info("landiDownload","dlCallback==null");
		}
	}
}
