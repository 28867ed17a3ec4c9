/*
 * Logs through an SLF4J Logger, prefixing each message with "SEQ-[", UmsMposActivity.seq and "] ",
 * the tag ExceptionTracker.checkSequence looks for. All methods check the static enabled flag
 * except errorAlways and debugAlways.
 */
package com.chinaums.mpos;

import com.chinaums.mpos.activity.UmsMposActivity;

import org.slf4j.Logger;

public class SeqLog {
	/**
	 * Public and mutable; it starts false, so only the Always methods log until it is set.
	 */
	public static boolean enabled = false;// 是否开启日志

	public static void info(Logger logger, String message) {
		if (enabled) {
			logger.info("SEQ-[" + UmsMposActivity.seq +"] " + message);
		}
	}

	public static void error(Logger logger, Throwable message) {
		if (enabled) {
			// Passes the Throwable to the logger so its stack trace is included.
			logger.error("SEQ-[" + UmsMposActivity.seq +"] ", message);
		}
	}

	public static void debug(Logger logger, String message) {
		if (enabled) {
			logger.debug("SEQ-[" + UmsMposActivity.seq +"] " + message);
		}
	}

    public static void error(Logger logger, String message) {
        if (enabled) {
            logger.error("SEQ-[" + UmsMposActivity.seq +"] " + message);
        }
    }

    public static void warn(Logger logger, String message) {
        if (enabled) {
            logger.warn("SEQ-[" + UmsMposActivity.seq +"] " + message);
        }
    }

	public static void errorAlways(Logger logger, String message) {
		logger.error("SEQ-[" + UmsMposActivity.seq +"] " + message);
	}

    public static void debugAlways(Logger logger, String message) {
        logger.debug("SEQ-[" + UmsMposActivity.seq +"] " + message);
    }


}
