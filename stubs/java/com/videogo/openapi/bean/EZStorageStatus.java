package com.videogo.openapi.bean;

/**
 * Stand-in for the camera cloud SDK's bean EZStorageStatus (com.videogo); the SDK layer only passes it on.
 */
public class EZStorageStatus {
}
