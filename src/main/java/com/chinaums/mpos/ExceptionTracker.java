/*
 * Keeps a process-wide set of exception simple names taken from text, and tracks sequence tags to
 * detect a message from a different sequence than the previous one. recordException fills the set,
 * and containsException and hasNetworkException query it. hasExceptions first removes the
 * network-type names, so it reports only other kinds and leaves those names removed. reset clears
 * the set and the sequence state.
 */
package com.chinaums.mpos;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class ExceptionTracker {
    private static Set<String> exceptionNames = new HashSet<>();

    /**
     * Matches text that contains a dot followed by letters ending in Exception, such as a
     * qualified class name.
     */
    private static Pattern exceptionPattern = Pattern.compile(".*\\.{1}[a-zA-Z]*Exception.*$");

    public static void clearExceptions() {
        exceptionNames.remove("Exception");
        exceptionNames.remove("TimeoutException");

        exceptionNames.remove("ErrnoException");
        exceptionNames.remove("SocketException");
        exceptionNames.remove("ConnectException");
        exceptionNames.remove("SocketTimeoutException");
    }

    public static void recordException(String name) {
        if (exceptionPattern.matcher(name).matches()) {
            // Adding 9, the length of "Exception", cuts "java.net.SocketTimeoutException: timed
            // out" to "java.net.SocketTimeoutException"; the next line keeps
            // "SocketTimeoutException".
            int index = name.lastIndexOf("Exception") + 9;
            name = name.substring(0, index);
            name = name.substring(name.lastIndexOf(".") + 1);

            exceptionNames.add(name);
        }
    }

    public static boolean hasNetworkException() {
        return containsException("TimeoutException")
                || containsException("Exception")

                || containsException("ErrnoException")
                || containsException("SocketException")
                || containsException("ConnectException")
                || containsException("SocketTimeoutException");
    }

    public static boolean containsException(String exception) {
        return exceptionNames.contains(exception);
    }

    private static String lastSeq = "";
    private static String currentSeq = "";
    private static String lastMessage = "";

    public static void reset() {
        currentSeq = "";
        lastSeq = "";
        lastMessage = "";

        exceptionNames.clear();
    }

    public static boolean hasExceptions() {
        // Changes the set, so afterwards hasNetworkException returns false until new network names
        // are recorded.
        clearExceptions();
        return exceptionNames.size() > 0;
    }

    public static boolean checkSequence(String resultInfo) {
        boolean result = false;
        if (resultInfo.contains("SEQ-") && !resultInfo.contains("SEQ-[0]")) {
            // Takes the 15 characters after the last "SEQ-"; if fewer follow, substring throws
            // StringIndexOutOfBoundsException.
            currentSeq = resultInfo.substring(resultInfo.lastIndexOf("SEQ-") + 4, resultInfo.lastIndexOf("SEQ-") + 19);
            if (!currentSeq.equals(lastSeq)) {
                MposLog.error(currentSeq + "-" + lastSeq + "-" +lastMessage);
            }
            // True only when a previous sequence exists, the new one differs from it, and the
            // previous message does not contain the plugin-page-closing marker text.
            result = !"".equals(lastSeq) && !currentSeq.equals(lastSeq) && !lastMessage.contains("结果返回->结果处理完毕，关闭插件页面") ;
        }

        // The state is saved after the comparison, so the next call compares against this message.
        if (resultInfo.contains("SEQ-") && !resultInfo.contains("SEQ-[0]")) {
            lastMessage = resultInfo;
            lastSeq = resultInfo.substring(resultInfo.lastIndexOf("SEQ-") + 4, resultInfo.lastIndexOf("SEQ-") + 19);
        }

        return result;
    }


}
