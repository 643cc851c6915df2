/*
 * Routes process lifecycle events to AbsWomenApplication. Only ON_START reaches
 * onMoveToForeground, and the any-event pass is ignored.
 */
package com.zalvedor.waterdrinkingreminderalarm.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AbsWomenApplication_LifecycleAdapter implements GeneratedAdapter {
  public final AbsWomenApplication mReceiver;

  public AbsWomenApplication_LifecycleAdapter(AbsWomenApplication receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    final boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger present, the call runs only if the logger approves it under the method name.
      // Without a logger it runs directly.
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        mReceiver.onMoveToForeground();
      }
    }
  }
}
