package com.dalvevan.cast.universal.mirror.firetv;

import android.os.HandlerThread;

import device.DeviceInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import firetv.remote.HttpsRemoteController;

/**
 * The kind selects the action, and first and second are that action's operands. For kind 0 they
 * are a DeviceInfo and a (Boolean) -> Unit callback. For any other kind both are strings handed to
 * postCommand.
 */
public final class FireReceiverCallback implements Function1<Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public FireReceiverCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        // kind 0 forwards the receiver install state; any other kind sends a back key press
        switch (this.kind) {
            case 0:
                // The argument must be a Boolean; null throws a NullPointerException when it is
                // unboxed.
                FireReceiverController.onReceiverInstallState((DeviceInfo) this.first, (Function1<Boolean, Unit>) this.second, ((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            default:
                // No command is posted on false, and Unit is returned either way.
                if (((Boolean) obj).booleanValue()) {
                    HandlerThread handlerThread = HttpsRemoteController.handlerThread;
                    HttpsRemoteController.postCommand((String) this.first, (String) this.second, "{\"keyAction\":{\"keyActionType\":\"keyUp\"},\"direction\":\"back\"}", null);
                }
                return Unit.INSTANCE;
        }
    }
}
