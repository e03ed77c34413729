/*
 * Checked exception for JSON parse and conversion failures, optionally wrapping a cause and
 * reusing its message.
 */
package org.json;

public final class JSONException extends Exception {
    private Throwable cause;

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage());
        this.cause = cause;
    }

    public Throwable getCause() {
        return this.cause;
    }
}
