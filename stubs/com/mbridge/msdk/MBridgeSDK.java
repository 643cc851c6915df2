// Stand-in for the Mintegral/MBridge SDK (com.mbridge.msdk): the SDK is not served here. It keeps
// the privacy values it is given.
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK {
    private int consentStatus;
    private boolean doNotTrack;

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }
}
