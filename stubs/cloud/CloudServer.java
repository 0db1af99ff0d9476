/*
 * Stand-in for the app's own cloud server, which can't be had here: a small HTTP server on
 * loopback that keeps its state in memory and does the work that the app's requests ask for.
 * Each part of the app registers its paths (as the code writes them, double slashes included)
 * from a routes class beside this one. Tests start it in-process; the app reaches it through the
 * setting eagleking.server (see HttpUtil: every request comes here as to an HTTP proxy, with the
 * full URL on the request line). Run alone: java -cp ... cloud.CloudServer [port]
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class CloudServer {
    /** One request as a route sees it. */
    public static class Call {
        public final String method;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        public final String contentType;
        /** The address the request came from. */
        public String client;

        Call(String method, String query, byte[] body, String contentType) {
            this.method = method;
            this.body = body;
            this.contentType = contentType;
            parse(query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    params.put(key, value);
                }
            }
        }
    }

    /** A path's handler: returns the reply, a String (JSON) or a byte[]; null answers 404. */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public CloudServer() {
        // each part of the app registers its paths here
        AccountRoutes.register(this);
        LinkageRoutes.register(this);
        GwellRoutes.register(this);
        DoorbellRoutes.register(this);
        IrRoutes.register(this);
        PushRoutes.register(this);
        GatewayRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public static CloudServer start(int port) throws IOException {
        CloudServer cloud = new CloudServer();
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        cloud.server.createContext("/", cloud::serve);
        cloud.server.setExecutor(Executors.newCachedThreadPool());
        cloud.server.start();
        return cloud;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Route route = routes.get(exchange.getRequestURI().getRawPath());
            Object result = null;
            if (route != null) {
                Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
                        readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"));
                call.client = exchange.getRemoteAddress().getAddress().getHostAddress();
                result = route.handle(call);
            }
            if (result == null) {
                status = 404;
                reply = new byte[0];
            } else if (result instanceof byte[]) {
                type = "application/octet-stream";
                reply = (byte[]) result;
            } else {
                reply = result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        CloudServer cloud = start(args.length > 0 ? Integer.parseInt(args[0]) : 18088);
        System.out.println("cloud server at " + cloud.url());
    }
}
