/*
 * Reads the server URL and project id from app metadata. The constants are read once when the
 * class loads, while the getters read the metadata again on each call.
 */
package app.config;

import com.hikvision.mobile.util.AppMetaData;

public class ServerConfig {
    public static final String serverUrl=getServerUrl();
    public static final String projectId=getProjectId();
    public static String getServerUrl(){
        return AppMetaData.getMetaData("HTTP_SERVER_URL");
    }
    public static String getProjectId(){
        return AppMetaData.getMetaData("VIOP_PROJECT_ID");
    }
}
