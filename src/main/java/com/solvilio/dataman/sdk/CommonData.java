/*
 * Holds the DMCC command tables and defaults as static members. DmccCommands, commandStrings and
 * commandData each have 86 entries, and index i of all three describes the command with ordinal i,
 * so a new command must go in at the same place in each. In commandData, entries 0 to 47 are
 * single-bit flags or 0. TRIGGER, IMAGE_LOAD, CONFIG_DEFAULT, DEVICE_DEFAULT, DEVICE_TYPE and BEEP
 * hold EXTERNAL_IMPL_CODE instead. Other entries are read once at class initialization from
 * CameraConnector and PartialView fields, with timeouts and focus time cut by integer division by
 * 1000, so 2500 becomes 2.
 */
package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

// This class contains all DMCC command strings along with their corresponding information 
class CommonData 
{

	/**
	 * Each result type is a distinct power of two from 1 to 1024, so several fit in one int by OR;
	 * for example RESULT | IMAGE is 1 | 8 = 9.
	 */
	public static final int DMCC_RESULT_TYPE_RESULT = 1;
	public static final int DMCC_RESULT_TYPE_XMLRESULT = 2;
	public static final int DMCC_RESULT_TYPE_XMLSTATS = 4;
	public static final int DMCC_RESULT_TYPE_IMAGE = 8;
	public static final int DMCC_RESULT_TYPE_GRAPHICS = 16;
	public static final int DMCC_RESULT_TYPE_TRAIN_RES = 32;
	public static final int DMCC_RESULT_TYPE_CQ_GRAPH = 64;
	public static final int DMCC_RESULT_TYPE_XMLCONTENT = 128;
	public static final int DMCC_RESULT_TYPE_INPUT_EVENT = 256;
	public static final int DMCC_RESULT_TYPE_MST_TEST = 512;
	public static final int DMCC_RESULT_TYPE_PCMREPORT = 1024;
	
	public final static int DEFAULT_IMAGE_SIZE = 1;
	public final static int DEFAULT_IMAGE_FORMAT = 1;
	public final static int DEFAULT_JPEG_QUALITY = 50;
	
	public final static int CAMERA_ZOOM_MAX = 2;
	public final static int CAMERA_ZOOM_MIN = 0;
	public final static int CAMERA_ZOOM_PERCENT_MAX = 1000;
	public final static int CAMERA_ZOOM_PERCENT_MIN = 100;
	public final static int DEFAULT_CAMERA_ZOOM = 0;
	
	static final int 		DEFAULT_ACTIVE_CODES = 0;
	static final int 		PDF_DEFAULT_ACTIVE_SUBCODES = 0;
	static final int 		C25_DEFAULT_ACTIVE_SUBCODES = 0;
	static final int 		POSTAL_DEFAULT_ACTIVE_SUBCODES = 0;
	/**
	 * The value 15 equals the OR of the commandData entries for UPC_EAN_EAN13, UPC_EAN_EAN8,
	 * UPC_EAN_UPC_A and UPC_EAN_UPC_E (1 | 2 | 4 | 8), leaving out UPCE1 at 16; 8 equals the
	 * DATABAR_EXPANDED entry.
	 */
	static final int 		EANUPC_SUBCODES_TO_ENABLE = 15;
	static final int 		RSS_SUBCODES_TO_ENABLE = 8;
	

	public final static String MSI_CHKCHAR = "x40";
	public final static boolean DEFAULT_MSI_CHKCHAR_STATE = false;
	public final static String C11_CHKCHAR = "x34";
	public final static boolean DEFAULT_C11_CHKCHAR_STATE = false;
    public final static String POSTAL_AUX = "11";
    public final static String LIGHT_AIMER_FLASH_ON = "x50.1";
    public final static String LIGHT_AIMER_FLASH_OFF = "x50.2";

	enum SymbologyGroup { ONED_STACKED_POSTAL, DATA_MATRIX, QR_MAXI_AZTEC_CODE,DOT_CODE, OCR};

	public final static String SET_DATA_RESULT_TYPE = "57";
	public final static String SET_DEVICE_NAME = "61";

