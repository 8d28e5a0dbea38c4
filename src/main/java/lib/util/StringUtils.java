package lib.util;

/**
 * The text checks under this package's name; they are app.device.info.StringUtils'.
 */
public class StringUtils extends app.device.info.StringUtils {
}
