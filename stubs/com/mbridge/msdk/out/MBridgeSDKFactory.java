// Stand-in for the Mintegral/MBridge SDK (com.mbridge.msdk): the SDK is not served here. It hands
// out the one MBridgeSDK instance.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {
    private static final MBridgeSDK SDK = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }
}