	/**
	 * Status codes are decimal strings with "0" for no error; EXTERNAL_IMPL_CODE is the negated
	 * int form of EXTERNAL_IMPLEMENTATION and is the marker placed in commandData.
	 */
	public final static String NO_ERROR = "0";
	public final static String INVALID_COMMAND = "101";
	public final static String INVALID_PARAM_OR_MISSING_FEATURE = "102";
	public final static String PARAMETER_REJECTED = "104";
	public final static String EXTERNAL_IMPLEMENTATION = "501";
	public final static int EXTERNAL_IMPL_CODE = -501;
	public final static String NOT_IMPLEMENTED = "404";

	public final static String stringTrue = "ON";
	public final static String stringFalse = "OFF";

	/**
	 * Ordinals follow declaration order, from 0 for TONE_DTMF_0 to 96 for TONE_CDMA_SIGNAL_OFF, so
	 * inserting or removing a constant shifts every later ordinal.
	 */
	enum AndroidTones {
		TONE_DTMF_0,
		TONE_DTMF_1,
		TONE_DTMF_2,
		TONE_DTMF_3,
		TONE_DTMF_4,
		TONE_DTMF_5,
		TONE_DTMF_6,
		TONE_DTMF_7,
		TONE_DTMF_8,
		TONE_DTMF_9,
		TONE_DTMF_A,
		TONE_DTMF_B,
		TONE_DTMF_C,
		TONE_DTMF_D,
		TONE_SUP_DIAL,
		TONE_SUP_BUSY,
		TONE_SUP_CONGESTION,
		TONE_SUP_RADIO_ACK,
		TONE_SUP_RADIO_NOTAVAIL,
		TONE_SUP_ERROR,
		TONE_SUP_CALL_WAITING,
		TONE_SUP_RINGTONE,
		TONE_PROP_BEEP,
		TONE_PROP_ACK,
		TONE_PROP_NACK,
		TONE_PROP_PROMPT,
		TONE_PROP_BEEP2,
		TONE_SUP_INTERCEPT,
		TONE_SUP_INTERCEPT_ABBREV,
		TONE_SUP_CONGESTION_ABBREV,
		TONE_SUP_CONFIRM,
		TONE_SUP_PIP,
		TONE_CDMA_DIAL_TONE_LITE,
		TONE_CDMA_NETWORK_USA_RINGBACK,
		TONE_CDMA_INTERCEPT,
		TONE_CDMA_ABBR_INTERCEPT,
		TONE_CDMA_REORDER,
		TONE_CDMA_ABBR_REORDER,
		TONE_CDMA_NETWORK_BUSY,
		TONE_CDMA_CONFIRM,
		TONE_CDMA_ANSWER,
		TONE_CDMA_NETWORK_CALLWAITING,
		TONE_CDMA_PIP,
		TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL,
		TONE_CDMA_CALL_SIGNAL_ISDN_INTERGROUP,
		TONE_CDMA_CALL_SIGNAL_ISDN_SP_PRI,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT3,
		TONE_CDMA_CALL_SIGNAL_ISDN_PING_RING,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT5,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT6,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT7,
		TONE_CDMA_HIGH_L,
		TONE_CDMA_MED_L,
		TONE_CDMA_LOW_L,
		TONE_CDMA_HIGH_SS,
		TONE_CDMA_MED_SS,
		TONE_CDMA_LOW_SS,
		TONE_CDMA_HIGH_SSL,
		TONE_CDMA_MED_SSL,
		TONE_CDMA_LOW_SSL,
		TONE_CDMA_HIGH_SS_2,
		TONE_CDMA_MED_SS_2,
		TONE_CDMA_LOW_SS_2,
		TONE_CDMA_HIGH_SLS,
		TONE_CDMA_MED_SLS,
		TONE_CDMA_LOW_SLS,
		TONE_CDMA_HIGH_S_X4,
		TONE_CDMA_MED_S_X4,
		TONE_CDMA_LOW_S_X4,
		TONE_CDMA_HIGH_PBX_L,
		TONE_CDMA_MED_PBX_L,
		TONE_CDMA_LOW_PBX_L,
		TONE_CDMA_HIGH_PBX_SS,
		TONE_CDMA_MED_PBX_SS,
		TONE_CDMA_LOW_PBX_SS,
		TONE_CDMA_HIGH_PBX_SSL,
		TONE_CDMA_MED_PBX_SSL,
		TONE_CDMA_LOW_PBX_SSL,
		TONE_CDMA_HIGH_PBX_SLS,
		TONE_CDMA_MED_PBX_SLS,
		TONE_CDMA_LOW_PBX_SLS,
		TONE_CDMA_HIGH_PBX_S_X4,
		TONE_CDMA_MED_PBX_S_X4,
		TONE_CDMA_LOW_PBX_S_X4,
		TONE_CDMA_ALERT_NETWORK_LITE,
		TONE_CDMA_ALERT_AUTOREDIAL_LITE,
		TONE_CDMA_ONE_MIN_BEEP,
		TONE_CDMA_KEYPAD_VOLUME_KEY_LITE,
		TONE_CDMA_PRESSHOLDKEY_LITE,
		TONE_CDMA_ALERT_INCALL_LITE,
		TONE_CDMA_EMERGENCY_RINGBACK,
		TONE_CDMA_ALERT_CALL_GUARD,
		TONE_CDMA_SOFT_ERROR_LITE,
		TONE_CDMA_CALLDROP_LITE,
		TONE_CDMA_NETWORK_BUSY_ONE_SHOT,
		TONE_CDMA_ABBR_ALERT,
		TONE_CDMA_SIGNAL_OFF
	}
	
