/*
 * Builds AuthChangedListenerImpl objects for Dagger from three providers kept in final fields.
 * create wraps the providers in a factory, and each get pulls a UserPub, a CoroutineContext and an
 * ActivityRetainedLifecycle and hands them to newInstance, which calls the constructor directly.
 */
package garrorix.libraries.repositories.util;

import garrorix.libraries.repositories.repo.UserPub;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class AuthChangedListenerImpl_Factory implements Factory<AuthChangedListenerImpl> {
  private final Provider<UserPub> userPubProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  private final Provider<ActivityRetainedLifecycle> lifecycleProvider;

  public AuthChangedListenerImpl_Factory(Provider<UserPub> userPubProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    this.userPubProvider = userPubProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public AuthChangedListenerImpl get() {
    // The providers are queried left to right on every call and nothing is cached here, so each
    // get returns a new listener unless the providers themselves reuse objects.
    return newInstance(userPubProvider.get(), coroutineContextProvider.get(), lifecycleProvider.get());
  }

  public static AuthChangedListenerImpl_Factory create(Provider<UserPub> userPubProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    return new AuthChangedListenerImpl_Factory(userPubProvider, coroutineContextProvider, lifecycleProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build the listener without going
   * through providers.
   */
  public static AuthChangedListenerImpl newInstance(UserPub userPub,
      CoroutineContext coroutineContext, ActivityRetainedLifecycle lifecycle) {
    return new AuthChangedListenerImpl(userPub, coroutineContext, lifecycle);
  }
}
