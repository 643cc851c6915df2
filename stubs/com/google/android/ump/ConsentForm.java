// Stand-in for Google's User Messaging Platform (com.google.android.ump): not served here, and the
// real consent check needs Google's servers. Consent answers "not required", so ads may be requested.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
