/*
 * Unchecked exception type carrying either a message or a wrapped cause.
 */
package com.weltaria.common.newstatistic;

public class NDDebugException extends RuntimeException {
    public NDDebugException(String message) {
        super(message);
    }

    public NDDebugException(Throwable cause) {
        super(cause);
    }
}
