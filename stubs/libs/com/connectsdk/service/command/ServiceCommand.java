// Stand-in for Connect SDK (not served): one request to a device service, sent through its processor.
package com.connectsdk.service.command;

import com.connectsdk.service.capability.listeners.ResponseListener;

public class ServiceCommand<T> {
    /** The service that carries out the command (DeviceService.sendCommand). */
    public interface ServiceCommandProcessor {
        void sendCommand(ServiceCommand<?> command);
    }

    protected ServiceCommandProcessor processor;
    protected String target;
    protected Object payload;
    protected String httpMethod = "POST";
    protected Object responseListener;

    public ServiceCommand(ServiceCommandProcessor processor, String target, Object payload, T listener) {
        this.processor = processor;
        this.target = target;
        this.payload = payload;
        this.responseListener = listener;
    }

    public void send() {
        processor.sendCommand(this);
    }

    public String getTarget() {
        return target;
    }

    public Object getPayload() {
        return payload;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    @SuppressWarnings("unchecked")
    public ResponseListener<Object> getResponseListener() {
        return (ResponseListener<Object>) responseListener;
    }
}
