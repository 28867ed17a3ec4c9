package com.selriria.shopforce.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印位图用的进制转换
 */
public class ConvertUtil {

    /**
     * 每个 "0"/"1" 串按 8 位一组转成大写十六进制，例如 "0000111111110000" 变为 "0FF0"
     */
    public static List<String> binaryListToHexStringList(List<String> binaryList) {
        List<String> hexList = new ArrayList<>();
        for (String binary : binaryList) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i + 8 <= binary.length(); i += 8) {
                sb.append(String.format("%02X", Integer.parseInt(binary.substring(i, i + 8), 2)));
            }
            hexList.add(sb.toString());
        }
        return hexList;
    }

    /**
     * 把各个十六进制串依次连起来转成字节，例如 ["1D76", "30"] 变为 {0x1D, 0x76, 0x30}
     */
    public static byte[] hexList2Byte(List<String> hexList) {
        StringBuilder sb = new StringBuilder();
        for (String hex : hexList) {
            sb.append(hex);
        }
        byte[] bytes = new byte[sb.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(sb.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
