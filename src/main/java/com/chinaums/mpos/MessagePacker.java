/*
 * Builds the binary request frame: a 44-character text header, then the body encrypted with the
 * session keys and its MAC, then an RSA-encrypted copy of the random key when not logged in, all
 * wrapped by ByteUtil.withLength. Before login the keys are derived from the caller's random
 * string and stored in KeyCache. Once AppSession reports a user, the cached keys are used and the
 * RSA part is empty.
 */
package com.chinaums.mpos;

import com.chinaums.mpos.net.MposLib;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class MessagePacker {

	/**
	 * 报文头：协议版本(4位)+请求码(8位)+AppSession.getLastInput()(32位)，之后为加密后的报文体
	 * 
	 * @param requestCode
	 * @return 最终返回的字节内容
	 * @throws UnsupportedEncodingException
	 */
	public static byte[] pack(byte[] data, String requestCode, String random) throws UnsupportedEncodingException {
		byte[] header = buildHeader(requestCode);

		return encryptAndPack(header, data, random);
	}

	/**
	 * 组包：报文头 + 带长度的加密数据 + mac + 带长度的rsa加密密钥(仅未登录时有内容)，整体前加长度
	 * 
	 * @param randomKey
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static byte[] encryptAndPack(byte[] header, byte[] data, String randomKey) throws UnsupportedEncodingException {
		byte[] workingKey;
		byte[] macKey;

		// 是否有会话
		if (AppSession.isLoggedIn()) {
			workingKey = KeyCache.getWorkingKey();
			macKey = KeyCache.getMacKey();
		} else {
			workingKey = MposLib.genWKey(randomKey);
			macKey = MposLib.genMKey(randomKey);

			KeyCache.setKeys(workingKey, macKey);
		}

		// Empty data gives an empty ciphertext and, below, an empty MAC.
		byte[] enc = data.length != 0 ? MposLib.encrypt(data, workingKey) : new byte[0];

		byte[] macBody = new byte[1024];
		byte[] mac;

		// 超过1024字节时只对前1024字节做mac
		if (enc.length > 1024) {
			// Copies exactly the first 1024 bytes; ciphertexts of 1024 bytes or less are MACed
			// whole.
			ByteBuffer.wrap(enc).get(macBody);

			mac = MposLib.mac(macBody, macKey);
		} else {
			mac = enc.length != 0 ? MposLib.mac(enc, macKey) : new byte[0];
		}

		byte[] body = ByteUtil.concat(new byte[][] { ByteUtil.withLength(enc), mac.length != 0 ? mac : new byte[0] });

		byte[] headerAndBody = ByteUtil.concat(new byte[][] { header, body });

		// The RSA block is still passed through withLength when empty, so the frame has the same
		// parts either way.
		byte[] rsa1 = AppSession.isLoggedIn() ? new byte[0] : getRsa(randomKey);

		byte[] rsa = ByteUtil.withLength(rsa1);

		byte[] packetBody = ByteUtil.withLength(ByteUtil.concat(new byte[][] { headerAndBody, rsa }));
		if (DebugConfig.isDebugEnabled()) {
			MposLog.debug("Raw data: {}", new Object[] { ByteUtil.toHex(packetBody) });
		}

		return packetBody;
	}

	private static byte[] getRsa(String randomKey) throws UnsupportedEncodingException {
		String mod = DebugConfig.getConfig("front.n.cer");
		String exp = DebugConfig.getConfig("front.e.cer");
		// parseInt throws if the configured length is missing or not a number.
		int modLen = Integer.parseInt(DebugConfig.getConfig("front.mod.len"));

		return MposLib.rsa_encrypt(randomKey.getBytes("UTF-8"), mod, exp, modLen);
	}
	
	/**
	 * 数据头组包
	 * 
	 * @param requestCode
	 * @return byte[]
	 */
	private static byte[] buildHeader(String requestCode) {
		StringBuffer header = new StringBuffer();
		// 4 + 8 + 32 characters; getBytes uses the platform charset, so the byte length is 44 only
		// for single-byte text.
		header.append(fixLength(DebugConfig.getConfig("front.protocol.version"), 4));
		header.append(fixLength(requestCode, 8));
		header.append(fixLength(AppSession.getLastInput(), 32));
		return header.toString().getBytes();
	}

	/**
	 * E.g. ("abc", 5) gives "abc  ", ("abcdefgh", 4) gives "abcd", and null gives all spaces.
	 */
	private static String fixLength(String str, int size) {
		if (str == null) {
			return repeat(" ", size);
		}

		if (str.length() > size) {
			return str.substring(0, size);
		}
		if (str.length() < size)
			return str + repeat(" ", size - str.length());

		return str;
	}

	private static String repeat(String s, int times) {
		StringBuffer buf = new StringBuffer(s.length() * times);
		while (times-- > 0) {
			buf.append(s);
		}
		return buf.toString();
	}
}
