// Stand-in for Connect SDK (not served): a failed device command.
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
    protected int code;
    protected Object payload;

    public ServiceCommandError() {
    }

    public ServiceCommandError(String message) {
        super(message);
    }

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ServiceCommandError(int code, String message, Object payload) {
        super(message);
        this.code = code;
        this.payload = payload;
    }

    /** The error for an HTTP status code. */
    public static ServiceCommandError getError(int code) {
        return new ServiceCommandError(code, "HTTP error " + code, null);
    }

    public int getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }
}