	/*
	 * The order of the commands and strings MUST match
	 */
	
	enum DmccCommands 
	{SYMBOL_AZTECCODE, SYMBOL_CODABAR, SYMBOL_C11, SYMBOL_C128, SYMBOL_C39,
		/**
		 * Ordinals run from 0 (SYMBOL_AZTECCODE) to 85 (CAMERA_ZOOM_PERCENT); commandData lines up
		 * with them, so SYMBOL_C11 at 2 and C11_CODESIZE at 41 both hold 4096, and UPC_EAN_EAN13
		 * to UPC_EAN_UPC_E at 25 to 28 hold 1, 2, 4 and 8.
		 */
		SYMBOL_C93,	SYMBOL_DATAMATRIX, SYMBOL_DOTCODE, SYMBOL_MAXICODE, SYMBOL_MSI, SYMBOL_PDF417, 
		SYMBOL_QR, SYMBOL_DATABAR, SYMBOL_UPC_EAN, DATABAR_EXPANDED, DATABAR_LIMITED,	DATABAR_RSS14, 
		DATABAR_RSS14STACK, SYMBOL_C25, SYMBOL_COOP, SYMBOL_IATA, SYMBOL_I2O5, SYMBOL_INVERTED, SYMBOL_ITF14,
		SYMBOL_MATRIX, UPC_EAN_EAN13, UPC_EAN_EAN8, UPC_EAN_UPC_A, UPC_EAN_UPC_E,	UPC_EAN_UPCE1, 
		SYMBOL_POSTNET, SYMBOL_PLANET, SYMBOL_4STATE_IMB, SYMBOL_4STATE_RMC, C11_CHKCHAR_OPTION, I2O5_CHKCHAR, 
		C39_CHKCHAR, C39_ASCII, C93_ASCII, UPC_EAN_SUPPLEMENT, MSI_CHKCHAR_OPTION, C11_CODESIZE, C25_CODESIZE,
		I2O5_CODESIZE, C39_CODESIZE, C93_CODESIZE, CODABAR_CODESIZE, MSI_CODESIZE, DEVICE_FIRMWARE_VER, 
		DECODER_EFFORT, DECODER_1D_SYMBOLORIENTATION, TRIGGER_TYPE, TRIGGER, LIGHT_AIMER, LIGHT_AIMER_TIMEOUT, 
		LIGHT_INTERNAL_ENABLE, IMAGE_LOAD, IMAGE_FORMAT, IMAGE_QUALITY, IMAGE_SIZE, DATA_RESULT_TYPE, 
		CONFIG_DEFAULT, DEVICE_DEFAULT, DEVICE_ID, DEVICE_NAME, DEVICE_SERIAL_NUMBER,DEVICE_TYPE, 
		FOCUS_FOCUSTIME, DECODER_MAX_SCAN_TIMEOUT, COM_DMCC_RESPONSE, COM_DMCC_HEADER, 
		BEEP, BEEP_GOOD, SYMBOL_MICROPDF417, MULTICODE_NUMBER_OF_CODES, MULTICODE_ALLOW_PARTIAL,
		MULTICODE_ALLOW_REREAD, MULTICODE_MAX_NUMBER_OF_CODES, SYMBOL_TELEPEN, 
		DECODER_THREADS_USED, DECODER_TARGET_DECODING, DECODER_CENTERING_WINDOW, 
		DECODER_DISPLAY_TARGET, DECODER_ROI_PERCENT, CAMERA_ZOOM, CAMERA_ZOOM_PERCENT}
	
