package com.videogo.exception;

/**
 * Stand-in for the camera cloud SDK's error (com.videogo): a message and the SDK's error code.
 */
public class BaseException extends Exception {
    private int errorCode;

    public BaseException() {
    }

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
