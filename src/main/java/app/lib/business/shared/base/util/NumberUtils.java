package app.lib.business.shared.base.util;

/** Number helpers under this module's name. */
public class NumberUtils extends app.platform.client.core.base.math.NumberUtils {
}
