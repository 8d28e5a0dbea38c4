package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's device recording (com.videogo EZDeviceRecordFile).
 */
public class EZDeviceRecordFile extends RecordSpan {
}
