package com.dorsaza.liu.comm.api;

/**
 * Outcome of a download frame, set by the control thread before it opens downloadCondition.
 */
class DownloadState
{
  static final int DOWNLOAD_SEND_OK = 1;
  static final int DOWNLOAD_RECEIVE = 2;
  static final int DOWNLOAD_TIMEOUT = 3;
  static final int DOWNLOAD_ERROR = 4;
}
