// Stand-in for firebase-ui-auth (not served).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int code, String message) {
        super(message);
        errorCode = code;
    }

    /** One of ErrorCodes. */
    public final int getErrorCode() {
        return errorCode;
    }
}
