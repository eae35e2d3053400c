/* Stand-in for the splash library's screen server (not a published service): a small HTTP server on 127.0.0.1.
 *   POST /SupportService/GetScreenSupports  multipart form appId, appSign, appTime, channel, packageName, version:
 *        answers stubs/splash-server/screens.json ({base} replaced by this server's address), or, when appId or
 *        appSign is wrong (appSign = MD5 hex of appId + appKey + appTime, appKey from app.properties), a JSON
 *        with a non-200 statusCode and an errorMsg;
 *   GET  /ad.png                              the ad image stubs/splash-server/ad.png.
 * Data files are read on every request, relative to the working directory (the project folder).
 * Start: java -cp target/test-classes splashserver.SplashServer [port]   (then run the app with -Dsplash.url=<printed URL>) */
package splashserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashServer {
    private static final Path DIR = Paths.get("stubs", "splash-server");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer mServer;
    /** When set, served instead of screens.json (tests). */
    public volatile String screens;

    private SplashServer(HttpServer server) {
        mServer = server;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static SplashServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        SplashServer splashServer = new SplashServer(server);
        server.createContext("/SupportService/GetScreenSupports", splashServer::screens);
        server.createContext("/ad.png", splashServer::image);
        server.start();
        return splashServer;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The GetScreenSupports URL for the system property splash.url (the app appends the time in ms). */
    public String url() {
        return base() + "/SupportService/GetScreenSupports?time=";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void screens(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = parseMultipart(exchange);
        Properties app = new Properties();
        try (Reader reader = new FileReader(DIR.resolve("app.properties").toFile(), StandardCharsets.UTF_8)) {
            app.load(reader);
        }
        String json;
        if (app.getProperty("appId").equals(form.get("appId"))
                && md5(app.getProperty("appId") + app.getProperty("appKey") + form.get("appTime")).equalsIgnoreCase(form.get("appSign"))) {
            json = (screens != null ? screens : new String(Files.readAllBytes(DIR.resolve("screens.json")), StandardCharsets.UTF_8)).replace("{base}", base());
        } else {
            json = "{\"statusCode\":403,\"errorMsg\":\"wrong appId or appSign\"}";
        }
        System.out.println("SplashServer: " + form + " -> " + json.length() + " chars");
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("ad.png")));
    }

    /** The text fields of a multipart/form-data body. */
    private static Map<String, String> parseMultipart(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!boundary.find()) {
            return fields;
        }
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) {
                String value = part.substring(split + 4);
                fields.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        SplashServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.url());
        Thread.currentThread().join();
    }
}
