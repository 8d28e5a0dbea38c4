package hik.business.ga.hikan.common.base;

import android.os.Handler;

/**
 * 提供 Handler 的接口
 *
 */
public interface HandlerProvider {

    /**
     * 得到 Handler
     *
     * @return Handler
     */
    Handler getHandler();
}
