/*
 * Keeps one set of card-swipe transaction fields in a single XML file named xgd_yinshang.xml,
 * inside a directory given at construction. saveXml first deletes any existing file, then builds
 * the XML in memory and writes it out. It writes one element for each entry of a fixed key list,
 * in a fixed order. loadXml reads the file back with a pull parser into a key-to-text map.
 * openFileStream, fileExists and deleteFile all rebuild a File from the same stored path, so every
 * method acts on the same file.
 */
package com.chinaums.xgdswipe.util;

import android.text.TextUtils;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * @Description 数据在应用私有目录中的保存解析工具类<br>
 *              文件名为：xgd_yinshang.xml
 **/
public class SwipeDataStore {

    /**
     * Set once in the constructor and never changed; every method creates a fresh File from this
     * string rather than holding a File object.
     */
    private String filePath;

    public SwipeDataStore(File dir) {
        // Concatenating the File uses its path string, so a directory "/data/x" gives
        // "/data/x/xgd_yinshang.xml".
        filePath = dir + File.separator + "xgd_yinshang.xml";
    }

    /**
     * 打开文件输入流，文件不存在时返回null
     */
    public InputStream openFileStream() {
        // A missing file is reported as null rather than as an exception; the caller owns any
        // returned stream and is responsible for closing it.
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return fis;
    }

