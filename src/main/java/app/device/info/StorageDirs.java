/*
 * Resolves the app's directory tree and creates each level on demand. The root is the external
 * storage directory when its state is "mounted", and otherwise the app's cache directory. Under
 * the root, an app folder holds Album/<user id or Default>, Log/Crash, and Image with CameraCover,
 * LivePhoto, PresetPic, SubmitPhoto and UserIcon. Each getter builds on its parent's getter, so
 * asking for a leaf creates every missing ancestor.
 */
package app.device.info;

import android.content.Context;
import android.os.Environment;

import hik.business.ga.hikan.common.bean.UserInfo;

import java.io.File;

public class StorageDirs {
    public static File getAlbumDir(Context context) {
        StringBuilder cacheFileName = new StringBuilder();
        cacheFileName.append("Album" + File.separator);
        // With no user or account info the album falls back to a shared Default folder, so albums
        // are split by userId only once account info is set.
        if (UserInfo.getInstance() != null && UserInfo.getInstance().getAccountInfo() != null) {
            cacheFileName.append(UserInfo.getInstance().getAccountInfo().userId.longValue());
        } else {
            cacheFileName.append("Default");
        }
        File file = new File(getAppDir(context), cacheFileName.toString());
        if (!file.exists()) {
            // The mkdirs result is ignored; callers get the File whether or not creation
            // succeeded.
            file.mkdirs();
        }
        return file;
    }

    private static File getStorageRoot(Context context) {
        // Compares against the literal "mounted", which is the value of Environment.MEDIA_MOUNTED.
        String dstPath = "mounted".equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getAbsolutePath() : context.getCacheDir().getAbsolutePath();
        File cacheDir = new File(dstPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getAppDir(Context context) {
        // Every other getter resolves through this folder, so renaming it moves where all albums,
        // images and logs are stored.
        File file = new File(getStorageRoot(context), "HikvisionMobile");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getCameraCoverDir(Context context) {
        File file = new File(getImageDir(context), "CameraCover");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getCrashDir(Context context) {
        File file = new File(getLogDir(context), "Crash");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getImageDir(Context context) {
        File file = new File(getAppDir(context), "Image");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getLivePhotoDir(Context context) {
        File file = new File(getImageDir(context), "LivePhoto");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getLogDir(Context context) {
        File file = new File(getAppDir(context), "Log");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getPresetPicDir(Context context) {
        File file = new File(getImageDir(context), "PresetPic");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSubmitPhotoDir(Context context) {
        File file = new File(getImageDir(context), "SubmitPhoto");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getUserIconDir(Context context) {
        File file = new File(getImageDir(context), "UserIcon");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
