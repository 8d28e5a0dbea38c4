package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's cloud recording (com.videogo EZCloudRecordFile): its span,
 * its cover picture and the key the cover is encrypted with (none here).
 */
public class EZCloudRecordFile extends RecordSpan {
    private String coverPic;
    private String encryption;

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getEncryption() {
        return encryption;
    }
}
