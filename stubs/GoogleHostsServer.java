// GoogleHostsServer: a stand-in for spreadsheets.google.com (the sheet query, GET /tq) and
// drive.google.com (file download, GET /uc) used by the app's tests and start command.
// Run from /work/main:  java stubs/GoogleHostsServer.java [stubsDir]   (stubsDir defaults to "stubs")
// Listens on https://127.0.0.1:443 with the self-signed key in <stubsDir>/google-hosts.p12
// (PKCS12, store and key password "changeit"; CN=localhost, SAN spreadsheets.google.com,
// drive.google.com, localhost, 127.0.0.1). Clients reach it with
//   -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/google-hosts.p12
//   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
// /tq evaluates "select * [where COL = TRUE|FALSE|number|'text'] [order by COL [asc|desc]]"
// on the table <stubsDir>/apps.tsv; /uc?id=ID sends the file <stubsDir>/files/ID.
// No external libraries. Runs until killed.

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.net.ssl.*;

public class GoogleHostsServer {
    static Path dir;
    /**
     * Only select * with at most one equality test and one order-by column is parsed, with each
     * column named by a single letter. The Google Visualization query language of the real sheet
     * endpoint also takes column lists, other operators, and/or, limit and more. Any query the app
     * sends must fit this pattern or it gets a 400 here.
     */
    static final Pattern QUERY = Pattern.compile(
            "select\\s+\\*(?:\\s+where\\s+([A-Za-z]+)\\s*=\\s*(TRUE|FALSE|-?\\d+(?:\\.\\d+)?|'[^']*'))?"
            + "(?:\\s+order\\s+by\\s+([A-Za-z]+)(?:\\s+(asc|desc))?)?", Pattern.CASE_INSENSITIVE);

    public static void main(String[] args) throws Exception {
        dir = Paths.get(args.length > 0 ? args[0] : "stubs");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("google-hosts.p12"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            System.err.println("GoogleHostsServer: cannot listen on 127.0.0.1:443 (" + e + ")");
            System.exit(1);
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", GoogleHostsServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("GoogleHostsServer listening on https://127.0.0.1:443, data in " + dir.toAbsolutePath());
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            if (!ex.getRequestMethod().equals("GET")) send(ex, 405, "text/plain", "only GET\n");
            else if (path.equals("/tq")) sheet(ex, q.getOrDefault("tq", ""));
            else if (path.equals("/uc")) download(ex, q.getOrDefault("id", ""));
            else send(ex, 404, "text/plain", "not found\n");
        } catch (Exception e) {
            send(ex, 500, "text/plain", "error: " + e + "\n");
        }
    }

    static void sheet(HttpExchange ex, String tq) throws IOException {
        List<String> lines = Files.readAllLines(dir.resolve("apps.tsv"), StandardCharsets.UTF_8);
        lines.removeIf(String::isBlank);
        String[] header = lines.get(0).split("\t", -1);
        List<Object[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) rows.add(Arrays.stream(line.split("\t", -1)).map(s -> (Object) s).toArray());
        String[] types = new String[header.length]; // infer each column's type from all its cells
        for (int c = 0; c < header.length; c++) {
            boolean bool = true, num = true;
            for (Object[] r : rows) {
                String s = (String) r[c];
                bool &= s.equals("TRUE") || s.equals("FALSE");
                num &= s.matches("-?\\d+(\\.\\d+)?");
            }
            types[c] = bool ? "boolean" : num ? "number" : "string";
            for (Object[] r : rows) r[c] = value(types[c], (String) r[c]);
        }
        Matcher m = QUERY.matcher(tq.trim());
        if (!m.matches()) { send(ex, 400, "text/plain", "cannot parse query: " + tq + "\n"); return; }
        if (m.group(1) != null) {
            int c = column(m.group(1), header.length);
            String lit = m.group(2);
            String litType = lit.startsWith("'") ? "string" : lit.matches("(?i)true|false") ? "boolean" : "number";
            if (c < 0 || !litType.equals(types[c])) { send(ex, 400, "text/plain", "bad where clause: " + tq + "\n"); return; }
            Object want = litType.equals("string") ? lit.substring(1, lit.length() - 1) : value(litType, lit.toUpperCase());
            rows.removeIf(r -> !r[c].equals(want));
        }
        if (m.group(3) != null) {
            int c = column(m.group(3), header.length);
            if (c < 0) { send(ex, 400, "text/plain", "bad order by column: " + tq + "\n"); return; }
            @SuppressWarnings("unchecked") Comparator<Object[]> cmp = Comparator.comparing(r -> (Comparable<Object>) r[c]);
            rows.sort("desc".equalsIgnoreCase(m.group(4)) ? cmp.reversed() : cmp);
        }
        // reqId is always 0 here, because the tqx parameter is never read. The real endpoint
        // echoes the reqId given in tqx.
        StringBuilder sb = new StringBuilder("/*O_o*/\ngoogle.visualization.Query.setResponse("
                + "{\"version\":\"0.6\",\"reqId\":\"0\",\"status\":\"ok\",\"table\":{\"cols\":[");
        for (int c = 0; c < header.length; c++)
            sb.append(c > 0 ? "," : "").append("{\"id\":\"").append((char) ('A' + c)).append("\",\"label\":")
              .append(json(header[c])).append(",\"type\":\"").append(types[c]).append("\"}");
        sb.append("],\"rows\":[");
        for (int i = 0; i < rows.size(); i++) {
            sb.append(i > 0 ? "," : "").append("{\"c\":[");
            Object[] r = rows.get(i);
            for (int c = 0; c < r.length; c++)
                sb.append(c > 0 ? "," : "").append("{\"v\":").append(r[c] instanceof String ? json((String) r[c]) : r[c]).append("}");
            sb.append("]}");
        }
        sb.append("]}});");
        send(ex, 200, "application/javascript; charset=UTF-8", sb.toString());
    }

    static void download(HttpExchange ex, String id) throws IOException {
        Path file = dir.resolve("files").resolve(id.isEmpty() ? "-" : id);
        if (!id.matches("[A-Za-z0-9._-]+") || id.contains("..") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "no file with id " + id + "\n");
            return;
        }
        // The content type is chosen only from the id's ending: png, or else pdf. Drive serves a
        // file with the type it was stored with.
        String type = id.endsWith(".png") ? "image/png" : "application/pdf";
        ex.getResponseHeaders().set("Content-Type", type);
        long size = Files.size(file);
        ex.sendResponseHeaders(200, size == 0 ? -1 : size); // sets Content-Length (0 would mean chunked)
        try (OutputStream out = ex.getResponseBody()) { Files.copy(file, out); }
        log(ex, 200, size);
    }

    static Object value(String type, String s) {
        return type.equals("boolean") ? (Object) Boolean.valueOf(s.equals("TRUE"))
                : type.equals("number") ? (Object) Double.valueOf(s) : s;
    }

    static int column(String letters, int count) {
        int c = letters.length() == 1 ? Character.toUpperCase(letters.charAt(0)) - 'A' : -1;
        return c < count ? c : -1;
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            map.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        log(ex, status, bytes.length);
    }

    static void log(HttpExchange ex, int status, long bytes) {
        System.out.println(LocalTime.now().withNano(0) + " " + ex.getRequestMethod() + " "
                + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI() + " -> " + status + " (" + bytes + " bytes)");
    }
}
