/*
 * The body is built once from the parameters and reused by getBodyContentType and getBody until
 * a() sets new ones. Null values are skipped, and a single StreamPart makes the whole body
 * multipart, reading each stream fully into memory.
 */
package d.a.a.a.a.f;

import d.a.a.a.a.f.l.NetworkResponse;
import d.a.a.a.a.f.l.Response;
import d.a.a.a.a.f.l.ResponseError;
import d.a.a.a.a.f.l.a_2;
import d.a.a.a.a.f.l.n;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): a request whose parameters go in
 * the body, as a form, or as multipart when a stream is among them.
 */
public class k<T> extends n<T> {
    private final ResponseCallBack<T> listener;
    private Map<String, Object> params;
    private RequestBody body;

    public k(int method, String url, final ResponseCallBack<T> listener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(ResponseError error) {
                if (listener != null) {
                    listener.onFail(error.getCode(), error.getMessage());
                }
            }
        });
        this.listener = listener;
    }

    public void a(Map<String, Object> params) {
        this.params = params;
        this.body = null;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onSuccess(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return listener.processData(response);
    }

    @Override
    public String getBodyContentType() {
        return body().contentType().toString();
    }

    @Override
    public byte[] getBody() {
        Buffer buffer = new Buffer();
        try {
            body().writeTo(buffer);
        } catch (IOException e) {
            return null;
        }
        return buffer.readByteArray();
    }

    private RequestBody body() {
        if (body != null) {
            return body;
        }
        boolean multipart = false;
        if (params != null) {
            for (Object value : params.values()) {
                multipart |= value instanceof a_2.StreamPart;
            }
        }
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof a_2.StreamPart) {
                    a_2.StreamPart part = (a_2.StreamPart) value;
                    builder.addFormDataPart(entry.getKey(), part.fileName,
                            RequestBody.create(MediaType.parse("application/octet-stream"), part.read()));
                } else if (value != null) {
                    builder.addFormDataPart(entry.getKey(), value.toString());
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        builder.add(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
            body = builder.build();
        }
        return body;
    }
}