	/**
	 * values() builds a new array on every call, so this single copy is kept and reused for
	 * ordinal lookups.
	 */
	static final DmccCommands[] dmccCommandsArray = DmccCommands.values();

	/**
	 * Each value is a DmccCommands ordinal in ascending order: 14 is DATABAR_EXPANDED, the first
	 * entry after the SYMBOL_* commands at 0 to 13, then 34 C11_CHKCHAR_OPTION, 41 C11_CODESIZE,
	 * 48 DEVICE_FIRMWARE_VER, 51 TRIGGER_TYPE and 79 DECODER_THREADS_USED; inserting a constant
	 * before any of these means raising it and each later value.
	 */
	static final int[] commandGroups = {14, 34, 41, 48, 51, 79};

	/**
	 * Names are matched to commands by position, not built from the constant names, which is why
	 * MULTICODE_ALLOW_REREAD at 76 pairs with "DECODER.REREAD-NOT-LAST-N".
	 */
	static final String[] commandStrings = {
		    "SYMBOL.AZTECCODE", "SYMBOL.CODABAR", "SYMBOL.C11", "SYMBOL.C128", "SYMBOL.C39",
			"SYMBOL.C93", "SYMBOL.DATAMATRIX", "SYMBOL.DOTCODE", "SYMBOL.MAXICODE", "SYMBOL.MSI", "SYMBOL.PDF417", 
			"SYMBOL.QR", "SYMBOL.DATABAR", "SYMBOL.UPC-EAN", "DATABAR.EXPANDED", "DATABAR.LIMITED", 
			"DATABAR.RSS14", "DATABAR.RSS14STACK", "SYMBOL.C25", "SYMBOL.COOP", "SYMBOL.IATA", 
			"SYMBOL.I2O5", "SYMBOL.INVERTED", "SYMBOL.ITF14", "SYMBOL.MATRIX", "UPC-EAN.EAN13", 
			"UPC-EAN.EAN8",	"UPC-EAN.UPC-A", "UPC-EAN.UPC-E", "UPC-EAN.UPCE1", "SYMBOL.POSTNET", 
			"SYMBOL.PLANET", "SYMBOL.4STATE-IMB", "SYMBOL.4STATE-RMC", "C11.CHKCHAR-OPTION", "I2O5.CHKCHAR", "C39.CHKCHAR",
			"C39.ASCII", "C93.ASCII", "UPC-EAN.SUPPLEMENT", "MSI.CHKCHAR-OPTION", "C11.CODESIZE", "C25.CODESIZE", 
			"I2O5.CODESIZE", "C39.CODESIZE", "C93.CODESIZE", "CODABAR.CODESIZE", "MSI.CODESIZE", "DEVICE.FIRMWARE-VER",
			"DECODER.EFFORT", "DECODER.1D-SYMBOLORIENTATION", "TRIGGER.TYPE", "TRIGGER", "__DISABLED_DMCC_LIGHT.AIMER", "__DISABLED_DMCC_LIGHT.AIMER-TIMEOUT",
			"LIGHT.INTERNAL-ENABLE", "IMAGE.LOAD", "IMAGE.FORMAT", "IMAGE.QUALITY", "IMAGE.SIZE", 
			"DATA.RESULT-TYPE", "CONFIG.DEFAULT", "DEVICE.DEFAULT", "DEVICE.ID", "DEVICE.NAME", 
			"DEVICE.SERIAL-NUMBER", "DEVICE.TYPE", "FOCUS.FOCUSTIME", "DECODER.MAX-SCAN-TIMEOUT", "COM.DMCC-RESPONSE", 
			"COM.DMCC-HEADER", "BEEP", "BEEP.GOOD", "SYMBOL.MICROPDF417", "MULTICODE.NUM-CODES",
			"MULTICODE.PARTIAL-RESULTS", "DECODER.REREAD-NOT-LAST-N", 
			"MULTICODE.MAX-NUM-CODES", "SYMBOL.TELEPEN", "DECODER.THREADS-USED", "DECODER.TARGET-DECODING", "DECODER.CENTERING-WINDOW", 
			"DECODER.DISPLAY-TARGET", "DECODER.ROI-PERCENT", "CAMERA.ZOOM", "CAMERA.ZOOM-PERCENT" };
	
