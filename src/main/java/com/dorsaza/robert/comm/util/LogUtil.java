/*
 * Writes debug output to files in directories that are created on demand. The text writeLog
 * appends one line per call in the form "[tag] : content" ending in CRLF. The byte writeLog either
 * appends to or overwrites the file, and the short[] overload turns its data into bytes through
 * StringUtil first. Both writers use mkdirs to check the target folder, so a path held by a plain
 * file makes them do nothing.
 */
package com.dorsaza.robert.comm.util;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil{
	private static LogUtil instance = null;
	private static File logDir = null;
	/**
	 * Builds a folder name from the device brand and model under the external storage root, for
	 * example CommDebug_<brand>_<model>, and creates it when it is missing.
	 */
	private LogUtil(){
		String folderName = "CommDebug_" + Build.BRAND + "_" + Build.MODEL;
		File sd = Environment.getExternalStorageDirectory();
		logDir = new File(sd.getPath() + File.separator + folderName);
		if(!logDir.exists()){
			logDir.mkdirs();
			try {
				logDir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true only if the path is a directory after the attempt; a null argument, or a plain
	 * file already at that path, gives false.
	 */
	public static boolean mkdirs(File dir){
		if (dir != null) {
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdirs();
			}
			if (dir.isDirectory()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * logDir changes only when the directory exists or could be created.
	 */
	public static boolean setOutputDir(String path){
		File dir = new File(path);
		if (mkdirs(dir)) {
			logDir = dir;
			return true;
		}
		return false;
	}
	/**
	 * FileWriter opens in append mode, so earlier lines stay and each call adds exactly one line.
	 */
	public static void writeLog(String path, String fileName, String tag, String content) {
		File dir = new File(path);
		if(mkdirs(dir)){
			File file = new File(dir.getPath() + File.separator + fileName);
			try {
				file.createNewFile();
				try {
					FileWriter fw = new FileWriter(file, true);
					fw.write("[" + tag + "] : " + content + "\r\n");
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * When append is false, FileOutputStream truncates the file, so data replaces its previous
	 * contents.
	 */
	public static void writeLog(String path, String fileName, byte[] data, boolean append) {
		File dir = new File(path);
		if (mkdirs(dir)) {
			File file = new File(dir.getPath() + File.separator + fileName);
			try {
				if(!file.exists() || !file.isFile()){
					file.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			try {
				DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, append)));
				dos.write(data);
				dos.close();
			} catch (Exception e) {
			}
		}
	}
	public static void writeLog(String path, String fileName, short[] data, boolean append){
		writeLog(path, fileName, StringUtil.shortArrayToByteArray(data), append);
	}
}
