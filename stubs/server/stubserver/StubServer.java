// Stand-in for every server the code names (notice, ads and reports, thumbs-up, payment, gift
// award and open API): one in-process HTTP server on ports 80 and 8100 of the address that
// stubs/hosts gives those names. Each host has its handler in this folder, which answers from
// the request and its data file in stubs/server/data. Started by Start, the examples and tests.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** Answers one request of a host; the body has been read already. */
    public interface Handler {
        Reply handle(String method, String path, String query, byte[] body) throws Exception;
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;
        /** Extra response headers, e.g. Location. */
        public final Map<String, String> headers = new HashMap<String, String>();

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Every request received, as "host METHOD path?query", in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private static final List<HttpServer> servers = new ArrayList<HttpServer>();

    static {
        // one line a host: the host name as the code writes it, without its port
        handlers.put("notice.example", new NoticeHandler());
        handlers.put("giftserver.example", new GiftServerHandler());
        handlers.put("openapi.tencentyun.com", new OpenApiHandler());
        handlers.put("payment.example", new PaymentHandler("payment.example"));
        handlers.put("games.example", new PaymentHandler("games.example"));
        handlers.put("thumbsup.example", new ThumbsHandler());
        handlers.put("ads.example", new AdHandler());
        handlers.put("report.example", new ReportHandler());
    }

    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) {
            return;
        }
        InetAddress address = InetAddress.getByName("notice.example");
        for (int port : new int[] {80, 8100}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    dispatch(exchange);
                }
            });
            server.start();
            servers.add(server);
        }
    }

    public static synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /** A data file of stubs/server/data, as text. */
    public static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File("stubs/server/data", name).toPath()), StandardCharsets.UTF_8);
    }

    /** The query or form text as a map of decoded values. */
    public static Map<String, String> params(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(java.net.URLDecoder.decode(key, StandardCharsets.UTF_8),
                    java.net.URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        received.add(host + " " + exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        Reply reply;
        Handler handler = handlers.get(host);
        try {
            reply = handler == null ? Reply.text(404, "no such host: " + host)
                    : handler.handle(exchange.getRequestMethod(), path, query, body);
        } catch (Exception e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
