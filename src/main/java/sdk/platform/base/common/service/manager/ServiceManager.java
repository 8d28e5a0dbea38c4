/*
 * Keeps one lazily created ServiceManager, built under a class-wide lock on the first getInstance
 * call, and stores the application context passed to init; before init runs, that context is null.
 */
package sdk.platform.base.common.service.manager;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the platform's services.
 */
public class ServiceManager {
    private static ServiceManager instance;
    private Context context;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }
}
