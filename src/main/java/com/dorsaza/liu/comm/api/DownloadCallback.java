package com.dorsaza.liu.comm.api;

/**
 * Why a download frame failed: the negative of the ResultCode codes.
 */
public interface DownloadCallback
{
  void onDownloadError(int code);
}
