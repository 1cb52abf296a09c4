package com.dalvevan.cast.universal.mirror.firetv;

import android.os.HandlerThread;

import cb.A_2;

import app.function.l_2;

import s6.DeviceInfo;

import firetv.remote.HttpsRemoteController;

/**
 * The kind selects the action, and first and second are that action's operands. For kind 0 they
 * are a DeviceInfo and an l_2. For any other kind both are strings handed to postCommand.
 */
public final class FireReceiverCallback implements l_2 {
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
                return FireReceiverController.onReceiverInstallState((DeviceInfo) this.first, (l_2) this.second, ((Boolean) obj).booleanValue());
            default:
                // No command is posted on false, and A_2.a is returned either way.
                if (((Boolean) obj).booleanValue()) {
                    HandlerThread handlerThread = HttpsRemoteController.handlerThread;
                    HttpsRemoteController.postCommand((String) this.first, (String) this.second, "{\"keyAction\":{\"keyActionType\":\"keyUp\"},\"direction\":\"back\"}", null);
                }
                return A_2.a;
        }
    }
}
