package d.a.a.a.a.f.l;

import java.util.Map;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): a reply as received.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
