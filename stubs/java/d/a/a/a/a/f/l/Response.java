/*
 * isSuccess tests only whether error is null.
 */
package d.a.a.a.a.f.l;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): a parsed result or an error.
 */
public class Response<T> {

    public interface ErrorListener {
        void onErrorResponse(ResponseError error);
    }

    public final T result;
    public final Object cacheEntry;
    public final ResponseError error;

    private Response(T result, Object cacheEntry, ResponseError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Object cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(ResponseError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
