package com.microsoft.rightsmanagement.exceptions;

/**
 * Stand-in for the RMS SDK's error for a request it cannot start, such as a serialized policy that is
 * no publishing license of a known rights service.
 */
public class InvalidParameterException extends Exception {

    public InvalidParameterException(String message) {
        super(message);
    }
}
