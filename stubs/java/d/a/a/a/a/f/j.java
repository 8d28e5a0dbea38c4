/*
 * Requests run on four daemon threads that share one client with okhttp's connection retry turned
 * off, so the only retries are the timeout retries in execute. e() must run before f(), because f
 * uses the executor that e() creates.
 */
package d.a.a.a.a.f;

import android.os.Handler;
import android.os.Looper;

import d.a.a.a.a.f.l.NetworkResponse;
import d.a.a.a.a.f.l.Response;
import d.a.a.a.a.f.l.ResponseError;
import d.a.a.a.a.f.l.e_2;
import d.a.a.a.a.f.l.n;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for the SDK's request library (a Volley-like queue), on okhttp3: a() is the queue,
 * e() starts it, f(request) sends a request on a network thread and hands its result to the main
 * thread. A failed exchange (no answer, timeout) reaches the request's error listener with code 0;
 * an HTTP error status with that status.
 */
public class j {
    private static j queue;
    private OkHttpClient client;
    private ExecutorService executor;

    public static synchronized j a() {
        if (queue == null) {
            queue = new j();
        }
        return queue;
    }

    public synchronized void e() {
        if (client != null) {
            return;
        }
        client = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "request-queue");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public <T> void f(final n<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                try {
                    response = request.parse(execute(request));
                } catch (ResponseError error) {
                    response = Response.error(error);
                } catch (RuntimeException e) {
                    response = Response.error(new ResponseError(e.toString(), 0));
                }
                final Response<T> result = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliver(result);
                    }
                });
            }
        });
    }

    private NetworkResponse execute(n<?> request) throws ResponseError {
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        if (request.getMethod() == n.Method.POST) {
            builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                    body == null ? new byte[0] : body));
        }
        e_2 policy = request.getRetryPolicy();
        int timeout = policy.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            OkHttpClient timed = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            try (okhttp3.Response reply = timed.newCall(builder.build()).execute()) {
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String name : reply.headers().names()) {
                    headers.put(name, reply.header(name));
                }
                if (!reply.isSuccessful()) {
                    throw new ResponseError(reply.message(), reply.code());
                }
                return new NetworkResponse(reply.code(), reply.body().bytes(), headers);
            } catch (InterruptedIOException timedOut) {
                // Timeouts are tried again as the policy allows, each time with a longer wait.
                if (attempt >= policy.maxRetries) {
                    throw new ResponseError(timedOut.toString(), 0);
                }
                timeout += (int) (timeout * policy.backoffMultiplier);
            } catch (IOException e) {
                throw new ResponseError(e.toString(), 0);
            }
        }
    }
}
