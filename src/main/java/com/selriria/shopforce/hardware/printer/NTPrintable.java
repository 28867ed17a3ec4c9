/*
 * Describes a print job: an id, its content as HTML, a bean or bytes, a copy count and an
 * auto-print flag.
 */
package com.selriria.shopforce.hardware.printer;

public interface NTPrintable{
	String getId();
	
	String genPrintableHtml();
	
	Object genH5PrintBean();
	
	byte[] genPrintableBytes();
	
	// 打印份数
	int printTimes();
	
	// 是否是自动打印的小票
	boolean isAutoPrint();
	
	void setIsAutoPrint(boolean autoPrint);
}
