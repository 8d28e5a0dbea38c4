package app.platform.client.core.base.math;

import java.math.BigDecimal;

/** Number helpers. */
public class NumberUtils {

    /** Rounds half up to two decimal places: 87.564 gives 87.56. */
    public static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
