/*
 * Scans an album folder on disk in a background AsyncTask and reports the media it finds, grouped
 * by day. The root holds one folder per day, and each day folder holds a thumbnails subfolder
 * whose files are paired with full-size files one level up. loadDateList collects the day folders,
 * newest first. loadDateImages and loadImagesOfDay then fill each group, and groups with images
 * are published to a LoadListener on the main thread, followed by onLoadComplete. Empty folders
 * and incomplete thumbnail/full-size pairs are deleted along the way, and a volatile flag lets
 * cancel stop the scan between files.
 */
package app.album.model;

import android.content.Context;
import android.os.AsyncTask;

import app.device.info.StorageDirs;

import hik.business.ga.hikan.devicevideo.album.bean.Image;
import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumModel {
    protected final String TAG = "AlbumModel";
    protected String rootPath = null;
    /**
     * Volatile because cancel sets it from the caller's thread while doInBackground polls it. Each
     * task run resets it to false when it starts.
     */
    volatile boolean cancelled = false;
    protected ArrayList<ImageGroup> albums = new ArrayList<ImageGroup>();
    protected LoadListener listener = null;
    protected LoadTask loadTask = null;
    public AlbumModel(Context context) {
        rootPath = StorageDirs.getAlbumDir(context).getAbsolutePath();
    }
    public void cancel(final CancelCallback callback) {
        cancelled = true;
        callback.onCancelled();
    }
    /**
     * Maps a thumbnail path to its full-size file by removing the "/thumbnails/" segment. For type
     * 3, the .jpeg thumbnail stands for a video. For example, /root/day/thumbnails/x.jpeg becomes
     * /root/day/x.mp4 if that file exists, and /root/day/x.mov otherwise, whether or not the .mov
     * exists.
     */
    protected String getBigImagePath(int type, String imagePath) {
        String bigPicPath = imagePath.replace("/thumbnails/", "/");
        if (type == 3) {
            String videoPath = bigPicPath.replace(".jpeg", ".mp4");
            File video = new File(videoPath);
            if(!video.exists()) {
                bigPicPath =  bigPicPath.replace(".jpeg", ".mov");
            } else {
                bigPicPath = videoPath;
            }
        }
        return bigPicPath;
    }
    protected String getFileName(String imagePath) { // file name without folder and extension
        // Only the last dot is cut, so "/root/day/thumbnails/clip.01.jpeg" yields "clip.01".
        String name = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
        name = name.substring(0, name.lastIndexOf(".")).trim();
        return name;
    }
    /**
     * Any-case ".jpg" gives 1 and exactly ".jpeg" gives 3. The ".jpeg" check is case-sensitive and
     * compares the extension with its dot. Every other extension also falls back to 1, so each
     * file in the thumbnails folder is treated as media.
     */
    protected int getMediaType(String imagePath) {
        String ext = imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());
        ext = ext.trim(); // 去除首尾空格
        if (ext.equalsIgnoreCase(".jpg")) {
            return 1;
        }
        if (".jpeg".endsWith(ext)) {
            return 3;
        }
        return 1;
    }
    /**
     * Adds one Image per valid thumbnail in listDir to data and returns how many were added; a
     * null listDir or an unreadable listing gives 0. If either file of a pair is missing or
     * zero-length, whichever of the two exists is deleted and the pair is skipped. When cancelled,
     * the method returns the count so far without sorting.
     */
    protected int loadImagesOfDay(ImageGroup data, File listDir, String day) {
        File[] files = listDir != null ? listDir.listFiles() : null;
        int count = files != null ? files.length : 0;
        int size = 0;

        for (int i = 0; i < count; i++) {
            if (cancelled) {
                return size;
            }
            String imagePath = files[i].getAbsolutePath().trim(); // 去除首尾空格
            int type = getMediaType(imagePath);
            if (type == 3 || type == 1) {
                String bigImagePath = getBigImagePath(type, imagePath);
                String name = getFileName(imagePath);

                File bigImageFile = new File(bigImagePath);
                File thumbImageFile = new File(imagePath);

                if (!bigImageFile.exists() || bigImageFile.length() <= 0
                        || !thumbImageFile.exists() || thumbImageFile.length() <= 0) {
                    if (bigImageFile.exists()) {
                        bigImageFile.delete();
                    }
                    if (thumbImageFile.exists()) {
                        thumbImageFile.delete();
                    }
                    continue;
                }

                Image image = new Image();
                image.setBigImagePath(bigImagePath);
                image.setName(name);
                image.setThumbnailsPath(imagePath);
                image.setType(type);
                image.setDay(day);

                size++;

                data.getImages().add(image);
                // Each added image replaces the group's title with the formatted day, so a group
                // with any images ends up titled like "1234-56-78" rather than with its folder
                // name "12345678".
                data.setTitle(day);
            }
        }
        // A fresh Image doubles as the Comparator, so the order is whatever Image defines.
        Collections.sort(data.getImages(), new Image());
        return size;
    }
    public String getRootPath() {
        return rootPath;
    }
    protected boolean loadDateImages(ImageGroup data) {
        String dateStr = formatDate(data.getTitle());
        boolean hasImages = false;
        // The path is built from the raw folder-name title before loadImagesOfDay overwrites the
        // title with the formatted day, so this order of steps matters.
        String path = rootPath + "/" + data.getTitle();
        File listFile = new File(path);
        if (listFile.exists()) {
            File[] typeListFiles = listFile.listFiles();
            if (typeListFiles != null) {
                int count = typeListFiles.length;
                if (count <= 0) {
                    listFile.delete();
                } else {
                    // Children are walked from last to first, and only a directory named
                    // thumbnails (in any case) is loaded. hasImages reflects the last such
                    // directory that was processed.
                    for (int i = count - 1; i >= 0; i--) {
                        if (cancelled) {
                            return false;
                        }
                        File typeFile = typeListFiles[i];
                        if (typeFile.isDirectory() && typeFile.getName().equalsIgnoreCase("thumbnails")) {
                            File[] files = typeFile.listFiles();
                            if (files != null && files.length > 0) {
                                String thubmailsPath = typeFile.getAbsolutePath();
                                if (thubmailsPath != null) {
                                    int added = loadImagesOfDay(data, new File(thubmailsPath), dateStr);
                                    hasImages = added != 0;
                                }
                            }
                        }
                    }
                    // A day folder that yielded no image is deleted, but File.delete only removes
                    // a directory when it is empty.
                    if (!hasImages) {
                        listFile.delete();
                    }
                }
            }
        }

        return hasImages;
    }
    /**
     * Appends one empty ImageGroup to list for each non-empty subfolder of path and deletes empty
     * subfolders. Names are sorted case-insensitively and then walked backwards, so for folders
     * "a1" and "b2", "b2" is added first.
     */
    protected void loadDateList(String path, ArrayList<ImageGroup> list) {
        ArrayList<String> dateList = new ArrayList<String>();
        File listFile = new File(path);
        if (listFile.exists()) {
            File[] files = listFile.listFiles();
            if (files != null ) {
                int count = files.length;
                for (int i = 0; i < count; i++) {
                    if (cancelled) {
                        break;
                    }
                    if (files[i] != null && files[i].isDirectory()) {
                        File imageFile[] = files[i].listFiles();
                        if (imageFile != null && imageFile.length > 0) {
                            dateList.add(files[i].getName());
                        } else {
                            files[i].delete();
                        }
                    }
                }
            }
            Collections.sort(dateList, String.CASE_INSENSITIVE_ORDER);
        }

        int dateCount = dateList.size();
        if (dateCount > 0) {
            for (int i = dateCount - 1; i >= 0; i--) { // 最新的最前
                if (cancelled) {
                    break;
                }
                String dateStr = dateList.get(i);
                ArrayList<Image> imageList = new ArrayList();
                ImageGroup imageGroup = new ImageGroup(dateStr, imageList);
                list.add(imageGroup);
            }
        }

    }

    /**
     * A still-running earlier task is cancelled with interruption before the new one starts. Both
     * tasks share albums and the cancelled flag, and the new task resets that flag to false.
     */
    public void startLoad(LoadListener listener) {
        this.listener = listener;
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadTask();
        loadTask.execute();
    }
    protected class LoadTask extends AsyncTask<Void, ImageGroup, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            cancelled = false;
            albums.clear();
            loadDateList(rootPath, albums);
            // Each group is published only if loadDateImages added at least one image, so empty
            // days never reach the listener.
            int dateListSize = albums.size();
            for (int i = 0; i < dateListSize; i++) {
                ImageGroup albumData = albums.get(i);
                boolean hasImages = loadDateImages(albumData);
                if (hasImages) {
                    publishProgress(albumData);
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(ImageGroup... values) {
            listener.onAlbumLoaded(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs whenever doInBackground returns, including after cancel() stopped the scan
            // early, because that flag does not cancel the AsyncTask itself.
            listener.onLoadComplete();
        }
    }
    public interface LoadListener {
        void onAlbumLoaded(ImageGroup imageGroup);
        void onLoadComplete();
    }
    /**
     * Inserts dashes into an 8-character name, turning "12345678" into "1234-56-78". Any other
     * length returns null, and the characters themselves are never checked.
     */
    protected String formatDate(String dataL) {
        if (dataL.length() != 8) {
            return null;
        }
        String dateL = dataL.subSequence(0, 4)  + "-"
                + dataL.substring(4, 6) + "-"
                + dataL.substring(6, 8);
        return dateL;
    }
    public interface CancelCallback {
        void onCancelled();

    }
}
