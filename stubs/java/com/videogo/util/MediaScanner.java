// Stand-in for the camera cloud SDK's MediaScanner (com.videogo.util): hands a saved picture or video to
// the system's media scanner, so the gallery lists it.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.webkit.MimeTypeMap;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context.getApplicationContext();
    }

    /** type is the file's extension (jpg, jpeg, mp4). */
    public void scanFile(String path, String type) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);
    }
}
