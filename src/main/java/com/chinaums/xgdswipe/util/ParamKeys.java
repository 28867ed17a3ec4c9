/*
 * Holds string keys as public static fields, each set to text identical to its field name, so
 * other code can refer to a key through the field instead of repeating the literal.
 */
package com.chinaums.xgdswipe.util;

public class ParamKeys {
    public static String orderId = "orderId";
    public static String trackRandom = "trackRandom";
    public static String authRandom = "authRandom";
    public static String amount = "amount";
    public static String terminalTime = "terminalTime";
    public static String identifier = "identifier";
    public static String isUseCDCVM = "isUseCDCVM";
    public static String isUseBINA = "isUseBINA";
    public static String isUseBINB = "isUseBINB";
    public static String isNeedPIN = "isNeedPIN";
    public static String qpsLimit = "qpsLimit";
    public static String binTables = "binTables";
}
