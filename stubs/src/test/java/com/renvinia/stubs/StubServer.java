package com.renvinia.stubs;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the maker's servers (catalogue, prices, image search, blog, currency list, licence
 * and cloud), for the tests and for the start command. It listens on 127.0.0.1 and answers the
 * requests the app's own code builds, computed from the catalogue data file stubs/data/catalogue.txt
 * (see {@link Catalogue}); nothing is canned. The licence check always refuses.
 * <p>
 * In a test: {@code StubServer server = StubServer.start();} ... {@code server.stop();}. start() points
 * the app at it through the system property "renvinia.server.base" (AppConstants.getServerBaseUrl()).
 * Standalone: {@code StubServer.main(new String[]{"8765"})} (the README's start command).
 */
public final class StubServer {

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** What a handler gets: method, path, query and form parameters, the body. */
    public static final class Request {
        public final String method;
        public final String path;
        /** The path less the prefix the handler was registered under. */
        public final String subPath;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts: field name to bytes. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String path, String subPath, String rawQuery, byte[] body, String contentType) {
            this.method = method;
            this.path = path;
            this.subPath = subPath;
            this.body = body;
            parseForm(rawQuery, params);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(bodyText(), params);
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(contentType, body, params, files);
            }
        }

        /** A query or form parameter, null when absent. */
        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private static void parseMultipart(String contentType, byte[] body, Map<String, String> params, Map<String, byte[]> files) {
            int at = contentType.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** What a handler returns. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String contentType, String body) {
            return new Response(status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Response xml(String body) {
            return text(200, "text/xml", body);
        }

        public static Response json(String body) {
            return text(200, "application/json", body);
        }

        public static Response html(String body) {
            return text(200, "text/html", body);
        }

        public static Response notFound() {
            return text(404, "text/plain", "not found");
        }
    }

    private static final class Route {
        final String prefix;
        final Handler handler;

        Route(String prefix, Handler handler) {
            this.prefix = prefix;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Catalogue catalogue;
    private CatalogueHandlers catalogueHandlers;
    /** The account server and the cloud collections (helper "account"). */
    public CloudAccounts cloudAccounts;
    public CloudSync cloudSync;
    private final String previousBase;

    private StubServer(int port) throws IOException {
        catalogue = Catalogue.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        previousBase = System.getProperty("renvinia.server.base");
        registerAll();
        http.start();
        System.setProperty("renvinia.server.base", baseUrl());
    }

    /** The handlers; one line each (helper files plug in here). */
    private void registerAll() {
        catalogueHandlers = CatalogueHandlers.registerAll(this, catalogue);
        cloudAccounts = CloudAccounts.register(this);
        cloudSync = CloudSync.register(this, cloudAccounts);
    }

    /** Starts on a free port and points the app at it. */
    public static StubServer start() {
        return start(0);
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Stops and gives the property back its former value. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (previousBase == null) {
            System.clearProperty("renvinia.server.base");
        } else {
            System.setProperty("renvinia.server.base", previousBase);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Catalogue catalogue() {
        return catalogue;
    }

    /** What the app sent in: missing barcodes ("missingbarcode:<barcode>"), submissions, oldest first. */
    public java.util.List<String> submissions() {
        return catalogueHandlers.submissions;
    }

    /** Requests whose path starts with pathPrefix go to handler; the longest matching prefix wins. */
    public void register(String pathPrefix, Handler handler) {
        routes.add(new Route(pathPrefix, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String path = exchange.getRequestURI().getPath();
            Route best = null;
            for (Route route : routes) {
                if (path.startsWith(route.prefix) && (best == null || route.prefix.length() > best.prefix.length())) {
                    best = route;
                }
            }
            if (best == null) {
                response = Response.notFound();
            } else {
                Request request = new Request(exchange.getRequestMethod(), path, path.substring(best.prefix.length()),
                        exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Content-Type"));
                exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
                response = best.handler.handle(request);
                if (response == null) {
                    response = Response.notFound();
                }
            }
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(response.status, head ? -1 : response.body.length == 0 ? -1 : response.body.length);
        if (!head && response.body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
        exchange.close();
    }

    /** Reads the app's mangled form (CLZStringMangler.mangledString): rotate back, Base64, drop 10 pad bytes, inflate. */
    public static String unmangle(String mangled) {
        String s = mangled.trim();
        s = s.substring(s.length() - 6) + s.substring(0, s.length() - 6);
        byte[] all = java.util.Base64.getMimeDecoder().decode(s);
        return new String(inflate(java.util.Arrays.copyOfRange(all, 10, all.length)), StandardCharsets.UTF_8);
    }

    /** The form the app's CLZStringMangler.unmangledString reads: raw deflate, Base64. */
    public static String mangle(String plain) {
        java.util.zip.Deflater deflater = new java.util.zip.Deflater(java.util.zip.Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput(plain.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static byte[] inflate(byte[] raw) {
        java.util.zip.Inflater inflater = new java.util.zip.Inflater(true);
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IllegalArgumentException("not a mangled query", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Runs the server on the given port (default 8765) until the process ends. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        StubServer server = start(port);
        System.out.println("Stand-in server at " + server.baseUrl()
                + " - start the app with -Drenvinia.server.base=" + server.baseUrl());
        Thread.currentThread().join();
    }
}
