package com.videogo.openapi;

/**
 * Stand-in for the camera cloud SDK's constants (com.videogo).
 */
public class EZConstants {

    public enum EZPTZCommand {
    }

    public enum EZPTZAction {
    }

    public enum EZPlaybackRate {
    }
}
