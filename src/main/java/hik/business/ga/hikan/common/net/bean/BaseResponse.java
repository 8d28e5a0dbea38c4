/*
 * Generic envelope for server replies that holds a string status, an error description and a typed
 * payload; succeed() reports success only when status equals the string "200".
 */
package hik.business.ga.hikan.common.net.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 所有返回接口数据数据类的父类
 * status为200时成功
 */
public class BaseResponse<T> implements Serializable {

    private static final String RESPONSE_CODE_SUCCEED="200";

    /**
     * 200,成功
     */
    public String status;

    /**
     * 返回的错误信息
     */
    public String description;

    /**
     * 返回的业务数据
     */
    public T params;

    public boolean succeed() {
       // TextUtils.equals accepts null, so a response without a status reports failure instead of
       // throwing.
       return TextUtils.equals(RESPONSE_CODE_SUCCEED,status);
    }


    @Override
    public String toString() {
        return "BaseResponse{"
                + "status = '" + status + '\''
                + ", description = '" + description + '\''
                + ", params = " + params
                + '}';
    }

}
