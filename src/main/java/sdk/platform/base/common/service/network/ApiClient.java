package sdk.platform.base.common.service.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app platform server: okhttp, RxJava2 calls, Gson replies.
 */
public class ApiClient {
    private static Retrofit retrofit;

    /**
     * Builds a new Retrofit on the given server address; Retrofit needs it to end with "/".
     */
    public static void setServerUrl(String serverUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl.endsWith("/") ? serverUrl : serverUrl + "/")
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * The Retrofit that the last setServerUrl built; the camera and arm-time requests are made on it.
     */
    public static Retrofit getRetrofit() {
        return retrofit;
    }
}
