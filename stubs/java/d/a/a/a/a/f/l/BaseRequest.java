package d.a.a.a.a.f.l;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): base of requests that build their
 * own body.
 */
public abstract class BaseRequest<T> extends n<T> {

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }
}
