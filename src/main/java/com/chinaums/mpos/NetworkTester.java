/*
 * Sends one HTTP GET to the given URL and logs, through SeqLog, the status line and any Date or
 * Expires headers. Any exception is logged and not rethrown.
 */
package com.chinaums.mpos;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络连接的测试类
 */
public class NetworkTester {
	protected static final Logger LOG = LoggerFactory
			.getLogger(NetworkTester.class);

	/**
	 * 测试连接url，输出响应状态及Date、Expires头信息
	 */
	public static void testConnection(String url) {
		SeqLog.debug(LOG, "网络状态测试开始，准备连接->[" + url +"]");
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
			SeqLog.debug(LOG, "Baidu connecting test: " + httpResponse.getStatusLine().toString());
			// getAllHeaders is called on each iteration, and header names are matched
			// case-insensitively.
			for (int i = 0; i < httpResponse.getAllHeaders().length; i++) {
				Header header = httpResponse.getAllHeaders()[i];
				if ("Date".equalsIgnoreCase(header.getName()) || "Expires".equalsIgnoreCase(header.getName())) {
					SeqLog.debug(LOG, "name=" + header.getName() + " value="
							+ header.getValue());
				}
			}
			// Releases the client's connections; this runs only when the request completes without
			// an exception.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			SeqLog.error(LOG, e);
		}
	}
}
