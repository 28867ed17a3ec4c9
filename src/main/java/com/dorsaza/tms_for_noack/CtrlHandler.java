/*
 * Runs the receive side of a frame link: a handler on the link's control looper takes results
 * posted by the link's I/O code and drives its send/receive state machine. A message with arg1 of
 * 0 carries a received CommFrame, 20 means a disconnect, and any other value is an error code.
 * Received data is acknowledged and passed to a waiting download through downloadStatus and
 * downloadCondition. ACKs and NAKs settle or retry the pending send, and failures wake waiters and
 * start separate threads for error callbacks. All state, timer, counter and FrameCounter changes
 * happen while link.ioLock is held.
 */
package com.dorsaza.tms_for_noack;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Handles the results and errors that CommLink reports to its control thread.
 *
 */
class CtrlHandler extends Handler {
	/**
	 * Gives access to owner.link, the CommLink whose state, locks, timers, conditions and download
	 * fields this handler reads and changes.
	 */
	final DownloadSession owner;
	CtrlHandler(DownloadSession ownerSession) {
		super();
		this.owner = ownerSession;
	}
	/**
	 * Chooses a branch by msg.arg1 and then by the link's current state. Branches that break reach
	 * the unlock at the end of the method. Branches that return early release ioLock themselves
	 * before they open conditions or start callback threads.
	 */
	@Override
	public void handleMessage(Message msg) {
		ProtocolError error;
		CommFrame comm;
		int saveCnt;
		int brokenFrameNum;
		TraceLogger.warn("landiDownload","CtrlThread handleMessage result:" + msg.arg1);
		// Taken before any state is read, so the state checks and the changes that follow form a
		// single step against other users of ioLock.
		this.owner.link.ioLock.lock();
		TraceLogger.warn("landiDownload","CtrlThread  lock 1");
		switch (msg.arg1) {
		case 0:
			CommFrame recvCommData = (CommFrame) msg.obj;
			
			if(recvCommData == null) {
				TraceLogger.warn("landiDownload","recvCommData==null");
			}
			
			TraceLogger.warn("landiDownload","Device state:" + this.owner.link.getState());
			
			// In states 0 and 1 and in STATE_CONNECTED, a received frame is ignored; only
			// receiving and sending states act on it.
			switch (this.owner.link.getState()) {
			case 0:
			case 1:
			case CommLink.STATE_CONNECTED:
				break;
			case CommLink.STATE_RECVING:
				
				if(recvCommData == null) {
					TraceLogger.info("landiDownload","recvCommData==null in ctrl thread");
				}
				if(recvCommData.getData()==null){
					TraceLogger.info("landiDownload","recvCommData.getData()==null in ctrl thread");
				}
				TraceLogger.info("landiDownload","SUCCESS STATE_RECVING");
				// curFrameNum is kept on the link because later branches, including the re-ACK of
				// a repeated frame while sending, build their ACK from it.
				this.owner.link.curFrameNum = recvCommData.getFrameNum();
				TraceLogger.info("landiDownload","SUCCESS STATE_RECVING,FrameNum= " + (this.owner.link.curFrameNum));
				
				// While receiving, control frames are dropped. If lastConnected is set, the link
				// goes back to STATE_CONNECTED and the flag is cleared.
				if ((recvCommData.getCommand() == ControlCode.ACK) || (recvCommData.getCommand() == ControlCode.NAK) || (recvCommData.getCommand() == ControlCode.PARAMETER)) {
					TraceLogger.info("landiDownload","COMMAND/NAK/PARAMATER ABANDON");
					if(this.owner.link.lastConnected == true){
						TraceLogger.info("landiDownload","lastStateIsConnected=true,set it false--1");
						this.owner.link.lastConnected = false;
						this.owner.link.setState(CommLink.STATE_CONNECTED);
					}
					break;
				} else if (recvCommData.getCommand() == ControlCode.MESSAGE) {
					
					if(this.owner.link.lastConnected == true){
						TraceLogger.info("landiDownload","lastStateIsConnected=true,set it false--2");
						this.owner.link.lastConnected = false;
					}
					
					// dataByte gets every payload byte. downloadBuffer is filled only when
					// downloadFlag is set, and the waiting download reads downloadLength bytes
					// from it.
					byte[] dataByte=new byte[recvCommData.getData().size()];
					for (int i = 0; i < recvCommData.getData().size(); i++) {
						dataByte[i] = recvCommData.getData().get(i);
						if(this.owner.link.downloadFlag == true){
							this.owner.link.downloadBuffer[i] = recvCommData.getData().get(i);
						}
					}
					// acknowledge with the counter set to the received frame number + 1
					comm = new CommFrame(ControlCode.ACK, null);
					// Example: a frame numbered 41 arrives, so FrameCounter is set to 42 while the
					// ACK is sent and then put back to its saved value. This leaves the sender's
					// own numbering untouched.
					saveCnt = FrameCounter.get();
					FrameCounter.set((short) (this.owner.link.curFrameNum + 1));
					this.owner.link.sendCommData(comm);
					FrameCounter.set((short) saveCnt);
					
					// The ACK has already gone out, so a repeated frame still stops the peer from
					// retrying, while its data is dropped and no waiter is woken.
					if(this.owner.link.curFrameNum==this.owner.link.lastFrameNum){
						TraceLogger.info("landiDownload","received same fram,but we have received it last time,abandon it now");
						this.owner.link.resetState();
						break;
					}else{
						this.owner.link.lastFrameNum=this.owner.link.curFrameNum;
					}
					this.owner.link.resetState();
					if (this.owner.link.nakTimer != null) {
						this.owner.link.nakTimer.cancel();
						this.owner.link.nakTimer = null;
					}
					// Released here because this path returns instead of reaching the final
					// unlock.
					this.owner.link.ioLock.unlock();
					TraceLogger.info("landiDownload","downloadFlag="+(this.owner.link.downloadFlag)+",commMode="+ this.owner.link.commMode);
					if(!this.owner.link.downloadFlag){
						return;
					}

					// downloadLength and downloadStatus are set before downloadCondition opens, so
					// the woken download sees the new frame's length and the DOWNLOAD_RECEIVE
					// status.
					this.owner.link.downloadLength=dataByte.length;
					this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_RECEIVE;
					this.owner.link.downloadCondition.open();
					TraceLogger.info("landiDownload","mDownLoadCondition open--3");

					return;
					
				} else if (recvCommData.getCommand() == ControlCode.CMD_TMS_MESSAGE_CALLBACK) {

					// A callback frame received during a download ends the download with
					// DOWNLOAD_ERROR and starts ErrorCallbackThread. With no download in progress,
					// only the state is reset.
					if(this.owner.link.lastConnected == true){
						TraceLogger.info("landiDownload","lastStateIsConnected=true,set it false--3");
						this.owner.link.lastConnected = false;
					}
					
					byte[] dataByte=new byte[recvCommData.getData().size()];
					for (int i = 0; i < recvCommData.getData().size(); i++) {
						dataByte[i] = recvCommData.getData().get(i);
					}
					
					if(this.owner.link.downloadFlag == true){
						if (this.owner.link.resendTimer != null) {
							this.owner.link.resendTimer.cancel();
							this.owner.link.resendTimer = null;
						}
						if (this.owner.link.nakTimer != null) {
							this.owner.link.nakTimer.cancel();
							this.owner.link.nakTimer = null;
						}
						
						this.owner.link.resetState();
						this.owner.link.ioLock.unlock();
						
						this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_ERROR;
						this.owner.link.downloadCondition.open();
						TraceLogger.info("landiDownload","mDownLoadCondition open--333");
						new ErrorCallbackThread(this).start();
						return;
					}	
					this.owner.link.resetState();
					break;
					
				} else {
					// Any other command while receiving cancels both timers and resets the state.
					// During a download it reports DOWNLOAD_ERROR through ErrorCallbackThread2.
					if(this.owner.link.lastConnected == true){
						TraceLogger.info("landiDownload","lastStateIsConnected=true,set it false--4");
						this.owner.link.lastConnected = false;
					}
					if (this.owner.link.resendTimer != null) {
						this.owner.link.resendTimer.cancel();
						this.owner.link.resendTimer = null;
					}
					if (this.owner.link.nakTimer != null) {
						this.owner.link.nakTimer.cancel();
						this.owner.link.nakTimer = null;
					}
					this.owner.link.resetState();
					this.owner.link.ioLock.unlock();
					
					if(!this.owner.link.downloadFlag){
						return;
					}
					
					this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_ERROR;
					this.owner.link.downloadCondition.open();
					TraceLogger.info("landiDownload","mDownLoadCondition open--4");
					new ErrorCallbackThread2(this).start();
					return;
				}
				
			case CommLink.STATE_SENDING:		
				// commMode 1: duplex
				if ((this.owner.link.commMode == 1)
						&& (recvCommData.getCommand() == ControlCode.MESSAGE)) {
					
					TraceLogger
					.info("landiDownload","in state_sending--MODE_DUPLEX--receive data");
					// In duplex mode (commMode 1), data received while sending is ACKed with the
					// same frame-number rule as in the receive state. The link stays in
					// STATE_SENDING.
					this.owner.link.curFrameNum = recvCommData.getFrameNum();
					TraceLogger.info("landiDownload","recvData framNum=" + this.owner.link.curFrameNum);
					
					byte[] dataByte=new byte[recvCommData.getData().size()];
					for (int i = 0; i < recvCommData.getData().size(); i++) {
						dataByte[i] = recvCommData.getData().get(i);

					}
					comm = new CommFrame(ControlCode.ACK, null);
					saveCnt = FrameCounter.get();
					FrameCounter.set((short) (this.owner.link.curFrameNum + 1));
					this.owner.link.sendCommData(comm);
					FrameCounter.set((short) saveCnt);
					
					// A repeated frame number is ACKed again but otherwise dropped. A new number
					// only updates lastFrameNum, because this branch stores no payload.
					if(this.owner.link.curFrameNum==this.owner.link.lastFrameNum){
						TraceLogger.info("landiDownload","in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
						break;
					}else{
						this.owner.link.lastFrameNum=this.owner.link.curFrameNum;
					}
				}
				else if (recvCommData.getCommand() == ControlCode.ACK) {
					TraceLogger.debug("landiDownload","received ACK:FrameNum=" + recvCommData.getFrameNum() + ",last send data framNUM=" + (FrameCounter.get() - 8));
					// The code treats FrameCounter minus 8 as the number of the frame last sent,
					// so a matching ACK must carry that number plus 1.
					boolean ackStatus = true;
					// the ACK must carry the last sent frame number + 1, allowing for the counter wrapping past 0
					if (FrameCounter.get() >= 0 && FrameCounter.get() <= 7) {
						// Example: with a counter of 3, lastSentFrameNum = 3 + 65536 - 8 = 65531
						// and the ACK must be 65532. With a counter of 7 it is 65535, and only an
						// ACK of 0 matches.
						int lastSentFrameNum = FrameCounter.get() + 65536 - 8;
						if ((recvCommData.getFrameNum() == 0 && lastSentFrameNum == 65535) || (recvCommData.getFrameNum() == (lastSentFrameNum + 1))) {
							
						} else {
							ackStatus = false;
						}
					} else {
						// Example: with a counter of 20, the last frame sent is 12 and only an ACK
						// numbered 13 is accepted.
						if (recvCommData.getFrameNum() != (FrameCounter.get() - 8 + 1)) {
							ackStatus = false;
						}
					}
					
					
					// A good ACK clears the retry counters, moves the link to STATE_RECVING and
					// cancels the resend timer. It then opens sendCondition so the sender can
					// continue. The download waiter is woken with DOWNLOAD_SEND_OK only when
					// notifyOnSend is set.
					if (ackStatus) {
						this.owner.link.resendCount = 0;
						this.owner.link.ackErrorCount = 0;
						this.owner.link.resendPending = false;
						this.owner.link.setState(CommLink.STATE_RECVING);
						
						if (this.owner.link.resendTimer != null) {
							this.owner.link.resendTimer.cancel();
							this.owner.link.resendTimer = null;
						}
						TraceLogger.debug("landiDownload","send open 2");
						this.owner.link.sendCondition.open();
						this.owner.link.resendCount = 0;
						if(this.owner.link.downloadFlag){
							this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_SEND_OK;
							if(this.owner.link.notifyOnSend){
								this.owner.link.downloadCondition.open();
								TraceLogger.info("landiDownload","mDownLoadCondition open--0");
							}
						}
					} else {
						// ackErrorCount goes up after each resend and returns to 0 on a good ACK.
						// So three wrong ACKs in a row cause three resends, and the fourth gives
						// up.
						if(this.owner.link.ackErrorCount >= 3){
							this.owner.link.ackErrorCount = 0;
							this.owner.link.resetState();
							TraceLogger.debug("landiDownload","STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
							TraceLogger.debug("landiDownload","send open 9");
							this.owner.link.sendCondition.open();
							
							if (this.owner.link.resendTimer != null) {
								this.owner.link.resendTimer.cancel();
								this.owner.link.resendTimer = null;
							}
							if(this.owner.link.downloadFlag){
								this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_ERROR;
								
								this.owner.link.downloadCondition.open();
								TraceLogger.info("landiDownload","mDownLoadCondition open--1");
								new SendErrorCallbackThread(this).start();
							}
						}else{
							TraceLogger .warn("landiDownload", "received wrong ACK, resend data");
							// Example: with a saved counter of 20, resendFrame goes out numbered
							// 12, the same number as its first send, and the counter goes back to
							// 20. The timer is armed before sending, so ResendTask runs after
							// resendDelay if no reply comes.
							saveCnt = FrameCounter.get();
							FrameCounter.set((short) (saveCnt - 8));
							TraceLogger.warn("landiDownload","resend data framNumber=" + FrameCounter.get());
							if (this.owner.link.resendTimer != null) {
								this.owner.link.resendTimer.cancel();
								this.owner.link.resendTimer = null;
							}
							
							this.owner.link.resendTimer = new Timer();
							this.owner.link.resendTimer.schedule(new ResendTask(this.owner.link), this.owner.link.resendDelay);
							this.owner.link.sendCommData(this.owner.link.resendFrame);
							FrameCounter.set((short) saveCnt);
							this.owner.link.ackErrorCount++;
						}
					}
				}
				else if (recvCommData.getCommand() == ControlCode.NAK) {
					// NAKs use their own budget, resendCount, which the timeout path below also
					// increments. At 3 the send is dropped, and during a download
					// SendNakCallbackThread reports the failure.
					if (this.owner.link.resendCount >= 3) {
						this.owner.link.resendCount = 0;
						this.owner.link.resetState();
						TraceLogger.debug("landiDownload","STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
						TraceLogger.debug("landiDownload","send open 3");
						this.owner.link.sendCondition.open();

						if (this.owner.link.resendTimer != null) {
							this.owner.link.resendTimer.cancel();
							this.owner.link.resendTimer = null;
						}		
						if (this.owner.link.nakTimer != null) {
							this.owner.link.nakTimer.cancel();
							this.owner.link.nakTimer = null;
						}
						if(this.owner.link.downloadFlag){
							this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_ERROR;
							this.owner.link.downloadCondition.open();
							TraceLogger.info("landiDownload","mDownLoadCondition open--2");
							new SendNakCallbackThread(this).start();
						}
					} else {
						TraceLogger.warn("landiDownload", "received NAK, resend data");
						saveCnt = FrameCounter.get();
						FrameCounter.set((short) (saveCnt - 8));
						TraceLogger.warn("landiDownload","resend data framNumber=" + FrameCounter.get());

						if (this.owner.link.resendTimer != null) {
							this.owner.link.resendTimer.cancel();
							this.owner.link.resendTimer = null;
						}
						this.owner.link.resendTimer = new Timer();
						this.owner.link.resendTimer.schedule(new ResendTask(this.owner.link), this.owner.link.resendDelay);
						this.owner.link.sendCommData(this.owner.link.resendFrame);
						FrameCounter.set((short) saveCnt);
						this.owner.link.resendCount++;
					}
				}else if(recvCommData.getCommand() == ControlCode.MESSAGE || recvCommData.getCommand() == ControlCode.CMD_TMS_MESSAGE_CALLBACK){
					TraceLogger.info("landiDownload","received data or message in sending state");
					if(recvCommData.getCommand() == ControlCode.MESSAGE){
						if(this.owner.link.lastFrameNum==recvCommData.getFrameNum()){
							comm = new CommFrame(ControlCode.ACK, null);
							saveCnt = FrameCounter.get();
							FrameCounter.set((short) (this.owner.link.curFrameNum + 1));
							this.owner.link.sendCommData(comm);
							FrameCounter.set((short) saveCnt);
						}
					}
				}
				else if (recvCommData.getCommand() == ControlCode.PARAMETER) {
					TraceLogger .info("landiDownload",
							"receive paramater fram in sending state,abandon");
					break;
				} else {
					TraceLogger .info("landiDownload",
							"unknoe commond,abandon...");
					
				}
				break;
			default:
				return;
			}
			break;
		// A disconnect, such as the one ExchangeThread.write posts when a socket write fails.
		case 20:
			TraceLogger .warn("landiDownload", "ctrl thread--disconnect,deviceState=" + this.owner.link.getState());
			switch (this.owner.link.getState()) {
			// In state 0 nothing is open yet, so only lastState is recorded.
			case 0:
				this.owner.link.lastState = 0;
				break;
			case 1:
				// In state 1, binding is cleared and bindCondition opened, which ends the wait for
				// the bind. The lock is released here because this path returns.
				this.owner.link.binding = false;
				this.owner.link.ioLock.unlock();
				this.owner.link.bindCondition.open();
				this.owner.link.lastState = 1;
				return;
			case CommLink.STATE_CONNECTED:
				// started tells whether the link's threads are still running. When it is false,
				// they have already been torn down and nothing more is done.
				if (this.owner.link.started) {
					if (this.owner.link.exchangeThread != null) {
						this.owner.link.exchangeThread.cancel();
						this.owner.link.exchangeThread = null;
					}
					if (this.owner.link.receiveThread != null) {
						this.owner.link.receiveThread.cancel();
						this.owner.link.receiveThread = null;
					}
					// With the static ctrlHandler cleared, ExchangeThread.write no longer posts
					// disconnect messages to this handler.
					CommLink.ctrlHandler = null;
					this.owner.link.pendingFrame = null;
					if (this.owner.link.workerHandler != null) {
						// Pending what-0 messages on the worker handler are dropped before its
						// looper stops, so no queued work runs after teardown.
						this.owner.link.workerHandler.removeMessages(0);
						this.owner.link.workerHandler.getLooper().quit();
						this.owner.link.workerHandler = null;
						this.owner.link.workerThread = null;
					}
					if (this.owner.link.resendTimer != null) {
						this.owner.link.resendTimer.cancel();
						this.owner.link.resendTimer = null;
					}

					// Quitting this handler's own looper means no further control messages are
					// handled once this call returns.
					getLooper().quit();
					this.owner.link.lastState = CommLink.STATE_CONNECTED;
				} else {
					TraceLogger.warn("landiDownload","already closed device");
				}
				break;
			case CommLink.STATE_SENDING:
				if (this.owner.link.started) {
					if (this.owner.link.exchangeThread != null) {
						this.owner.link.exchangeThread.cancel();
						this.owner.link.exchangeThread = null;
					}
					if (this.owner.link.receiveThread != null) {
						this.owner.link.receiveThread.cancel();
						this.owner.link.receiveThread = null;
					}
					CommLink.ctrlHandler = null;
					this.owner.link.pendingFrame = null;
					if (this.owner.link.workerHandler != null) {
						this.owner.link.workerHandler.removeMessages(0);
						this.owner.link.workerHandler.getLooper().quit();
						this.owner.link.workerHandler = null;
						this.owner.link.workerThread = null;
					}
					if (this.owner.link.resendTimer != null) {
						this.owner.link.resendTimer.cancel();
						this.owner.link.resendTimer = null;
					}
					
					TraceLogger.info("landiDownload","send open 7");
					// A sender blocked on sendCondition is woken so it does not wait for an ACK
					// that can no longer arrive.
					this.owner.link.sendCondition.open();
					getLooper().quit();
					this.owner.link.ioLock.unlock();
					this.owner.link.lastState = CommLink.STATE_SENDING;
					return;
				}
				TraceLogger.warn("landiDownload","already closed device");
				break;
			case CommLink.STATE_RECVING:
				if (this.owner.link.started) {
					if (this.owner.link.exchangeThread != null) {
						this.owner.link.exchangeThread.cancel();
						this.owner.link.exchangeThread = null;
					}
					if (this.owner.link.receiveThread != null) {
						this.owner.link.receiveThread.cancel();
						this.owner.link.receiveThread = null;
					}
					CommLink.ctrlHandler = null;
					this.owner.link.pendingFrame = null;
					if (this.owner.link.workerHandler != null) {
						this.owner.link.workerHandler.removeMessages(0);
						this.owner.link.workerHandler.getLooper().quit();
						this.owner.link.workerHandler = null;
						this.owner.link.workerThread = null;
					}
					if (this.owner.link.resendTimer != null) {
						this.owner.link.resendTimer.cancel();
						this.owner.link.resendTimer = null;
					}

					getLooper().quit();
					this.owner.link.ioLock.unlock();
					this.owner.link.lastState = CommLink.STATE_RECVING;
					return;
				}
				TraceLogger.warn("landiDownload","already closed device");
				break;
			default:
				return;
			}
			break;
		default:
			// For error codes, a ProtocolError is built with arg1 as both its code and its
			// subcode.
			error = new ProtocolError(8, "Unknown Error, call closeResource and open device again.");
			error.setCode(msg.arg1);
			error.setSubCode(msg.arg1);
			// On a frame-format error, the parser state is reset under frameLock. ioLock is
			// released first and taken again afterwards, so this thread never holds both locks at
			// once.
			if(msg.arg1 == CommError.FRAMEFORMAT){	
				TraceLogger .warn("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,code="+msg.arg1);
				
				this.owner.link.ioLock.unlock();
				synchronized (this.owner.link.frameLock) {
					this.owner.link.frameState = FrameState.STX;
					this.owner.link.frameBytes.clear();
					this.owner.link.pendingRecv.clear();
					// The number of the broken frame is read before frameBuffer is replaced,
					// because the NAK below is built from it.
					brokenFrameNum = this.owner.link.frameBuffer.getFrameNum();
					TraceLogger .warn("landiDownload", "ctrlThead--FRAMEFORMAT ERROR,frameNum ="+brokenFrameNum);
					this.owner.link.frameBuffer = new FrameBuffer();
					this.owner.link.bufferCount = 0;
				}
				this.owner.link.ioLock.lock();
			} else {
				// Other errors have no broken frame, so 0 is used and no NAK is sent for them.
				brokenFrameNum = 0;
			}
			
			TraceLogger.debug("landiDownload","DeviceState=" + this.owner.link.getState());
			switch (this.owner.link.getState()) {// 收发过程中的中断
			case 0:
			case 1:
				break;
			case CommLink.STATE_CONNECTED:
				// Errors other than frame format in STATE_CONNECTED cancel the resend timer and
				// report DOWNLOAD_ERROR to a waiting download, without starting a callback thread.
				if (msg.arg1 != CommError.FRAMEFORMAT) {
					if (this.owner.link.resendTimer != null) {
						this.owner.link.resendTimer.cancel();
						this.owner.link.resendTimer = null;
					}
					this.owner.link.ioLock.unlock();
					if(this.owner.link.downloadFlag){
						this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_ERROR;
						this.owner.link.downloadCondition.open();
						TraceLogger.info("landiDownload","mDownLoadCondition open--9");
					}
					return;
				}
				TraceLogger.info("landiDownload","STATE_CONNECTED--lrcError="+this.owner.link.lrcError);
				// Example: if the broken frame was numbered 9, the NAK goes out with the counter
				// set to 10. Clearing lrcError limits this to one NAK for each flagged LRC error.
				if(this.owner.link.lrcError == true)
				{
					TraceLogger.info("landiDownload","STATE_CONNECTED--LRC ERROR,send NAK");
					comm = new CommFrame(ControlCode.NAK, null);
					saveCnt = FrameCounter.get();
					FrameCounter.set((short) (brokenFrameNum + 1));
					this.owner.link.sendCommData(comm);
					FrameCounter.set((short) saveCnt);
					this.owner.link.lrcError = false;
				}
				break;
			case CommLink.STATE_SENDING:
				// In STATE_SENDING every error, including TIMEOUT, counts as a failed try against
				// resendCount. SendTimeoutCallbackThread runs only when a download is active.
				if (msg.arg1 == CommError.TIMEOUT) {
					TraceLogger.info("landiDownload","wait data timeout--state=STATE_SENDING");
				}
				if(this.owner.link.resendCount >= 3){
					this.owner.link.resetState();
					TraceLogger.info("landiDownload","STATE_SEND-reconnect--send reach max 2");
					this.owner.link.sendCondition.open();

					if (this.owner.link.resendTimer != null) {
						this.owner.link.resendTimer.cancel();
						this.owner.link.resendTimer = null;
					}		
					if (this.owner.link.nakTimer != null) {
						this.owner.link.nakTimer.cancel();
						this.owner.link.nakTimer = null;
					}
					TraceLogger.warn("landiDownload","reconnect--send reach max 2, set STATE_DISCONNECT");
					if(this.owner.link.downloadFlag){
						this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_ERROR;
						this.owner.link.downloadCondition.open();
						TraceLogger.info("landiDownload","mDownLoadCondition open--11");
						new SendTimeoutCallbackThread(this).start();
					}
					break;
				}
				// timeout, resend data
				TraceLogger .warn("landiDownload", "timeout, resend data");
				// The same resend as for a NAK: resendFrame goes out with the counter wound back
				// by 8 and a new resend timer armed.
				saveCnt = FrameCounter.get();
				FrameCounter.set((short) (saveCnt - 8));
				TraceLogger.warn("landiDownload","resend data framNumber=" + FrameCounter.get());

				if (this.owner.link.resendTimer != null) {
					this.owner.link.resendTimer.cancel();
					this.owner.link.resendTimer = null;
				}
				this.owner.link.resendTimer = new Timer();
				this.owner.link.resendTimer.schedule(new ResendTask(this.owner.link), this.owner.link.resendDelay);
				this.owner.link.sendCommData(this.owner.link.resendFrame);
				FrameCounter.set((short) saveCnt);
				this.owner.link.resendCount++;
				break;
			case CommLink.STATE_RECVING:
				// In STATE_RECVING, a TIMEOUT ends the download as DOWNLOAD_TIMEOUT and starts
				// DownloadTimeoutThread. Any other non-format error ends it as DOWNLOAD_ERROR and
				// starts ReceiveErrorCallbackThread.
				if (msg.arg1 != CommError.FRAMEFORMAT) {
					this.owner.link.resetState();					
					if (this.owner.link.resendTimer != null) {
						this.owner.link.resendTimer.cancel();
						this.owner.link.resendTimer = null;
					}
					if (this.owner.link.nakTimer != null) {
						this.owner.link.nakTimer.cancel();
						this.owner.link.nakTimer = null;
					}
					this.owner.link.ioLock.unlock();
					
					if (msg.arg1 == CommError.TIMEOUT) {
						TraceLogger.info("landiDownload","wait data timeout--state=STATE_RECVING");
						if(this.owner.link.downloadFlag){
							this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_TIMEOUT;
							this.owner.link.downloadCondition.open();
							TraceLogger.info("landiDownload","mDownLoadCondition open--12");
							new DownloadTimeoutThread(this).start();
						}
						return;
					}
					if(this.owner.link.downloadFlag){
						this.owner.link.downloadStatus = DownloadManager.DOWNLOAD_ERROR;
						this.owner.link.downloadCondition.open();
						TraceLogger.info("landiDownload","mDownLoadCondition open--13");
						new ReceiveErrorCallbackThread(this).start();
					}
					return;
				}
				TraceLogger.info("landiDownload","STATE_RECVING--lrcError="+this.owner.link.lrcError);
				if(this.owner.link.lrcError == true)
				{
					TraceLogger.info("landiDownload","STATE_RECVING--LRC ERROR,send NAK");
					comm = new CommFrame(ControlCode.NAK, null);
					saveCnt = FrameCounter.get();
					FrameCounter.set((short) (brokenFrameNum + 1));
					this.owner.link.sendCommData(comm);
					FrameCounter.set((short) saveCnt);
					this.owner.link.lrcError = false;
				}
				break;
			default:
				return;
			}
			break;
		}
		// The release shared by every branch that breaks out of the switches.
		this.owner.link.ioLock.unlock();
	}
}
