// Stand-in for the Mintegral SDK (com.mbridge.msdk), a service this machine cannot reach: gives
// the SDK object that keeps the consent answers.
package com.mbridge.msdk.out;

public final class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
