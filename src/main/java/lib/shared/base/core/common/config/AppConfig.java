package lib.shared.base.core.common.config;

/**
 * The server's switches under this package's name; they are shared.app.common.base.business.config.AppConfig's.
 */
public class AppConfig extends shared.app.common.base.business.config.AppConfig {
}
