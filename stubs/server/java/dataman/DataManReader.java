package dataman;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a DataMan barcode reader on the network (a device: plain stand-in). It listens on
 * 127.0.0.1 at a free port and speaks DMCC as the SDK's EthernetConnector and DataManSystem drive
 * it: a login (user name and password lines, "admin" with an empty password), then command frames
 * "||0:id;1>COMMAND\r\n", each answered "||0:id[status]payload\r\n". It keeps the settings it is
 * sent (GET returns them); on "TRIGGER ON" it reads the code a try or test put in front of it with
 * present() and sends it as the result types set by DATA.RESULT-TYPE ask (1 read string, 2 result
 * XML); with nothing in front of it, the trigger gives no result. It records every command.
 */
public class DataManReader {
    private static final Pattern FRAME = Pattern.compile("\\|\\|\\d*(?::(\\d+))?(?:;\\d+)?>(\\S+)\\s*(.*)");

    private final ServerSocket server;
    private final Map<String, String> settings = new HashMap<>();
    private final String password;
    /** Every command received, in order. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private volatile String presentCode, presentSymbology;
    private int resultId;

    public DataManReader(String password) throws IOException {
        this.password = password;
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        settings.put("DEVICE.TYPE", "DataMan stand-in");
        settings.put("DATA.RESULT-TYPE", "1");
        Thread thread = new Thread(this::serve, "DataManReader");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Puts a code with the given symbology name (as in result XML, e.g. "Code 128") in view; null takes it away. */
    public void present(String code, String symbology) {
        presentCode = code;
        presentSymbology = symbology;
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                readLine(in);
                if (!password.equals(readLine(in))) {
                    out.write("Login failed\r\n".getBytes(StandardCharsets.US_ASCII));
                    continue;
                }
                out.write("Login succeeded\r\n".getBytes(StandardCharsets.US_ASCII));
                String line;
                while ((line = readLine(in)) != null) {
                    if (!line.isEmpty()) answer(line, out);
                }
            } catch (IOException ignored) {
                // the client went away or the reader was closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) return null;
            if (b != '\r') line.write(b);
        }
        return line.toString("US-ASCII");
    }

    private void answer(String line, OutputStream out) throws IOException {
        commands.add(line);
        Matcher m = FRAME.matcher(line);
        String header = "||0";
        if (!m.matches()) {
            send(out, header, 100, "");
            return;
        }
        if (m.group(1) != null) header += ":" + m.group(1);
        String verb = m.group(2).toUpperCase(), rest = m.group(3).trim();
        String[] words = rest.split("\\s+", 2);
        if (verb.equals("SET") && words.length == 2) {
            settings.put(words[0].toUpperCase(), words[1]);
            send(out, header, 0, "");
        } else if (verb.equals("GET") && !rest.isEmpty()) {
            String value = settings.get(rest.toUpperCase());
            send(out, header, value == null ? 101 : 0, value == null ? "" : value);
        } else if (verb.equals("TRIGGER") && (rest.equalsIgnoreCase("ON") || rest.equalsIgnoreCase("OFF"))) {
            send(out, header, 0, "");
            if (rest.equalsIgnoreCase("ON")) read(out);
        } else if (verb.equals("COM.BUFFER-START-SEND")) {
            send(out, header, 0, "");
        } else {
            send(out, header, 100, "");
        }
    }

    /** Reads what is in front of the reader and sends it as automatic results. */
    private void read(OutputStream out) throws IOException {
        String code = presentCode;
        if (code == null) return;
        int id = ++resultId;
        int types = Integer.parseInt(settings.get("DATA.RESULT-TYPE"));
        if ((types & 1) != 0) send(out, "||::" + id, 1, code);
        if ((types & 2) != 0) {
            String xml = "<?xml version=\"1.0\"?>\r\n<result id=\"" + id + "\"><general><status>GOOD READ</status>"
                    + "<full_string encoding=\"base64\">" + Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.UTF_8))
                    + "</full_string><symbology>" + presentSymbology + "</symbology></general></result>";
            byte[] data = xml.getBytes(StandardCharsets.US_ASCII);
            synchronized (out) {
                out.write(("||::" + id + "[5]" + data.length + "\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(data);
            }
        }
    }

    private static void send(OutputStream out, String header, int status, String payload) throws IOException {
        String escaped = payload.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
        synchronized (out) {
            out.write((header + "[" + status + "]" + escaped + "\r\n").getBytes(StandardCharsets.US_ASCII));
        }
    }
}
