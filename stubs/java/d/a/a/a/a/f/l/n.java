package d.a.a.a.a.f.l;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): one request. Subclasses turn the
 * reply into a result (parseNetworkResponse, on the network thread) and deliver it
 * (deliverResponse, on the main thread); errors go to the error listener.
 */
public abstract class n<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private boolean shouldCache = true;
    private e_2 retryPolicy = new e_2(2500, 1, 1f);

    public n(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setRetryPolicy(e_2 retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public e_2 getRetryPolicy() {
        return retryPolicy;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(ResponseError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /**
     * Called by the queue on its network thread.
     */
    public final Response<T> parse(NetworkResponse response) {
        return parseNetworkResponse(response);
    }

    /**
     * Called by the queue on the main thread.
     */
    public final void deliver(Response<T> response) {
        if (response.isSuccess()) {
            deliverResponse(response.result);
        } else {
            deliverError(response.error);
        }
    }
}
