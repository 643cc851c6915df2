/*
 * Dispatches lifecycle events to AppOpenAdImp by direct calls: ON_START runs onStart, ON_STOP runs
 * onStop, and every other event, including the onAny pass, does nothing.
 */
package com.zalvedor.waterdrinkingreminderalarm.openad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenAdImp_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenAdImp target;

    public AppOpenAdImp_LifecycleAdapter(AppOpenAdImp target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is passed, approveCall with mask 1 lets each handler run only once per
            // event even if dispatch reaches it more than once.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
            return;
        }
    }
}
