/*
 * Holds one captured picture's type, name, thumbnail path, full-size path and day string, and
 * carries it between components either through Parcel, with fields written and read in one fixed
 * order, or through Java serialization. Several methods derive data from the stored names.
 * getIndex parses a number out of the file path, falling back from the thumbnail path to the
 * full-size path. compare orders images by the first 17 characters of the thumbnail file name,
 * largest value first. getFormattedTime reads fixed character positions of mName.
 */
package hik.business.ga.hikan.devicevideo.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 抓拍的图片信息
 * 
 */
public class Image implements Parcelable, Comparator<Image>, Serializable
{
    protected static final long serialVersionUID = 1L;
    
    /**
     * 文件类型
     */
    protected int mType = 1;
    
    protected String mName = "";
    
    protected String mThumbnailsPath = "";
    
    protected String mBigImagePath = "";
    
    protected String mDay = "";
    
    /**
     * Example: "/p/abc_12_3.jpg" gives "/abc_12_3.jpg", which splits into "/abc", "12" and
     * "3.jpg", so the result is 12. A last segment with no underscore throws
     * ArrayIndexOutOfBoundsException, and a non-numeric second piece throws NumberFormatException.
     */
    public int getIndex()
    {
        // 缩略图路径为空时使用大图路径
        String filePath = mThumbnailsPath;
        
        if (filePath == null || filePath.isEmpty())
        {
            filePath = mBigImagePath;
        }
        if (filePath != null && !filePath.isEmpty())
        {
            // The substring starts at the '/' itself, so the first split piece carries it, and
            // index 1 is the text between the first and second underscores.
            String str =
                filePath.substring(filePath.lastIndexOf('/'),
                    filePath.length());
            
            return Integer.valueOf(str.split("_")[1]);
        }
        else
        {
            // Reached only when both paths are null or empty.
            return -1;
        }
        
    }
    
    /**
     * Rebuilds instances through the protected Image(Parcel) constructor, so both must stay in
     * step with writeToParcel.
     */
    public static final Parcelable.Creator<Image> CREATOR =
        new Parcelable.Creator<Image>()
        {
            @Override
            public Image createFromParcel(Parcel source)
            {
                return new Image(source);
            }
            
            @Override
            public Image[] newArray(int size)
            {
                return new Image[size];
            }
        };
    
    /**
     * Leaves the defaults: type 1 and empty strings for every text field.
     */
    public Image()
    {
        
    }
    
    @Override
    public String toString()
    {
        return "Image [mType=" + mType + ", mName=" + mName
            + ", mThumbnailsPath=" + mThumbnailsPath + ", mBigImagePath="
            + mBigImagePath + ", mDay=" + mDay + "]";
    }
    
    public int getType()
    {
        return mType;
    }
    
    public void setType(int mType)
    {
        this.mType = mType;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public void setName(String mName)
    {
        this.mName = mName;
    }
    
    public String getThumbnailsPath()
    {
        return mThumbnailsPath;
    }
    
    public void setThumbnailsPath(String mThumbnailsPath)
    {
        this.mThumbnailsPath = mThumbnailsPath;
    }
    
    public String getBigImagePath()
    {
        return mBigImagePath;
    }
    
    public void setBigImagePath(String mBigImagePath)
    {
        this.mBigImagePath = mBigImagePath;
    }
    
    public void setDay(String day)
    {
        this.mDay = day;
    }
    
    /**
     * 
     * 用于从Parcel容器中读取Image对象
     * 
     */
    protected Image(Parcel in)
    {
        // Reads an int and then four strings, in exactly the order writeToParcel writes them;
        // reordering either side shifts every field.
        this.mType = in.readInt();
        this.mName = in.readString();
        this.mThumbnailsPath = in.readString();
        this.mBigImagePath = in.readString();
        this.mDay = in.readString();
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Mirrors the read order in Image(Parcel).
        parcel.writeInt(this.mType);
        parcel.writeString(this.mName);
        parcel.writeString(this.mThumbnailsPath);
        parcel.writeString(this.mBigImagePath);
        parcel.writeString(this.mDay);
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    /**
     * Ignores this instance and works only on the two arguments. Example: left "00000000000000001"
     * and right "00000000000000002" give Long.compare(2, 1) = 1, so the left image sorts after the
     * right, meaning a descending order.
     */
    @Override
    public int compare(Image lhs, Image rhs)
    {
        String lfileName = null;
        String rfileName = null;
        
        try
        {
            if (lhs != null && lhs.getThumbnailsPath() != null)
            {
                if (lhs.getFileName(lhs.getThumbnailsPath().trim()) != null)
                {
                    // Only the first 17 characters of the name without its extension count.
                    lfileName =
                        lhs.getFileName(lhs.getThumbnailsPath().trim())
                            .substring(0, 17);
                }
            }
            if (rhs != null && rhs.getThumbnailsPath() != null)
            {
                if (rhs.getThumbnailsPath().trim() != null)
                {
                    rfileName =
                        rhs.getFileName(rhs.getThumbnailsPath().trim())
                            .substring(0, 17);
                }
            }
        
            // A null name makes parseLong throw NumberFormatException, so that pair compares as
            // equal; a name too short for the 17 characters throws inside this try as well.
            long lnumericId = Long.parseLong(lfileName);
            long rnumericId = Long.parseLong(rfileName);
            return Long.compare(rnumericId, lnumericId);
        }
        catch (NumberFormatException e)
        {
            // Any exception is printed, and the pair falls through to 0, equal.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Takes the text after the last '/', cuts it at the last '.', and trims it, so
     * "/a/b/12345.jpg" becomes "12345". A name with no '.' makes the second substring throw
     * StringIndexOutOfBoundsException, which compare catches.
     */
    protected String getFileName(String pathandname)
    {
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.length();
        String fileName = pathandname.substring(start + 1, end);
        
        return fileName.substring(0, fileName.lastIndexOf(".")).trim();
    }
    
    /**
     * <p>
     * 获取格式化时间
     * </p>
     */
    public String getFormattedTime()
    {
        // Returns null only when both paths are null or empty; otherwise the time comes from
        // mName, not from either path.
        if ((this.mThumbnailsPath == null) || (this.mThumbnailsPath.isEmpty()))
        {
            if ((this.mBigImagePath == null) || (this.mBigImagePath.isEmpty()))
            {
                return null;
            }
        }
        
        // mName needs at least 14 characters. For example, "12345678901234" gives "1234/56/78
        // 90:12:34".
        String year = this.mName.substring(0, 4);
        String month = this.mName.substring(4, 6);
        String day = this.mName.substring(6, 8);
        
        String hour = this.mName.substring(8, 10);
        String minute = this.mName.substring(10, 12);
        String second = this.mName.substring(12, 14);
        
        return year + "/" + month + "/" + day + " " + hour + ':' + minute
            + ':' + second;
    }
    
}
