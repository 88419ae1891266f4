/*
 * Gives the Firebase messaging service its dependencies from the application's Hilt component when
 * the service is created. componentManager builds one ServiceComponentManager lazily, and
 * generatedComponent hands that manager's component to inject, which fills the subclass's fields
 * before any message callback runs.
 */
package garrorix.libraries.messaging.notification;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects BarlinkFirebaseMessagingService's fields in onCreate, before the service handles
 * anything.
 */
public abstract class Hilt_BarlinkFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the fields are ready for anything the base service
    // starts there.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking. Once the volatile field is set, later calls skip the lock, and the
    // lock makes concurrent first calls create only one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    // The flag is set before injecting, so a second call, such as one from a subclass, injects
    // nothing more.
    if (!injected) {
      injected = true;
      ((BarlinkFirebaseMessagingService_GeneratedInjector) this.generatedComponent()).injectBarlinkFirebaseMessagingService(UnsafeCasts.<BarlinkFirebaseMessagingService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
