// Stand-in for Connect SDK (not served): a command that also carries HTTP headers.
package com.connectsdk.service.command;

import java.util.HashMap;
import java.util.Map;

public class ExtendFromServiceCommand<T> extends ServiceCommand<T> {
    private Map<String, String> headers = new HashMap<>();

    public ExtendFromServiceCommand(ServiceCommandProcessor processor, String target, Object payload, T listener) {
        super(processor, target, payload, listener);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
