package com.videogo.exception;

/**
 * Stand-in for the camera cloud SDK's error (com.videogo).
 */
public class BaseException extends Exception {
}
