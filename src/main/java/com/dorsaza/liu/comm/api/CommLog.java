package com.dorsaza.liu.comm.api;

import android.util.Log;

/**
 * Log output of the link.
 */
class CommLog
{
  static void d(String tag, String msg)
  {
    Log.d(tag, msg);
  }

  static void e(String tag, String msg)
  {
    Log.e(tag, msg);
  }
}
