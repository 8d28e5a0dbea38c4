/*
 * Picasso Downloader that fetches each image with a blocking OkHttp call. It turns Picasso's
 * network policy flags into a cache-control header and fails on any status of 300 or more. On
 * success the body stays open, and its stream, cache flag and length are handed back to the
 * caller.
 */
package com.hikvision.mobile.base;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 下载器
 */
public class OkHttpDownloader implements Downloader {
    protected OkHttpClient client = null;

    public OkHttpDownloader(OkHttpClient customClient) {
        client = customClient;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;

        // A policy of 0 sends no cache header, so OkHttp's normal rules apply; otherwise, for
        // example, NO_CACHE alone yields no-cache and NO_STORE alone yields no-store.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // With no cache on the client, as with the one built in MainApplication, OkHttp
                // answers FORCE_CACHE with a 504, which the status check below turns into a
                // ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }

        Request.Builder builder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            builder.cacheControl(cacheControl);
        }

        okhttp3.Response response = client.newCall(builder.build()).execute();
        int responseCode = response.code();
        if (responseCode >= 300) {
            // The body is closed before throwing so the connection is released; the message reads
            // like "404 Not Found".
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }

        boolean fromCache = response.cacheResponse() != null;

        ResponseBody responseBody = response.body();
        return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
    }

    @Override
    public void shutdown() {
        Cache cache = client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
