package com.hikvision.dxopensdk.model;

/**
 * type "0" is the detect sensitivity.
 */
public class DX_DevAlgorithmConfigInfo {
    public String type;
    public int value;
}
