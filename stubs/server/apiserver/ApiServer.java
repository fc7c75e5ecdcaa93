// Stand-in for the app's API server, written for this project's tests and start: it keeps in memory what it is sent.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory HTTP server answering the app's API, on 127.0.0.1 at a free port.
 */
public final class ApiServer {

    private static final Pattern APK = Pattern.compile("/apk/app-(\\d{1,9})\\.apk");
    private static final Pattern TOPIC_PAGE = Pattern.compile("/topic/(\\d{1,18})");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<Integer, byte[]> apks = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Store store;
    private final Api api;
    private volatile String failPrefix;
    private volatile int failCode;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(base);
        api = new Api(store);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server", e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String codeFor(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** From now on the latest version is versionCode, its file apk; until then none newer is offered. */
    public void offerUpdate(int versionCode, byte[] apk) {
        apks.put(versionCode, apk);
        api.latestVersion = versionCode;
    }

    /**
     * From now on each API call whose path starts with prefix fails: with code 0 as a broken
     * server (HTTP 500), else answered with that code and no data. A null prefix ends it.
     */
    public void fail(String prefix, int code) {
        failCode = code;
        failPrefix = prefix;
    }

    /** Sends the user a system message. */
    public void sendSystemMessage(long to, String msg) {
        synchronized (store) {
            store.message(to, store.system.id, Store.MSG_SYSTEM, msg, "");
        }
    }

    public int countWorks() {
        synchronized (store) {
            return store.works.size();
        }
    }

    public int countReplies() {
        synchronized (store) {
            return store.replies.size();
        }
    }

    /** Files received in uploads (works, backgrounds, stickers, avatars, voice replies). */
    public int countUploads() {
        synchronized (store) {
            return store.uploads;
        }
    }

    /** Follow links between users, all users together. */
    public int countFollows() {
        synchronized (store) {
            int n = 0;
            for (Store.User u : store.users.values()) n += u.follows.size();
            return n;
        }
    }

    /** Collected topics, stickers and backgrounds, all users together. */
    public int countCollections() {
        synchronized (store) {
            int n = 0;
            for (Store.User u : store.users.values()) n += u.topics.size() + u.stickers.size() + u.backgrounds.size();
            return n;
        }
    }

    /** Messages (system ones included) addressed to that user. */
    public int countMessages(long uid) {
        synchronized (store) {
            int n = 0;
            for (Store.Message m : store.messages) if (m.to == uid) n++;
            return n;
        }
    }

    /** Each report as "type:id:content", plus ":reporterUid" when the reporter was signed in. */
    public List<String> reports() {
        synchronized (store) {
            return new ArrayList<>(store.reports);
        }
    }

    private void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getScheme() == null && uri.getAuthority() != null
                    ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
            path = path.replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String failing = failPrefix;
            if (failing != null && path.startsWith(failing) && api.knows(path)) {
                if (failCode == 0) {
                    send(ex, 500, "text/plain; charset=utf-8", "failing".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8",
                            gson.toJson(Api.envelope(failCode, "refused", null)).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (api.knows(path)) {
                Map<String, Object> answer;
                try {
                    Req req = new Req(uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                            ex.getRequestBody());
                    answer = api.call(path, req);
                } catch (Req.Fail f) {
                    answer = Api.envelope(f.code, f.getMessage(), null);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Store.Blob blob;
            synchronized (store) {
                blob = store.blobs.get(path.substring(1));
            }
            if (blob != null) {
                send(ex, 200, blob.type, blob.bytes);
                return;
            }
            Matcher apk = APK.matcher(path);
            byte[] bytes = apk.matches() ? apks.get(Integer.parseInt(apk.group(1))) : null;
            if (bytes != null) {
                send(ex, 200, "application/vnd.android.package-archive", bytes);
                return;
            }
            Matcher topic = TOPIC_PAGE.matcher(path);
            if (topic.matches()) {
                String page = topicPage(Long.parseLong(topic.group(1)));
                if (page != null) {
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, "application/json; charset=utf-8",
                    gson.toJson(Api.envelope(404, "not found: " + path, null)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private String topicPage(long id) {
        synchronized (store) {
            Store.Topic t = store.topics.get(id);
            if (t == null) return null;
            String name = t.name.replace("&", "&amp;").replace("<", "&lt;");
            int works = 0;
            for (Store.Work w : store.works.values()) if (w.tid == id && !w.priv) works++;
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>#"
                    + name + "#</h1><p>" + works + " 个作品</p></body></html>";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
