/*
 * Default ErrorCallback handling by toast: a fixed timeout text on timeout, and the info text on
 * failure, ignoring status and response.
 */
package com.chinaums.mpos;

import android.content.Context;

import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.net.base.BaseResponse;

public abstract class ErrorHandlerBase implements ErrorCallback{

	@Override
	public void onTimeout(Context context) {
		DialogHelper.showToast(context, MyApplication.getStringResource(R.string.umsmpospi_connect_timeout));
	}

	@Override
	public void onFail(Context context, String status, String info, BaseResponse response) {
		DialogHelper.showToast(context, info);
	}

}
