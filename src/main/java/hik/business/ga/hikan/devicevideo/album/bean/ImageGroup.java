/*
 * Pairs one section title with the list of images shown under it; clear empties the held list in
 * place, so any other holder of that same list sees it emptied, and then drops both references.
 */
package hik.business.ga.hikan.devicevideo.album.bean;

import java.util.ArrayList;

/**
 * 图片组 
 * 
 */
public class ImageGroup
{
    protected String title;
    
    protected ArrayList<Image> images;
    
    /**
     * Keeps the passed list by reference, without copying it.
     */
    public ImageGroup(String title, ArrayList<Image> images)
    {
        this.title = title;
        this.images = images;
    }
    
    public void clear()
    {
        if (this.images != null)
        {
            this.images.clear();
            this.images = null;
        }
        
        this.title = null;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public ArrayList<Image> getImages()
    {
        return images;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
}
