// Stand-in for the app's own backend (the server behind MainApiService and its /socket): a small
// working replacement on okhttp's MockWebServer, state in memory, for the tests and the start command.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Headers;
import okhttp3.MultipartReader;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Routes each request to the handler registered for its method and path, with the caller's
 * account (from the Bearer access token) and clientId at hand.
 */
public final class BackendServer extends Dispatcher {

    /** A handler of one route. */
    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean needsUser;
        final Handler handler;

        Route(String method, String pattern, boolean needsUser, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.needsUser = needsUser;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    public static final Gson GSON = new Gson();

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private final MockWebServer server = new MockWebServer();

    public BackendServer() {
        AccountRoutes.register(this);
        SyncRoutes.register(this);
        PostRoutes.register(this);
        PeopleRoutes.register(this);
        ServiceRoutes.register(this);
        server.setDispatcher(this);
    }

    /** A route open to anyone (auth, public reads with PublicSecret, services). */
    public void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, handler));
    }

    /** A route that answers 401 unless the Authorization header holds a live access token. */
    public void authed(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, handler));
    }

    /**
     * A read that the app also makes signed out, with a PublicSecret header in place of the
     * access token: call.user is then null. Without either it answers 401.
     */
    public void readable(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, call -> call.user == null && call.header("PublicSecret") == null
                ? Reply.error(401, "sign in or public secret needed") : handler.handle(call)));
    }

    /** Starts on this machine's port (0: a free one) and answers until stop(). */
    public void start(int port) throws IOException {
        server.start(java.net.InetAddress.getLoopbackAddress(), port);
    }

    /** The base URL the app's "api.baseUrl" setting takes (ends in '/'). */
    public String baseUrl() {
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        List<String> pathSegments = request.getRequestUrl().pathSegments();
        String[] segments = pathSegments.toArray(new String[0]);
        String path = String.join("/", pathSegments);
        synchronized (store) {
            String token = bearer(request.getHeader("Authorization"));
            Store.User user = token == null ? null : store.userForAccessToken(token);
            if (path.equals("socket")) {
                if (user == null) return new MockResponse().setResponseCode(401);
                return new MockResponse().withWebSocketUpgrade(socketListener(user, request.getHeader("clientId")));
            }
            for (Route route : routes) {
                Map<String, String> params = route.match(request.getMethod(), segments);
                if (params == null) continue;
                if (route.needsUser && user == null) return Reply.error(401, "invalid or expired token").toResponse();
                try {
                    return route.handler.handle(new Call(request, params, user, token)).toResponse();
                } catch (RuntimeException | IOException e) {
                    return Reply.error(400, String.valueOf(e.getMessage())).toResponse();
                }
            }
            return Reply.error(404, "no such endpoint: " + request.getMethod() + " " + path).toResponse();
        }
    }

    private static String bearer(String header) {
        if (header == null || !header.startsWith("Bearer ")) return null;
        return header.substring("Bearer ".length());
    }

    private WebSocketListener socketListener(Store.User user, String clientId) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (store) {
                    store.sockets.add(new Store.Socket(user, clientId, webSocket));
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                drop(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                drop(webSocket);
            }

            private void drop(WebSocket webSocket) {
                synchronized (store) {
                    store.sockets.removeIf(s -> s.webSocket == webSocket);
                }
            }
        };
    }

    /** One request as a handler sees it. */
    public static final class Call {
        public final RecordedRequest request;
        public final Map<String, String> params;
        /** The caller's account; null on open routes without a valid token. */
        public final Store.User user;
        public final String accessToken;
        private final byte[] body;

        Call(RecordedRequest request, Map<String, String> params, Store.User user, String accessToken) {
            this.request = request;
            this.params = params;
            this.user = user;
            this.accessToken = accessToken;
            this.body = request.getBody().readByteArray();
        }

        public String param(String name) {
            return params.get(name);
        }

        public long longParam(String name) {
            return Long.parseLong(params.get(name));
        }

        public String query(String name) {
            return request.getRequestUrl().queryParameter(name);
        }

        public String header(String name) {
            return request.getHeader(name);
        }

        public String clientId() {
            return request.getHeader("clientId");
        }

        public JsonObject json() {
            JsonElement e = JsonParser.parseString(body.length == 0 ? "{}" : new String(body, java.nio.charset.StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(new String(body, java.nio.charset.StandardCharsets.UTF_8), type);
        }

        /** The bytes of the first part of a multipart body (the file the app uploads). */
        public byte[] filePart() throws IOException {
            String type = request.getHeader("Content-Type");
            String boundary = okhttp3.MediaType.get(type).parameter("boundary");
            try (MultipartReader reader = new MultipartReader(new Buffer().write(body), boundary)) {
                MultipartReader.Part part = reader.nextPart();
                if (part == null) throw new IOException("no file part");
                return part.body().readByteArray();
            }
        }
    }

    /** What a handler answers. */
    public static final class Reply {
        final int code;
        final Buffer body;
        final String contentType;
        private final Headers.Builder headers = new Headers.Builder();

        private Reply(int code, Buffer body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }

        public static Reply json(Object value) {
            return new Reply(200, new Buffer().writeUtf8(GSON.toJson(value)), "application/json; charset=utf-8");
        }

        /** 200 with an empty JSON object, for calls the app reads as Response<Unit>. */
        public static Reply ok() {
            return json(new JsonObject());
        }

        public static Reply bytes(byte[] data, String contentType) {
            return new Reply(200, new Buffer().write(data), contentType);
        }

        public static Reply error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return new Reply(code, new Buffer().writeUtf8(GSON.toJson(o)), "application/json; charset=utf-8");
        }

        /** Adds a response header (e.g. the picture id that a download reads). */
        public Reply header(String name, String value) {
            if (value != null) headers.add(name, value);
            return this;
        }

        MockResponse toResponse() {
            return new MockResponse().setResponseCode(code).setHeaders(headers.add("Content-Type", contentType).build()).setBody(body);
        }
    }

    /** Starts the server on the port given (none: a free one) and prints its base URL; stops on Ctrl-C. */
    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }
}
