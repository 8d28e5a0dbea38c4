package app.mobile.core.module.base.net;

/**
 * The camera requests' Retrofit under this package's name; it is sdk.platform.base.common.service.network.ApiClient's.
 */
public class ApiClient extends sdk.platform.base.common.service.network.ApiClient {
}
