package d.a.a.a.a.f;

import d.a.a.a.a.f.l.NetworkResponse;

import java.util.Map;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): reply header helpers.
 */
public class HttpHeaderUtil {

    /**
     * The charset named in Content-Type, UTF-8 when none is named.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Nothing is cached (every request turns caching off), so the entry is the reply's headers.
     */
    public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
        return response.headers;
    }
}
