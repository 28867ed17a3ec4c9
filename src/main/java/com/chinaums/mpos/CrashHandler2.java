/*
 * Installs itself as the default uncaught-exception handler, remembering the previous one. On a
 * crash it logs the throwable, and handleException decides the path. Only a throwable whose
 * localized message is null goes on to the previous handler. Every other case, including a null
 * throwable, waits five seconds and then closes the app through MyApplication.destroyAndExit. init
 * must run before handleThrowable, which uses the stored instance.
 */
package com.chinaums.mpos;

import android.content.Context;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.mpos.app.MyApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UncaughtException处理类
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
	private static final Logger logger = LoggerFactory.getLogger(BaseFragment.class);
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler2 instance;
	// 程序的Context对象
	private Context context;

	private CrashHandler2() {
	}

	/**
	 * 得CrashHandler 单例
	 */
	public synchronized static CrashHandler2 getInstance() {
		if (instance == null) {
			instance = new CrashHandler2();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		this.context = context;
		// Saved before replacing it, so unhandled cases can still reach the earlier handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * UncaughtExceptionHandler：线程未捕获异常控制器必须实现的接口  uncaughtException()方法：线程中未捕获异常发生时，控制器执行的方法。
	 * 未处理的异常交给系统默认处理器，否则等待5秒后退出程序。
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		MposLog.info("uncaughtException", ex);
		boolean isError = handleException(ex);
		// 未处理时调用系统默认的异常处理器对其进行处理
		if (!isError && defaultHandler != null) {
			SeqLog.debug(logger, "92 catch error");
			defaultHandler.uncaughtException(thread, ex);
		} else {
			SeqLog.debug(logger, "96 catch error");
			// An interrupt only shortens the five-second wait; the exit still follows.
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				MposLog.debug("Error : ", e);
			}

			MyApplication.destroyAndExit(0, false);
		}
	}

	/**
	 * 记录异常信息
	 * 
	 * @return 异常信息为null时返回false，否则返回true
	 */
	private boolean handleException(Throwable ex) {
		try {
			if (ex == null) {
				MposLog.debug("handleException --- ex==null");
				SeqLog.debug(logger, "handleException --- ex = null");
				return true;
			}
			String msg = ex.getLocalizedMessage();
			if (msg == null) {
				SeqLog.debug(logger, "handleException --- msg = null");
				return false;
			}
			SeqLog.error(logger, ex);
			return true;
		} catch (Exception e) {
			MposLog.error(e.getLocalizedMessage());
		}
		return true;
	}

	public static void handleThrowable(Throwable e) {
		instance.handleException(e);
	}
}
