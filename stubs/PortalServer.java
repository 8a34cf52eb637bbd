/*
 * Stand-in for the company portal (portal.example), which can't be had here: a small HTTP server,
 * JDK only, on 127.0.0.1. It answers the calls that the app makes from the records of a data file
 * (portal.txt beside this file by default), keyed by the posted emp_id:
 *   POST .../campaign_id                  {"status":"OK","campaign_id":[{"campaign_id","attachment_type"},...]}
 *   POST .../whatsapp_profile_name_image  {"status":"OK","name_and_dp":[{"profile_name","profile_image"}]}
 *   GET  /files/<name>                    a file beside the data file (the profile pictures)
 *   GET  any other path                   {"ip": the caller's own address}, for AppConfig.PUBLIC_IP
 * An unknown or missing employee gets status "Failed".
 * Run alone: java stubs/PortalServer.java [port, 0 for a free one] [data file]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {

    private static final Pattern EMP_ID = Pattern.compile("\"emp_id\"\\s*:\\s*\"?([^\",}]*)");

    private final List<String[]> records = new ArrayList<>();
    private final Path dir;
    private final HttpServer server;

    public PortalServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\\|"));
            }
        }
        dir = data.toAbsolutePath().getParent();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST")) {
            Matcher m = EMP_ID.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String empId = m.find() ? m.group(1) : null;
            if (path.endsWith("/campaign_id")) {
                reply(exchange, list(empId, "campaign", "campaign_id", "campaign_id", "attachment_type"));
            } else if (path.endsWith("/whatsapp_profile_name_image")) {
                reply(exchange, list(empId, "profile", "name_and_dp", "profile_name", "profile_image"));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else if (path.startsWith("/files/")) {
            Path file = dir.resolve(path.substring("/files/".length()));
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else {
            reply(exchange, "{\"ip\":" + quote(exchange.getRemoteAddress().getAddress().getHostAddress()) + "}");
        }
    }

    /** The employee's records of one kind as a JSON array under the given key, or status Failed. */
    private String list(String empId, String kind, String key, String first, String second) {
        StringBuilder items = new StringBuilder();
        for (String[] r : records) {
            if (r[0].equals(empId) && r[1].equals(kind)) {
                String value = kind.equals("profile")
                        ? "http://127.0.0.1:" + port() + "/files/" + r[3] : r[3];
                items.append(items.length() == 0 ? "" : ",")
                        .append("{").append(quote(first)).append(":").append(quote(r[2]))
                        .append(",").append(quote(second)).append(":").append(quote(value)).append("}");
            }
        }
        if (items.length() == 0) {
            return "{\"status\":\"Failed\"}";
        }
        return "{\"status\":\"OK\"," + quote(key) + ":[" + items + "]}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = new PortalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Paths.get(args.length > 1 ? args[1] : "stubs/portal.txt"));
        System.out.println("portal replacement on http://127.0.0.1:" + portal.port());
    }
}
