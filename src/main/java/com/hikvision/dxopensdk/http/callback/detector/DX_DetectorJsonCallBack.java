/*
 * Parses a response body as JSON with Gson into the type given at construction, which must extend
 * DX_BaseEZApiRspModel. Its code and msg are copied into public fields, and the whole parsed model
 * is returned as the success value. A null parse result yields an error built from those fields.
 */
package com.hikvision.dxopensdk.http.callback.detector;

import com.google.gson.Gson;
import com.hikvision.dxopensdk.http.responseModel.detector.DX_BaseEZApiRspModel;

import d.a.a.a.a.f.HttpHeaderUtil;
import d.a.a.a.a.f.ResponseCallBack;
import d.a.a.a.a.f.l.NetworkResponse;
import d.a.a.a.a.f.l.Response;
import d.a.a.a.a.f.l.ResponseError;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class DX_DetectorJsonCallBack<T> extends ResponseCallBack<T> {

    private final static String TAG = "DX_JsonCallBack";

    protected Gson gson = new Gson();
    protected Type clazz;
    public int code = -1;
    public String msg = null;

    public DX_DetectorJsonCallBack(Type type) {
        this.clazz = type;
    }

    @Override
    public Response<T> processData(NetworkResponse response) {
        String result = null;
        try {
            // The charset comes straight from the headers, with no UTF-8 fallback.
            result = new String(response.data, HttpHeaderUtil.parseCharset(response.headers));
            // Only UnsupportedEncodingException is caught, so malformed JSON or a wrong model type
            // propagates out of processData.
            T obj = gson.fromJson(result, clazz);
            if (null != obj) {
                code = ((DX_BaseEZApiRspModel) obj).code;
                msg = ((DX_BaseEZApiRspModel) obj).msg;
                return Response.success(obj, HttpHeaderUtil.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // This is reached for an empty body, for which Gson returns null, or for a charset
        // failure; code is -1 and msg is null unless an earlier response set them.
        return Response.error(new ResponseError(msg, code));

    }
}
