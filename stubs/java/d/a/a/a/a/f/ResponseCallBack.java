package d.a.a.a.a.f;

import d.a.a.a.a.f.l.NetworkResponse;
import d.a.a.a.a.f.l.Response;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): the listener of one request.
 * processData turns the reply into a result on the network thread; onSuccess and onFail run on
 * the main thread.
 */
public abstract class ResponseCallBack<T> {

    public abstract Response<T> processData(NetworkResponse response);

    public void onSuccess(T data) {
    }

    public void onFail(int code, String message) {
    }
}
