/*
 * Builds FeatureHandler objects for Dagger from four providers: an AppRepo, a CheckInListener, a
 * CoroutineContext and an ActivityRetainedLifecycle. create stores the providers, and each get
 * resolves all four in that order and passes them to newInstance, which calls the FeatureHandler
 * constructor.
 */
package garrorix.libraries.repositories.util;

import garrorix.libraries.repositories.repo.AppRepo;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class FeatureHandler_Factory implements Factory<FeatureHandler> {
  private final Provider<AppRepo> appRepoProvider;

  /**
   * Typed as the CheckInListener interface, so whichever binding backs this provider decides the
   * concrete listener the handler receives.
   */
  private final Provider<CheckInListener> checkInListenerProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  private final Provider<ActivityRetainedLifecycle> lifecycleProvider;

  public FeatureHandler_Factory(Provider<AppRepo> appRepoProvider,
      Provider<CheckInListener> checkInListenerProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    this.appRepoProvider = appRepoProvider;
    this.checkInListenerProvider = checkInListenerProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public FeatureHandler get() {
    // Every call resolves all four providers again and yields a new FeatureHandler; any reuse of
    // the repo, listener or context comes from the providers passed to create.
    return newInstance(appRepoProvider.get(), checkInListenerProvider.get(), coroutineContextProvider.get(), lifecycleProvider.get());
  }

  public static FeatureHandler_Factory create(Provider<AppRepo> appRepoProvider,
      Provider<CheckInListener> checkInListenerProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    return new FeatureHandler_Factory(appRepoProvider, checkInListenerProvider, coroutineContextProvider, lifecycleProvider);
  }

  /**
   * Argument order here must match the FeatureHandler constructor, since values are forwarded
   * positionally.
   */
  public static FeatureHandler newInstance(AppRepo appRepo, CheckInListener checkInListener,
      CoroutineContext coroutineContext, ActivityRetainedLifecycle lifecycle) {
    return new FeatureHandler(appRepo, checkInListener, coroutineContext, lifecycle);
  }
}
