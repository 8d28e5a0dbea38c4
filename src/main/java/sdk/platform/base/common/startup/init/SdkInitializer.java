package sdk.platform.base.common.startup.init;

import android.app.Application;

import java.io.File;

/**
 * Start-up of the platform SDK: keeps the application, the SDK's storage folder (created here)
 * and its parameter. DXOpenSDK.initLib does the server set-up later, from the launcher.
 */
public class SdkInitializer {
    private static Application application;
    private static File storageDir;
    private static String sdkParam;

    public static void init(Application app, String dir, String param) {
        application = app;
        storageDir = new File(dir);
        storageDir.mkdirs();
        sdkParam = param;
    }
}
