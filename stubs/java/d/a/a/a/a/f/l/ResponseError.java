package d.a.a.a.a.f.l;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): an error with its code (0: no
 * answer or timeout, an HTTP status, or the code the reply parser gives).
 */
public class ResponseError extends Exception {
    private final int code;

    public ResponseError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
