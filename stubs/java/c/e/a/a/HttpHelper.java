package c.e.a.a;

import c.e.a.a.e.HttpConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the video gateway's client library: a GET on HttpConfig.host, synchronous. path
 * maps the scheme to the path; the query goes in the URL. Returns the reply body, null on any
 * failure. The stand-in server on this machine speaks plain HTTP, so a loopback host is asked
 * over http whatever the scheme. Requests are not signed.
 */
public class HttpHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static String send(Map<String, String> path, Map<String, String> query, String accept,
                              String contentType) {
        if (path == null || path.isEmpty() || HttpConfig.host == null) {
            return null;
        }
        Map.Entry<String, String> entry = path.entrySet().iterator().next();
        String host = HttpConfig.host;
        boolean loopback = host.startsWith("127.0.0.1") || host.startsWith("localhost");
        HttpUrl base = HttpUrl.parse((loopback ? "http://" : entry.getKey()) + host + entry.getValue());
        if (base == null) {
            return null;
        }
        HttpUrl.Builder url = base.newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> param : query.entrySet()) {
                if (param.getValue() != null) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (accept != null) {
            request.header("Accept", accept);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
