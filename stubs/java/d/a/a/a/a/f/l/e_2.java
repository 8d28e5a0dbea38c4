package d.a.a.a.a.f.l;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): retry policy, the timeout of the
 * first try in ms, how many times a timed-out request is tried again, and the growth of the
 * timeout per try.
 */
public class e_2 {
    public final int timeoutMs;
    public final int maxRetries;
    public final float backoffMultiplier;

    public e_2(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
