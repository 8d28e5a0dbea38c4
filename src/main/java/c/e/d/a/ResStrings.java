package c.e.d.a;

/**
 * The no-network and no-session text ids under other names.
 */
public class ResStrings {
    public static final int error_net = StringRes.network_unavailable;
    public static final int error_local_data = StringRes.session_invalid;
}
