package com.videogo.widget;

/**
 * Stand-in for the camera cloud SDK's display region (com.videogo).
 */
public class CustomRect {
}
