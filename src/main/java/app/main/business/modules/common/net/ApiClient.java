package app.main.business.modules.common.net;

/**
 * The arm-time requests' Retrofit under this package's name; it is sdk.platform.base.common.service.network.ApiClient's.
 */
public class ApiClient extends sdk.platform.base.common.service.network.ApiClient {
}