    /**
     * 将数据以XML格式写入应用私有目录中的文件
     *
     * @param data 要保存的键值
     * @return 是否保存成功
     */
    public boolean saveXml(Hashtable<String, String> data) {
        // A null or empty map returns false before anything is touched, so an existing file
        // survives such a call.
        if (data == null || data.size() == 0) {
            return false;
        }
        // The whole document is serialized into this in-memory buffer first and only copied to
        // disk after endDocument succeeds.
        StringWriter writer = new StringWriter();
        // 首先删除原先存在的文件
        if (fileExists()) {
            deleteFile();
        }
        XmlSerializer serializer;
        OutputStreamWriter owriter = null;
        FileOutputStream outStream = null;
        try {
            serializer = XmlPullParserFactory.newInstance().newSerializer();

            serializer.setOutput(writer);
            // The second argument makes the XML declaration carry standalone="yes".
            serializer.startDocument("utf-8", true);

            // Each element is written whether or not its key is present; a missing, null or empty
            // value becomes an empty element, and map keys outside this list are not written.
            serializer.startTag(null, "orderId");
            // TextUtils.isEmpty treats null and "" alike, so serializer.text never receives null.
            serializer.text(TextUtils.isEmpty(data.get("orderId")) ? "" : data.get("orderId"));

            serializer.endTag(null, "orderId");

            serializer.startTag(null, "authData");
            serializer.text(TextUtils.isEmpty(data.get("authData")) ? "" : data.get("authData"));
            serializer.endTag(null, "authData");

            serializer.startTag(null, "deviceId");
            serializer.text(TextUtils.isEmpty(data.get("deviceId")) ? "" : data.get("deviceId"));
            serializer.endTag(null, "deviceId");

            serializer.startTag(null, "trackKsn");
            serializer.text(TextUtils.isEmpty(data.get("trackKsn")) ? "" : data.get("trackKsn"));
            serializer.endTag(null, "trackKsn");

            serializer.startTag(null, "pbocKsn");
            serializer.text(TextUtils.isEmpty(data.get("pbocKsn")) ? "" : data.get("pbocKsn"));
            serializer.endTag(null, "pbocKsn");

            serializer.startTag(null, "pinKsn");
            serializer.text(TextUtils.isEmpty(data.get("pinKsn")) ? "" : data.get("pinKsn"));
            serializer.endTag(null, "pinKsn");

            serializer.startTag(null, "cardSeqNum");
            serializer.text(TextUtils.isEmpty(data.get("cardSeqNum")) ? "" : data.get("cardSeqNum"));
            serializer.endTag(null, "cardSeqNum");

            serializer.startTag(null, "encPIN");
            serializer.text(TextUtils.isEmpty(data.get("encPIN")) ? "" : data.get("encPIN"));
            serializer.endTag(null, "encPIN");

            serializer.startTag(null, "icData");
            serializer.text(TextUtils.isEmpty(data.get("icData")) ? "" : data.get("icData"));
            serializer.endTag(null, "icData");

            serializer.startTag(null, "mark");
            serializer.text(TextUtils.isEmpty(data.get("mark")) ? "" : data.get("mark"));
            serializer.endTag(null, "mark");

            serializer.startTag(null, "PAN");
            serializer.text(TextUtils.isEmpty(data.get("PAN")) ? "" : data.get("PAN"));
            serializer.endTag(null, "PAN");

            serializer.startTag(null, "encTrack2Ex");
            serializer.text(TextUtils.isEmpty(data.get("encTrack2Ex")) ? "" : data.get("encTrack2Ex"));
            serializer.endTag(null, "encTrack2Ex");

            serializer.startTag(null, "errCode");
            serializer.text(TextUtils.isEmpty(data.get("errCode")) ? "" : data.get("errCode"));
            serializer.endTag(null, "errCode");

            serializer.startTag(null, "errInfo");
            serializer.text(TextUtils.isEmpty(data.get("errInfo")) ? "" : data.get("errInfo"));
            serializer.endTag(null, "errInfo");

            serializer.startTag(null, "scriptData");
            serializer.text(TextUtils.isEmpty(data.get("scriptData")) ? "" : data.get("scriptData"));
            serializer.endTag(null, "scriptData");

            serializer.startTag(null, "tcData");
            serializer.text(TextUtils.isEmpty(data.get("tcData")) ? "" : data.get("tcData"));
            serializer.endTag(null, "tcData");

            serializer.startTag(null, "expiryDate");
            serializer.text(TextUtils.isEmpty(data.get("expiryDate")) ? "" : data.get("expiryDate"));
            serializer.endTag(null, "expiryDate");

            serializer.startTag(null, "serviceCode");
            serializer.text(TextUtils.isEmpty(data.get("serviceCode")) ? "" : data.get("serviceCode"));
            serializer.endTag(null, "serviceCode");

            serializer.startTag(null, "cardholderName");
            serializer.text(TextUtils.isEmpty(data.get("cardholderName")) ? "" : data.get("cardholderName"));
            serializer.endTag(null, "cardholderName");

            serializer.startTag(null, "encTrack2RSA");
            serializer.text(TextUtils.isEmpty(data.get("encTrack2RSA")) ? "" : data.get("encTrack2RSA"));
            serializer.endTag(null, "encTrack2RSA");

            // endDocument flushes any pending output into the StringWriter, so the buffer is
            // complete only after this call.
            serializer.endDocument();

            // FileOutputStream creates the file or truncates it; the text goes through
            // OutputStreamWriter without an explicit charset.
            outStream = new FileOutputStream(filePath);
            owriter = new OutputStreamWriter(outStream);
            owriter.write(writer.toString());
            // These closes cover the success path; the finally block closes again so the streams
            // are also released when writing throws, and a repeated close has no effect on these
            // stream types.
            owriter.close();
            outStream.close();

            return true;
        } catch (IOException ioe) {
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (owriter != null) {
                    owriter.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

    }

    /**
     * 从应用私有目录中读取用户信息
     *
     * @throws IOException
     * @throws XmlPullParserException
     */
    public Hashtable<String, String> loadXml() throws IOException, XmlPullParserException {
        // Returns null when the file does not exist, before any parser is created.
        InputStream inStream = openFileStream();
        if (inStream == null) {
            return null;
        }
        // Stays null until the parser reports START_DOCUMENT, which is the first event a freshly
        // set-up XmlPullParser reports, so the map exists before any tag is handled.
        Hashtable<String, String> data = null;

        // The parser reads from this separately opened stream.
        InputStream parseStream = openFileStream();
        if (parseStream == null) {
            return null;
        }

        // 由android.util.Xml创建一个XmlPullParser实例
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(parseStream, "UTF-8");
        int event = parser.getEventType();

        String key;
        String value;
        while (event != XmlPullParser.END_DOCUMENT) {
            // TEXT and other event types have no case here and are skipped by the next() at the
            // bottom of the loop.
            switch (event) {

                case XmlPullParser.START_DOCUMENT:
                    data = new Hashtable<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("orderId")) {
                        key = "orderId";
                        event = parser.next();
                        // String concatenation turns a null from getText into the text "null";
                        // that happens when the element is empty, and the check below replaces it.
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("authData")) {
                        key = "authData";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("deviceId")) {
                        key = "deviceId";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("trackKsn")) {
                        key = "trackKsn";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("pbocKsn")) {
                        key = "pbocKsn";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("pinKsn")) {
                        key = "pinKsn";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("cardSeqNum")) {
                        key = "cardSeqNum";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("encPIN")) {
                        key = "encPIN";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("icData")) {
                        key = "icData";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("mark")) {
                        key = "mark";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("PAN")) {
                        key = "PAN";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("encTrack2Ex")) {
                        key = "encTrack2Ex";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("errCode")) {
                        key = "errCode";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("errInfo")) {
                        key = "errInfo";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("scriptData")) {
                        key = "scriptData";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("tcData")) {
                        key = "tcData";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("expiryDate")) {
                        key = "expiryDate";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("serviceCode")) {
                        key = "serviceCode";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("cardholderName")) {
                        key = "cardholderName";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    } else if (parser.getName().equals("encTrack2RSA")) {
                        key = "encTrack2RSA";
                        event = parser.next();
                        value = "" + parser.getText();
                        data.put(key, value);
                    }
                    // For an empty element such as <mark></mark>, the extra next() lands directly
                    // on END_TAG, so "null" was stored under mark; the end tag's name is used to
                    // overwrite it with "". For an unknown tag, event stays START_TAG and this
                    // branch is not taken.
                    if (event == XmlPullParser.END_TAG) {
                        data.put(parser.getName(), "");
                    }
                    break;
                // End tags need no action; after a known tag's text, this case only consumes the
                // closing tag.
                case XmlPullParser.END_TAG:
                    break;
            }
            // This advance runs for every event, including after the extra next() in a known-tag
            // branch, so it moves past that element's closing tag.
            event = parser.next();
        }

        // The map holds only the known tags actually seen in the file, so keys absent from the
        // file are absent from the map rather than mapped to "".
        return data;
    }

    /**
     * 删除应用私有目录中保存数据的文件
     */
    public boolean deleteFile() {
        // Returns false, after logging, only when nothing exists at the path; when it exists, the
        // result is true unless an exception is caught.
        File file = new File(filePath);

        if (!file.exists()) {
            AppLog.logDebug("UMSSwipeICCImpl", "临时文件存在结果：" + file.exists());
            return false;
        }
        try {
            // A path that exists but is not a regular file is left in place, and the method still
            // returns true.
            if (file.isFile()) {
                file.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断数据文件是否存在
     */
    public boolean fileExists() {
        // saveXml calls this before deleteFile to decide whether an old file has to be removed
        // first.
        File file = new File(filePath);
        return file.exists();
    }
}
