// Stand-in for Firebase Instance ID (com.google.firebase.iid): not served here, and it needs a
// Firebase project and Google's servers.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