	enum Operation {GET, SET, OTHER};
	
	// One entry per command in commandStrings, same order
	final static int[] commandData = {
			128, 1024, 4096, 
			32, 8, 512,
			2, 2048, 
			16384, 8192, 64,
			1, 4, 16, 
			8, 4, 
			1, 1, 2, 
			32, 8, 1, 
			64, 4, 16, 
			1, 2, 4,
			8, 16, 1, 
			2, 4, 8, 
			0, 1, 2,
			8, 8, 0,
			0, 4096, 256, 
			256, 8, 512,
			1024, 8192, 0, 
			CameraConnector.param_effortLevel, 1,CameraConnector.param_triggerType, EXTERNAL_IMPL_CODE,
			(CameraConnector.param_cameraMode != 0 && CameraConnector.param_cameraMode != 3) ? 1 : 0,
			CameraConnector.param_timeout/1000, 0, EXTERNAL_IMPL_CODE, CameraConnector.param_imageFormat, CameraConnector.param_jpegQuality,
			CameraConnector.param_imageSize, CameraConnector.param_resultType, EXTERNAL_IMPL_CODE,
			EXTERNAL_IMPL_CODE, 53, 0, 0, EXTERNAL_IMPL_CODE,
			CameraConnector.param_focusTime/1000, CameraConnector.param_timeout/1000, 1, 1,
			EXTERNAL_IMPL_CODE, 1, 64, 1, 0, 0, 1, 65536,
			PartialView.MAX_THREADS, 0,
			50, 0, PartialView.RECT_FULL.left, 0, 0};

    /**
     * Indexing picks the value: position 0 gives 1, position 1 gives 2.
     */
    final static int[] C11_CHKCHAR_OPTION = {1, 2};
    /**
     * Values are not ascending: position 3 gives 16 and position 4 gives 8.
     */
    final static int[] MSI_CHKCHAR_OPTION = {1, 2, 4, 16,8 , 32};
    /**
     * Reversed table: index 0 gives 4 and index 3 gives 1.
     */
    final static int[] DECODER_1D_SYMBOLORIENTATION = {4,3,2,1};

	/**
	 * These calls run during class initialization, so an exception from BarcodeScanner surfaces as
	 * ExceptionInInitializerError on the first use of CommonData.
	 */
	protected static final String libVersion = BarcodeScanner.MWBgetLibVersionText();
	/**
	 * The name is "MX-" plus the last six characters of the device ID; an ID shorter than six
	 * characters makes substring throw during initialization.
	 */
	public static final String DEFAULT_DEVICE_NAME = "MX-" + BarcodeScanner.MWBgetDeviceID().substring(BarcodeScanner.MWBgetDeviceID().length() - 6);
	/**
	 * Mutable and shared by every user of the class; DEFAULT_DEVICE_NAME keeps the original value.
	 */
	public static String deviceName = new String(DEFAULT_DEVICE_NAME);
	
	/**
	 * These states start from the DEFAULT_* constants, which stay false whatever these become.
	 */
	public static boolean C11_CHKCHAR_STATE = DEFAULT_C11_CHKCHAR_STATE;
	public static boolean MSI_CHKCHAR_STATE = DEFAULT_MSI_CHKCHAR_STATE;
	
}
