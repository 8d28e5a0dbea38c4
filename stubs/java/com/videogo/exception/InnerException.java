package com.videogo.exception;

/**
 * Stand-in for the camera cloud SDK's internal error (com.videogo), thrown by the app's own helpers.
 */
public class InnerException extends RuntimeException {

    public InnerException(String message) {
        super(message);
    }
}
