/*
 * Uploads crash logs that were saved earlier as .cr files in the app's files directory. Each
 * intent triggers one pass. File names are sorted, each file is read as a Properties file, and its
 * device and stack-trace entries become an error report request. A file is deleted only after the
 * server reports success, so failed uploads remain for a later pass.
 */
package com.chinaums.mpos.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.net.action.PostErrorInfoAction;
import com.chinaums.mpos.net.base.BaseResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

public class PostErrorInfo extends IntentService {

	public PostErrorInfo() {
		super("PostErrorInfo");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// IntentService runs this on its worker thread, so the file reading here stays off the
		// main thread.
		postPendingErrorLogs(getApplicationContext());
	}

	/** 对之前未能发送的错误日志进行发送 */
	private void postPendingErrorLogs(Context context) {
		String[] fileNames = listErrorLogFiles(context);

		// File.list returns null when the directory cannot be read, which is why null is checked
		// here.
		if (fileNames != null && fileNames.length > 0) {
			TreeSet<String> s = new TreeSet<String>();

			// TreeSet orders names by String compareTo, so a.cr is sent before b.cr.
			s.addAll(Arrays.asList(fileNames));

			// 按文件名顺序发送
			for (String fileName : s) {
				File file = new File(context.getFilesDir(), fileName);

				postErrorLogFile(file);
			}
		}
	}

	private void postErrorLogFile(final File file) {
		try {
			PostErrorInfoAction.PostErrorInfoRequest req = new PostErrorInfoAction.PostErrorInfoRequest();
			Properties logProps = new Properties();
			FileInputStream fileInputStream = new FileInputStream(file);
			logProps.load(fileInputStream);
			req.phoneModel = logProps.getProperty("MODEL", "");
			req.manufacturer = logProps.getProperty("MANUFACTURER", "");
			req.appVersion = logProps.getProperty("versionName", "");
			req.osVersion = logProps.getProperty("FINGERPRINT", "");
			req.imei = DeviceUtils.getDeviceId(getApplicationContext());
			req.log = logProps.getProperty("STACK_TRACE", "");
			// Stack lines are joined into one: "X\n\tat a.b()" becomes "X a.b()".
			req.log = req.log.replace("\n", "").replace("\tat", "");
			fileInputStream.close();
			NetManager.sendRequest(getApplicationContext(), req, NetManager.TIMEOUT.NORMAL,
					PostErrorInfoAction.PostErrorInfoResponse.class, false, new ErrorHandlerBase() {
						@Override
						public void onStart(Context context) {
						}

						@Override
						public void onSuccess(Context context, BaseResponse response) {
							file.delete();
						}

						@Override
						public void onFailure(Context context, String errorCode, String errorMsg, BaseResponse response) {
						}
					});
		} catch (Exception e) {
			// Any failure is only logged. The loop moves on to the next file, and this file stays
			// for a later pass.
			MposLog.error(e.getLocalizedMessage());
		}
	}

	private String[] listErrorLogFiles(Context context) {
		return context.getFilesDir().list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".cr");
			}
		});
	}

}
