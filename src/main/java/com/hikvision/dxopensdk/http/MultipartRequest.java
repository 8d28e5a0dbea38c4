/*
 * Builds a POST request whose body is a multipart entity. It holds one file part per file, all
 * under the same part name, followed by one UTF-8 string part per parameter. The entity is
 * assembled in each constructor, before the networking layer asks for its content type or body.
 * Parsing the response, delivering success and reporting failure all go through the single
 * ResponseCallBack supplied at construction.
 */
package com.hikvision.dxopensdk.http;

import d.a.a.a.a.f.ResponseCallBack;
import d.a.a.a.a.f.l.NetworkResponse;
import d.a.a.a.a.f.l.BaseRequest;
import d.a.a.a.a.f.l.Response;
import d.a.a.a.a.f.l.ResponseError;
import d.a.a.a.a.f.l.NetLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 多文件上传
 */

public class MultipartRequest<T> extends BaseRequest<T> {
    private static final String TAG = MultipartRequest.class.getSimpleName();

    /**
     * 要上传的文件
     */
    private List<File> mFileParts;
    /**
     * 服务器对应的文件参数名称
     */
    private String mFilePartName;

    /**
     * Built once at construction and read later by getBodyContentType and getBody, so the parts it
     * holds must not change after buildMultipartEntity runs.
     */
    private MultipartEntity entity = new MultipartEntity();
    private ResponseCallBack<T> mCallBack;

    /**
     * 普通字符串参数
     */
    private Map<String, String> mParams;

    /**
     * @param url         url地址
     * @param filePartKey 服务器对应的文件参数名称
     * @param file        单个文件对象
     * @param params      普通字符串参数
     */
    public MultipartRequest(String url,
                            String filePartKey,
                            File file,
                            Map<String, String> params,
                            final ResponseCallBack<T> callBack) {
        // 1: POST
        super(1, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(ResponseError error) {
                // Errors are passed on as the code and message from ResponseError; with a null
                // callback they are dropped.
                if (callBack != null) {
                    callBack.onFail(error.getCode(), error.getMessage());
                }
            }
        });

        // The list is created even when no file is given, so buildMultipartEntity always sees a
        // non-null list here.
        mFileParts = new ArrayList<>();
        // A null or missing file is skipped without an error, which leaves a body with only the
        // string parameters.
        if (file != null && file.exists()) {
            mFileParts.add(file);
        }
        mFilePartName = filePartKey;
        mParams = params;
        mCallBack = callBack;
        buildMultipartEntity();
    }

    /**
     * @param url          url地址
     * @param filePartName 服务器对应的文件参数名称
     * @param files        多个文件
     * @param params       普通字符串参数
     */
    public MultipartRequest(String url,
                            String filePartName,
                            List<File> files,
                            Map<String, String> params,
                            final ResponseCallBack<T> callBack) {
        // 1: POST
        super(1, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(ResponseError error) {
                if (callBack != null) {
                    callBack.onFail(error.getCode(), error.getMessage());
                }
            }
        });
        mFilePartName = filePartName;
        // The caller's list is stored as given and may be null; a null or empty list adds no file
        // parts.
        mFileParts = files;
        mParams = params;
        mCallBack = callBack;

        buildMultipartEntity();
    }


    private void buildMultipartEntity() {

        if (mFileParts != null && mFileParts.size() > 0) {
            for (File file : mFileParts) {
                // Every file uses the same part name, so the server receives repeated fields under
                // one key.
                entity.addPart(mFilePartName, new FileBody(file));
            }
            long l = entity.getContentLength();
            String fileInfo = "\u5171\u6709" + mFileParts.size() + "\u4e2a\u6587\u4ef6\uff0c\u957f\u5ea6\uff1a" + l;
        }

        try {
            // Parameters are added after the files; a null or empty map adds nothing.
            if (mParams != null && mParams.size() > 0) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If the exception is thrown, the loop stops, so parameters after the failing entry
            // are left out of the body.
            NetLog.c("UnsupportedEncodingException");
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mCallBack.onSuccess(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Parsing is delegated to the callback; for example, DX_JsonCallBack decrypts and unwraps
        // the JSON there.
        return mCallBack.processData(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        NetLog.b("getHeaders");
        Map<String, String> headers = super.getHeaders();
        // A null or empty header map from the base class is replaced with a new HashMap, which
        // gives callers a map they can add to.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // For Apache's MultipartEntity, this value carries the multipart boundary, which must
        // match the body written by getBody.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        // The whole entity, files included, is buffered in memory before being returned as one
        // array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // An IOException is logged and rethrown unchecked, so bytes already written are never
            // returned as a body.
            entity.writeTo(bos);
        } catch (IOException e) {
            NetLog.c("IOException writing to ByteArrayOutputStream");
            throw new IllegalStateException("Multipart body could not be written", e);
        }
        return bos.toByteArray();
    }

}
