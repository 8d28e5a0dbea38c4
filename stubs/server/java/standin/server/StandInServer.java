package standin.server;

import com.google.gson.Gson;
import com.hikvision.dxinnersdk.DesKeyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app platform server: answers /mobile/&lt;group&gt;/&lt;name&gt;.action on loopback the way
 * DX_HttpUtil asks and DX_JsonCallBack reads (Base64 of AES over {"status","description","params"}),
 * with its state in memory, seeded from standin-seed.json.
 * <p>
 * Robolectric loads this class once per sandbox, so the running server is kept in the system
 * properties as a JDK-typed function: every copy of the class reaches the same server and state.
 */
public class StandInServer {
    /** The port of HTTP_SERVER_URL (http://127.0.0.1:18080) in src/main/AndroidManifest.xml. */
    public static final int PORT = 18080;
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY = "standin.server";

    /** One path of the server: the reply's params, or a Fail. */
    interface Route {
        Object answer(Call call);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Gson gson = new Gson();
    private State state = State.load();

    private StandInServer() {
        AccountApi.addTo(routes, pages);
    }

    /** Starts the server once for the JVM; later calls do nothing. */
    public static synchronized void start() {
        if (control() != null) {
            return;
        }
        final StandInServer server = new StandInServer();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot listen on 127.0.0.1:" + PORT, e);
        }
        BiFunction<String, String, Object> control = server::control;
        System.getProperties().put(KEY, control);
        System.out.println("[standin-server] listening on http://127.0.0.1:" + PORT);
    }

    /** Reloads the state from the seed: every user, code and session made since is gone. */
    public static void reset() {
        call("reset", null);
    }

    /** The last verify code issued to this phone number (login, register or reset), or null. */
    public static String lastVerifyCode(String phoneNo) {
        return (String) call("code", phoneNo);
    }

    /** Ends every session now: the next call with any sessionId gets status 206. */
    public static void expireSessions() {
        call("expire", null);
    }

    @SuppressWarnings("unchecked")
    private static BiFunction<String, String, Object> control() {
        return (BiFunction<String, String, Object>) System.getProperties().get(KEY);
    }

    private static Object call(String op, String arg) {
        start();
        return control().apply(op, arg);
    }

    private synchronized Object control(String op, String arg) {
        if ("reset".equals(op)) {
            state = State.load();
        } else if ("expire".equals(op)) {
            state.expireSessions();
        } else if ("code".equals(op)) {
            return state.lastCode.get(arg);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String page = pages.get(path);
            if (page != null) {
                send(exchange, "text/html; charset=UTF-8", page.getBytes(UTF8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || !type.startsWith("multipart/")) {
                parseForm(new String(body, UTF8), params);
            }
            String reply = gson.toJson(answer(path, params));
            send(exchange, "text/plain; charset=UTF-8", encrypt(reply).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> params) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Object result;
        Route route = null;
        if (path.startsWith("/mobile/") && path.endsWith(".action")) {
            route = routes.get(path.substring("/mobile/".length(), path.length() - ".action".length()));
        }
        try {
            if (route == null) {
                throw new Call.Fail(404, "接口不存在");
            }
            result = route.answer(new Call(params, state));
            reply.put("status", 200);
            reply.put("description", "成功");
        } catch (Call.Fail fail) {
            result = new LinkedHashMap<>();
            reply.put("status", fail.status);
            reply.put("description", fail.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = new LinkedHashMap<>();
            reply.put("status", 500);
            reply.put("description", "服务器内部错误");
        }
        reply.put("params", result);
        return reply;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The reply cipher of DX_AESUtil: key, IV and mode from DesKeyUtil, standard padded Base64. */
    private static String encrypt(String json) throws Exception {
        Cipher cipher = Cipher.getInstance(DesKeyUtil.getCipherMode());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DesKeyUtil.getAesKey().getBytes(UTF8), "AES"),
                new IvParameterSpec(DesKeyUtil.getAesIV().getBytes(UTF8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(UTF8)));
    }
}
