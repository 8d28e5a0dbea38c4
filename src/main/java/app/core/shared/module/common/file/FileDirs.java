package app.core.shared.module.common.file;

import java.io.File;

/**
 * Folders the app writes its files into.
 */
public final class FileDirs {
    /** Creates the folder at this path, with its parents, when it is not there yet. */
    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
