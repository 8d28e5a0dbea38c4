package com.hikvision.dxopensdk.model;

/**
 * advertPage: the picture, advertURL: the page it links to.
 */
public class DX_AdvertInfo {
    public String advertPage;
    public String advertURL;
}
