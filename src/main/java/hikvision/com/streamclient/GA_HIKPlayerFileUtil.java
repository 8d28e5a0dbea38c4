package hikvision.com.streamclient;

import java.io.File;

/**
 * Files of GA_HIKPlayer's local recordings.
 */
public class GA_HIKPlayerFileUtil {

    public static void removeFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Makes the folder of this file; its path, or "" when it cannot be made.
     */
    public static String createFileDir(String fileName) {
        File dir = new File(fileName).getAbsoluteFile().getParentFile();
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : "";
    }
}
