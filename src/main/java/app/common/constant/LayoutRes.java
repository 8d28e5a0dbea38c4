package app.common.constant;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutRes {
}
