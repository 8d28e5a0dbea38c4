/*
 * Restores an image list and a selected index that were written as a marshalled Parcel to a file
 * named "bundle" in the app's files directory. loadBundle reads the whole file, deletes it, and
 * then reads the index followed by the list. If the file is absent, empty or fails to read, images
 * becomes an empty list and selectedIndex keeps its earlier value. getImage and isEmpty read the
 * result afterwards.
 */
package app.album.model;

import android.content.Context;
import android.os.Parcel;

import hik.business.ga.hikan.devicevideo.album.bean.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class ImageStore {
    protected Context context;
    public ArrayList<Image> images = null;
    public int selectedIndex = 0;

    public ImageStore (Context context) {
        // -1 marks that nothing is selected until loadBundle reads an index from the file; it
        // replaces the field initializer's 0.
        this.selectedIndex = -1;
        this.context = context;
    }
    /**
     * Returns null only before loadBundle has run. Afterwards, an out-of-range i throws from
     * ArrayList.get.
     */
    public Image getImage (int i) {
        if (images != null ) {
            return images.get(i);
        } else {
            return null;
        }
    }

    public void loadBundle() {

        ArrayList<Image> imagesList = new ArrayList<>();

        File tempFile = null;
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;

        byte[] data = null;

        try {
             tempFile = new File(context.getFilesDir() + "/bundle");
             bos = new ByteArrayOutputStream();

            if (tempFile.exists()) {
                fis = new FileInputStream(tempFile);
                byte[] b = new byte[1024];
                int n;
                // 从输入流读数据到关联的输出流对象
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                data = bos.toByteArray();
            }
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tempFile != null) {
                // The file is deleted in finally, so a bundle can be loaded only once, even when
                // reading it failed.
                tempFile.delete();
            }
        }
        if (data != null && data.length > 0) {
            // the bundle holds the selected index followed by the image list
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it must be reset to 0
            // before reading the index.
            parcel.setDataPosition(0);
            selectedIndex = parcel.readInt();
            imagesList = parcel.readArrayList(Image.class.getClassLoader());
            parcel.recycle();
        }
        images = imagesList;
    }
    /**
     * Returns false before loadBundle has run, while images is still null, so false does not prove
     * that images exist.
     */
    public boolean isEmpty() {
        return (images != null) ? images.isEmpty() : false;
    }
}
