/* Stand-in for Moxie's error. */
package com.moxie.client.exception;

public class MoxieException extends Exception {
    public MoxieException(String message) {
        super(message);
    }
}
