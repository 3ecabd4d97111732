package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the web hosts the app calls, which cannot be had here. The JVM's HTTP proxy
 * setting (http.proxyHost / http.proxyPort) points their names at this server, which answers
 * from a data folder:
 * - the SOAP 1.1 services ws_keyboarddictionary.asmx and ws_pipcameraeffect.asmx (any POST):
 *   get_url_as_asked(category, subcategory) lists the files under data/category/subcategory
 *   (data/category when subcategory is empty); a category with no folder answers a soap:Fault;
 * - the font host (GET .../subcategory/file): that file from the category folder holding it;
 * - the click counter (GET /clickcounter?clickName=..): counts the clicks of each name.
 * Start: java -cp target/classes server.StandInServer DATA-FOLDER PORT
 */
public class StandInServer {
    /** Clicks counted per clickName. */
    public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in server on port " + start(args[0], Integer.parseInt(args[1])).getAddress().getPort());
    }

    /** Serves the data folder on the port (0: any free one) of 127.0.0.1. */
    public static HttpServer start(String data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(new File(data), exchange));
        server.start();
        return server;
    }

    static void answer(File data, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String action = exchange.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
            String method = action.substring(action.lastIndexOf('/') + 1);
            String category = element(body, "category");
            File folder = new File(data, category);
            if (category.isEmpty() || !folder.isDirectory()) {
                send(exchange, 500, envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown category: "
                        + category + "</faultstring></soap:Fault>"));
                return;
            }
            String[] names = new File(folder, element(body, "subcategory")).list();
            names = names == null ? new String[0] : names;
            Arrays.sort(names);
            StringBuilder list = new StringBuilder();
            for (String name : names) {
                list.append("<string>").append(name).append("</string>");
            }
            send(exchange, 200, envelope("<" + method + "Response xmlns=\"" + action.substring(0, Math.max(0, action.lastIndexOf('/')))
                    + "\"><" + method + "Result>" + list + "</" + method + "Result></" + method + "Response>"));
        } else if (path.equals("/clickcounter")) {
            Matcher name = Pattern.compile("(?:^|&)clickName=([^&]*)").matcher(exchange.getRequestURI().getQuery());
            String count = "" + clicks.merge(name.find() ? name.group(1) : "", 1, Integer::sum);
            send(exchange, 200, count.getBytes(StandardCharsets.UTF_8));
        } else {
            String[] parts = path.split("/");
            for (File category : parts.length > 2 ? data.listFiles() : new File[0]) {
                File file = new File(category, parts[parts.length - 2] + "/" + parts[parts.length - 1]);
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                    return;
                }
            }
            send(exchange, 404, new byte[0]);
        }
    }

    static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(\\w+:)?" + name + "\\b[^>]*>([^<]*)<").matcher(xml);
        return m.find() ? m.group(2).trim() : "";
    }

    static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '<' ? "text/xml; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
