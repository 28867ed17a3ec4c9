/*
 * Singleton that chooses, caches and opens the configured printer, keeping connection details in
 * the shared-preferences file printer_info. The saved "type" key selects an NTPrinterType.
 * getAvailablePrinter builds at most one printer object per type and reuses it, and connectPrinter
 * opens that printer with the info strings saved for the same type. print notifies the listener
 * and skips auto-printed jobs when automatic voucher printing is off. It hands any exception to
 * the listener instead of throwing.
 */
package com.selriria.shopforce.hardware.printer;

import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.hardware.printer.core.BluetoothPrinter;
import com.selriria.shopforce.hardware.printer.core.FixedIPPrinter;
import com.selriria.shopforce.hardware.printer.core.NTPrinter;
import com.selriria.shopforce.hardware.printer.core.NetworkPrinter;
import com.selriria.shopforce.hardware.printer.core.SerialPortPrinter;
import com.selriria.shopforce.hardware.printer.core.SunMiPrinter;
import com.selriria.shopforce.hardware.printer.core.USBPrinter;
import com.selriria.shopforce.hardware.printer.exception.PrinterCannotConnectException;
import com.selriria.shopforce.hardware.printer.exception.PrinterNotSetupException;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class NTPrinterManager {
	/**
	 * Printer objects keyed by NTPrinterType name, so each type is constructed once and then
	 * reused.
	 */
	private Map<String, NTPrinter> mPrinters;
	private static NTPrinterManager mInstance = new NTPrinterManager();

	static final String SHARE_PREFER_NAME = "printer_info";

	public static NTPrinterManager getInstance() {
		return mInstance;
	}
	
	private NTPrinterManager() {
		mPrinters = new HashMap<>();
	}

	public NTPrinter connectPrinter()
			throws PrinterCannotConnectException, PrinterNotSetupException {
				return connectPrinter(getAvailablePrinter());
	}

	// 使用已保存的连接信息打开打印机
	public NTPrinter connectPrinter(NTPrinter printer) throws PrinterCannotConnectException {
		// getConnectedPrinterInfo yields null when another type is saved or no info exists, and
		// open receives that null unchanged.
		printer.open(getConnectedPrinterInfo(printer.getType()));
		return printer;
	}

	public NTPrinter getAvailablePrinter() throws PrinterNotSetupException {
	    NTPrinterType type = getAvailablePrinterType();
		NTPrinter printer = mPrinters.get(type.name());
		if (printer == null) {
			// Bluetooth and Others both build a BluetoothPrinter, differing only in the flag.
			// NONE, Cloud and Elind reach default and throw PrinterNotSetupException without
			// touching the cache.
			switch (type) {
				case Bluetooth:
					printer = new BluetoothPrinter(false);
					break;
				case Others:
					printer = new BluetoothPrinter(true);
					break;
				case USB:
					printer = new USBPrinter();
					break;
				case SerialPort:
					printer = new SerialPortPrinter();
					break;
					case SUNMI:
						printer = new SunMiPrinter();
						break;
				case Network:
					printer = new NetworkPrinter();
					break;
				case FixedIP:
					printer = new FixedIPPrinter();
					break;
				default:
					throw new PrinterNotSetupException();
			}
			mPrinters.put(type.name(), printer);
		}
		return printer;
	}

	public void print(NTPrintable printable, PrintStateListener listener) {
		try {
			if (listener != null) {
				listener.onStart();
				listener.setPrintable(printable);
			}
			// A job is sent when auto printing is enabled or the job is not an auto print. For
			// example, an auto-printed voucher with auto printing disabled just gets onFinish and
			// prints nothing.
			if (PrinterSettingsHelper.enableAutoPrintVoucher() || !printable.isAutoPrint()) {
				// A PrinterNotSetupException from getAvailablePrinter is caught below and passed
				// to onError.
				getInstance().getAvailablePrinter().print(printable, listener);
			} else {
				if (listener != null) {
					listener.onFinish();
				}
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(e);
			}
		}
	}

	public NTPrinterType getAvailablePrinterType() {
	    String typeStr = new SharePreferenceUtil(MyApplication.getInstance(), SHARE_PREFER_NAME).getString("type");
	    // With no saved type, a SUNMI device saves SUNMI with two fixed info strings so later
	    // reads find a type. Other devices get NONE, which getAvailablePrinter rejects.
	    if(TextUtils.isEmpty(typeStr)){
	    	if (CommUtil.isSunmiDevice()) {
	    		saveConnectedPrinterInfo(NTPrinterType.SUNMI, "00:11:22:33:44:55", "00001101-0000-1000-8000-00805F9B34FB");
			}
            return CommUtil.isSunmiDevice() ? NTPrinterType.SUNMI : NTPrinterType.NONE;
        }
	    // valueOf throws IllegalArgumentException if the stored name is not an enum constant.
	    return NTPrinterType.valueOf(typeStr);
	}

	public void saveConnectedPrinterInfo(NTPrinterType type, String... infos) {
		SharePreferenceUtil util = new SharePreferenceUtil(MyApplication.getInstance(), SHARE_PREFER_NAME);
        util.putString("type", type.name());
        // count records how many strings follow, each stored under the type name plus its index,
        // such as SUNMI0 and SUNMI1. Keys left over from an earlier, longer save remain, but count
        // limits what is read back.
        util.putInteger("count", infos == null ? 0 : infos.length);

        if (infos == null || infos.length <= 0) {
        	return;
        }

		for (int i=0; i < infos.length; i++) {
        	util.putString(type.name()+i, infos[i]);
		}
	}

	public String[] getConnectedPrinterInfo(NTPrinterType type) {
		SharePreferenceUtil util = new SharePreferenceUtil(MyApplication.getInstance(), SHARE_PREFER_NAME);
		String savedType = util.getString("type");
		// Saved info belongs only to the last saved type, so saving another type makes earlier
		// info unreachable here.
		if (!type.name().equals(savedType)) {
			return null;
		}
		int count = util.getInt("count");
		// Returns null rather than an empty array when no info was saved.
		if (count == 0) {
			return null;
		}
		String[]  infos = new String[count];
		for (int i = 0; i < count; i++) {
			infos[i] =  util.getString(type.name()+i);
		}
		return infos;
	}

	public enum NTPrinterType {
		NONE,
		Bluetooth,
		SerialPort,
		USB,
		Network,
		SUNMI,
		Cloud,
		Others,
		FixedIP,// 固定ip
		Elind;
	}

	public int getCurrentSelectedConnect() {
		// Returns -1 when nothing has been saved yet.
		return new SharePreferenceUtil(MyApplication.getInstance(), SHARE_PREFER_NAME).getInt("current_printer_connect_type", -1);
	}

	public void saveCurrentSelectedConnect(int currentConnect) {
		new SharePreferenceUtil(MyApplication.getInstance(), SHARE_PREFER_NAME).putInteger("current_printer_connect_type", currentConnect);
	}
}
