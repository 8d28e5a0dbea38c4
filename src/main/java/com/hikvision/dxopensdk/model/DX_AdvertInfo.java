package com.hikvision.dxopensdk.model;

/**
 * advertPage: the page to open, advertURL: the picture.
 */
public class DX_AdvertInfo {
    public String advertPage;
    public String advertURL;
}
