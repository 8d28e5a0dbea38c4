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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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
    /** Where the server serves what it keeps: uploads, and the plain pictures under picture-*. */
    static final String FILES = "/files/";
    static final String PICTURE = "picture-";
    static final String BASE = "http://127.0.0.1:" + PORT;

    /**
     * One path of the server. Under "group/name" (/mobile/group/name.action): the reply's params, or
     * a Fail, sent in the {status, description, params} envelope. Under a whole path ("/..."): the
     * whole reply, a String sent as it is or an object sent as plain JSON.
     */
    interface Route {
        Object answer(Call call);
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Gson gson = new Gson();
    private State state = State.load();

    private StandInServer() {
        AccountApi.addTo(routes, pages);
        DeviceApi.addTo(routes, pages);
        DevicesApi.addTo(routes, pages);
        LiveApi.addTo(routes, pages);
        SettingsApi.addTo(routes, pages);
        AlarmBoxApi.addTo(routes, pages);
        PlaybackApi.addTo(routes, pages);
        AlarmApi.addTo(routes, pages);
        AccountPagesApi.addTo(routes, pages);
        MapApi.addTo(routes, pages);
        LiveOrdersApi.addTo(routes, pages);
        AboutApi.addTo(routes, pages);
        ShareApi.addTo(routes, pages);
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

    /** Live: what the server keeps on a device under this field name (a PTZ motion, a preset), as text. */
    public static String cameraField(int cameraId, String field) {
        return (String) call("field", cameraId + "." + field);
    }

    /** About: the last feedback this user (userName or phone number) sent, or null. */
    public static String lastFeedback(String userName) {
        return (String) call("feedback", userName);
    }

    /** Ends every session now: the next call with any sessionId gets status 206. */
    public static void expireSessions() {
        call("expire", null);
    }

    /** The device's owner switches it on or off at the plug (the steps of activating a device). */
    public static void power(String deviceSerial, boolean on) {
        call(on ? "on" : "off", deviceSerial);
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
        } else if ("on".equals(op) || "off".equals(op)) {
            DevicesApi.power(state, arg, "on".equals(op));
        } else if ("feedback".equals(op)) {
            return AboutApi.lastFeedback(state, arg);
        } else if ("code".equals(op)) {
            return state.lastCode.get(arg);
        } else if ("field".equals(op)) {
            return state.cameraField(Integer.parseInt(arg.substring(0, arg.indexOf('.'))), arg.substring(arg.indexOf('.') + 1));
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
            if (path.startsWith(FILES)) {
                byte[] file = file(path);
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    send(exchange, path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", file);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, List<byte[]>> uploads = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params, uploads);
            } else {
                parseForm(new String(body, UTF8), params);
            }
            Route whole = routes.get(path);
            if (whole != null) {
                Object reply = answerWhole(whole, new Call(params, uploads, state));
                send(exchange, "text/plain; charset=UTF-8",
                        (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(UTF8));
                return;
            }
            String reply = gson.toJson(answer(path, new Call(params, uploads, state)));
            // The retrofit calls (ApiClient) send their parameters in the query and read plain JSON;
            // DX_HttpUtil sends a form or multipart body and decrypts the reply.
            send(exchange, "text/plain; charset=UTF-8", (body.length == 0 ? reply : encrypt(reply)).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private synchronized Object answerWhole(Route route, Call call) {
        return route.answer(call);
    }

    private synchronized byte[] file(String path) {
        String name = path.substring(FILES.length());
        return name.startsWith(PICTURE) ? State.picture(name)
                : name.startsWith(AlarmApi.SEALED) ? AlarmApi.sealedPicture(state, name) : state.files.get(name);
    }

    private synchronized Map<String, Object> answer(String path, Call call) {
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
            result = route.answer(call);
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

    /** A multipart/form-data body: text parts into params, file parts (with a filename) into uploads. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, List<byte[]>> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The boundary parameter may be followed by others ("; charset=US-ASCII").
        String delimiter = "--" + boundary.split(";")[0].trim().replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            if (headerValue(headers, "filename") != null) {
                uploads.computeIfAbsent(name, k -> new ArrayList<>()).add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), UTF8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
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

    /** A whole reply sealed as the app's replies are (the gateway's paths answer so, without the envelope). */
    static String sealed(Object reply) {
        try {
            return encrypt(new Gson().toJson(reply));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply cipher of DX_AESUtil: key, IV and mode from DesKeyUtil, standard padded Base64. */
    private static String encrypt(String json) throws Exception {
        Cipher cipher = Cipher.getInstance(DesKeyUtil.getCipherMode());
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DesKeyUtil.getAesKey().getBytes(UTF8), "AES"),
                new IvParameterSpec(DesKeyUtil.getAesIV().getBytes(UTF8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(UTF8)));
    }
}
