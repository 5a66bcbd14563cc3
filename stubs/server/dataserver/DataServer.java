/*
 * Small working replacement for the app's data server, a program of its own (JDK only):
 *
 *   java stubs/server/dataserver/DataServer.java [data file] [port]
 *
 * The data file holds one channel a line, tab-separated: id, img, name, namecate, and the
 * channel's sources joined by "|||" (lines starting with # are skipped). Requests that carry a
 * `type` header are answered from it:
 *   getdataandroid                     the channel list {"result":[{"id","img","name","namecate"}]}
 *   geturlandroid, idchannel           that channel's sources joined by "|||"
 *   errorstationfeedback, idchannel,   records the report and answers a message naming the channel
 *     namechannel
 * each answer encoded as EncryptHeler.decrytServer reads it. Any other request is served from the
 * files beside the data file (the pages and playlists that sources point at), whatever its host:
 * the app reaches this server through the JVM's http.proxyHost/http.proxyPort.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class DataServer {

    private final File dataFile;
    private final HttpServer http;
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    public DataServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile.getAbsoluteFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/sample/channels.tsv");
        DataServer server = new DataServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Data server on 127.0.0.1:" + server.port() + " with " + data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The reports received so far, each as "id namechannel". */
    public List<String> reports() {
        return reports;
    }

    public void stop() {
        http.stop(0);
    }

    /** Base64 of the marked Base64 of the text: what EncryptHeler.decrytServer undoes. */
    public static String encode(String text) {
        String inner = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))
                .replace("A", "Aa36Z8Ym").replace("U", "UmnZ48ba");
        return Base64.getEncoder().encodeToString(inner.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String type = header(exchange, "type");
        byte[] body;
        int status = 200;
        if (type != null) {
            body = encode(answer(type, header(exchange, "idchannel"), header(exchange, "namechannel")))
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            File root = dataFile.getParentFile();
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (file.isFile() && file.getPath().startsWith(root.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Header values come as the UTF-8 bytes the app sends. */
    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? null
                : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private String answer(String type, String id, String name) throws IOException {
        switch (type) {
            case "getdataandroid":
                StringBuilder json = new StringBuilder("{\"result\":[");
                for (String[] channel : channels()) {
                    json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                            .append("{\"id\":").append(quote(channel[0]))
                            .append(",\"img\":").append(quote(channel[1]))
                            .append(",\"name\":").append(quote(channel[2]))
                            .append(",\"namecate\":").append(quote(channel[3])).append('}');
                }
                return json.append("]}").toString();
            case "geturlandroid":
                for (String[] channel : channels()) {
                    if (channel[0].equals(id)) {
                        return channel[4];
                    }
                }
                return "";
            case "errorstationfeedback":
                reports.add(id + " " + name);
                System.out.println("Report: channel " + id + " (" + name + ") does not play");
                return "Cảm ơn bạn đã báo lỗi kênh " + name;
            default:
                return "";
        }
    }

    private List<String[]> channels() throws IOException {
        List<String[]> channels = new ArrayList<String[]>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                channels.add((line + "\t\t\t\t").split("\t", -1));
            }
        }
        return channels;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
