package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's cloud recording (com.videogo EZCloudRecordFile).
 */
public class EZCloudRecordFile extends RecordSpan {
}
