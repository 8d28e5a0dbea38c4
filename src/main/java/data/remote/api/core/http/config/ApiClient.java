package data.remote.api.core.http.config;

/**
 * The server address as the system-config screen sets it; the Retrofit is sdk.platform.base.common.service.network.ApiClient's.
 */
public class ApiClient extends sdk.platform.base.common.service.network.ApiClient {

    public static void setBaseUrl(String serverUrl) {
        setServerUrl(serverUrl);
    }
}
