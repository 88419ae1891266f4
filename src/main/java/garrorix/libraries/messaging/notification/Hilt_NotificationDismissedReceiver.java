/*
 * Injects the receiver's fields from the application component when the first broadcast arrives. A
 * subclass must call super.onReceive before it uses those fields.
 */
package garrorix.libraries.messaging.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects NotificationDismissedReceiver's fields on its first onReceive.
 */
public abstract class Hilt_NotificationDismissedReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    // Double-checked on a volatile flag, so concurrent broadcasts inject only once. The flag is
    // set only after the injection call returns, so an injection that throws is tried again on the
    // next broadcast.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((NotificationDismissedReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectNotificationDismissedReceiver(UnsafeCasts.<NotificationDismissedReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
