// Stand-in for the maker's servers (ad/config service and the content hosts the code names): one local
// HTTP server on 127.0.0.1. Clients reach it as their HTTP proxy (http.proxyHost/http.proxyPort), so the
// URLs in the code stay; it answers GET http://HOST/PATH with the file stubs/server-data/HOST/PATH, or with
// what a route registered for HOST makes from that folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** Makes an answer for a request to one host from that host's data folder; null means 404. */
    public interface Route {
        byte[] answer(File hostDir, URI uri) throws IOException;
    }

    private final File dataDir;
    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> replacements = new ConcurrentHashMap<>();

    public StandInServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        route(CallerThemeRoute.HOST, new CallerThemeRoute());
        route("static.example", new KeyboardThemeRoute());
        route("service.example", new DictionaryListRoute());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String host, Route route) {
        routes.put(host, route);
    }

    /** Answers HOST/PATH with the file of another HOST/PATH (e.g. a second config), until cleared with null. */
    public void replace(String hostPath, String withHostPath) {
        if (withHostPath == null) replacements.remove(hostPath); else replacements.put(hostPath, withHostPath);
    }

    /** Points this JVM's HTTP clients at the server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        byte[] body = null;
        try {
            Route route = routes.get(host);
            body = route != null ? route.answer(new File(dataDir, host), uri) : file(host + uri.getPath());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType(uri.getPath()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The bytes of a file under the data folder, or null when there is none. */
    public byte[] file(String hostPath) throws IOException {
        String path = replacements.getOrDefault(hostPath, hostPath);
        File file = new File(dataDir, path).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(dataDir.getCanonicalPath())) return null;
        return Files.readAllBytes(file.toPath());
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".json")) return "application/json";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "stubs/server-data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
    }
}
