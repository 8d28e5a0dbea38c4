/*
 * Integer constants for which characters a password input accepts, grouped under the RandomType
 * annotation.
 */
package hik.business.ga.hikan.common.bean.enume;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 密码输入类型定义
 *
 */

public class RandomInputType {
        public static final int TYPE_NUMBER = 1;                 /* 数字输入*/
        public static final int TYPE_LETTER = 2;                 /* 字母输入*/
        public static final int TYPE_LETTER_LOWER = 3;            /* 小写字母输入*/
        public static final int TYPE_LETTER_UPPER = 4;            /* 大写字母输入*/
        public static final int TYPE_ALL = 0;                   /* 全都包含*/

        /**
         * IntDef lets lint flag ints other than these five values wherever RandomType is used;
         * SOURCE retention keeps the annotation out of compiled classes.
         */
        @IntDef({TYPE_ALL, TYPE_LETTER_LOWER, TYPE_LETTER_UPPER, TYPE_LETTER, TYPE_NUMBER})
        @Retention(RetentionPolicy.SOURCE)
        public @interface RandomType {}
}
