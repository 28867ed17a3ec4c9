package com.google.zxing.client.activity;

/**
 * 横屏的扫码界面（横屏设备用），横屏方向在 AndroidManifest.xml 中声明
 */
public class LandscapeMipcaActivityCapture extends MipcaActivityCapture {
}
