package com.ezvizuikit.open;

/**
 * Stand-in for the camera cloud UI kit's play error (com.ezvizuikit): what failed and its code.
 */
public class EZUIError {
    private final String errorString;
    private final int internalErrorCode;

    EZUIError(String errorString, int internalErrorCode) {
        this.errorString = errorString;
        this.internalErrorCode = internalErrorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }
}
