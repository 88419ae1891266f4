/*
 * Builds CheckInListenerImpl objects for Dagger from three providers kept in final fields. create
 * stores a CheckInPub, a CoroutineContext and an ActivityRetainedLifecycle provider, and each get
 * resolves them in that order and passes the results to newInstance, which calls the constructor.
 */
package garrorix.libraries.repositories.util;

import garrorix.libraries.repositories.repo.CheckInPub;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class CheckInListenerImpl_Factory implements Factory<CheckInListenerImpl> {
  private final Provider<CheckInPub> checkInPubProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  private final Provider<ActivityRetainedLifecycle> lifecycleProvider;

  public CheckInListenerImpl_Factory(Provider<CheckInPub> checkInPubProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    this.checkInPubProvider = checkInPubProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public CheckInListenerImpl get() {
    // Nothing is kept between calls: each get asks all three providers again and builds a fresh
    // listener, so any sharing of instances depends on how those providers are scoped.
    return newInstance(checkInPubProvider.get(), coroutineContextProvider.get(), lifecycleProvider.get());
  }

  public static CheckInListenerImpl_Factory create(Provider<CheckInPub> checkInPubProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    return new CheckInListenerImpl_Factory(checkInPubProvider, coroutineContextProvider, lifecycleProvider);
  }

  /**
   * Direct construction path for callers that already have the dependencies in hand.
   */
  public static CheckInListenerImpl newInstance(CheckInPub checkInPub,
      CoroutineContext coroutineContext, ActivityRetainedLifecycle lifecycle) {
    return new CheckInListenerImpl(checkInPub, coroutineContext, lifecycle);
  }
}
