/*
 * Decodes a response body with the charset from its headers, falling back to UTF-8, then passes it
 * through DX_AESUtil.decrypt. The result is parsed with Gson into the type given at construction,
 * which must be a DX_BaseRspModel. Its status and description are saved in public fields, and its
 * params value is returned as the success result. Any failure yields an error carrying the saved
 * code and message.
 */
package com.hikvision.dxopensdk.http.callback;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hikvision.dxopensdk.http.responseModel.DX_BaseRspModel;
import com.hikvision.dxopensdk.util.DX_AESUtil;

import d.a.a.a.a.f.HttpHeaderUtil;
import d.a.a.a.a.f.ResponseCallBack;
import d.a.a.a.a.f.l.NetworkResponse;
import d.a.a.a.a.f.l.Response;
import d.a.a.a.a.f.l.ResponseError;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class DX_JsonCallBack<T> extends ResponseCallBack<T> {
    private final static String TAG = DX_JsonCallBack.class.getSimpleName();

    protected Gson gson = new Gson();
    protected Type clazz;
    /**
     * These fields start at -1 and null and are only updated when a body parses; a failed parse
     * reports whatever values the previous response left here.
     */
    public int rspCode = -1;
    public String rspMsg = null;

    public DX_JsonCallBack(Type rspDataType) {
        this.clazz = rspDataType;
    }

    @Override
    public Response<T> processData(NetworkResponse response) {
        String rspStr = null;
        try {
            String charset = HttpHeaderUtil.parseCharset(response.headers);
            rspStr = new String(response.data, TextUtils.isEmpty(charset) ? "UTF-8" : charset);
            rspStr = DX_AESUtil.decrypt(rspStr);
            // A type that is not a DX_BaseRspModel throws ClassCastException, which is caught
            // below and turns into an error response.
            DX_BaseRspModel obj = (DX_BaseRspModel) gson.fromJson(rspStr, clazz);
            if (null != obj) {
                rspCode = obj.status;
                rspMsg = obj.description;
                // The cast to T is unchecked, so a mismatched params type fails only where the
                // caller uses the value.
                return Response.success((T) obj.params, HttpHeaderUtil.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Response.error(new ResponseError(rspMsg, rspCode));

    }
}
