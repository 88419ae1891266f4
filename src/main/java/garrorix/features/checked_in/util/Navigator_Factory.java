/*
 * Builds Navigator objects for dependency injection. The four stored providers are asked for a
 * base INavigator, a LocationRepo, a CoroutineContext and an ActivityRetainedLifecycle, and those
 * values go straight into the Navigator constructor. create() only wraps the providers, and get()
 * resolves them on each call. newInstance() is the one place the constructor is invoked, so
 * callers that already hold the four values can use it directly.
 */
package garrorix.features.checked_in.util;

import garrorix.libraries.repositories.interfaces.INavigator;
import garrorix.libraries.repositories.repo.LocationRepo;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<INavigator> baseNavigatorProvider;

  private final Provider<LocationRepo> locationRepoProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  private final Provider<ActivityRetainedLifecycle> lifecycleProvider;

  public Navigator_Factory(Provider<INavigator> baseNavigatorProvider,
      Provider<LocationRepo> locationRepoProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    this.baseNavigatorProvider = baseNavigatorProvider;
    this.locationRepoProvider = locationRepoProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public Navigator get() {
    // Each call asks all four providers again and builds a fresh Navigator. Whether the
    // dependencies themselves are shared depends on each provider's own scoping, which this class
    // does not add.
    return newInstance(baseNavigatorProvider.get(), locationRepoProvider.get(), coroutineContextProvider.get(), lifecycleProvider.get());
  }

  public static Navigator_Factory create(Provider<INavigator> baseNavigatorProvider,
      Provider<LocationRepo> locationRepoProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    return new Navigator_Factory(baseNavigatorProvider, locationRepoProvider, coroutineContextProvider, lifecycleProvider);
  }

  /**
   * Argument order here must match the Navigator constructor. Because get() routes through this
   * method, a constructor change has to be reflected only here and in the provider list.
   */
  public static Navigator newInstance(INavigator baseNavigator, LocationRepo locationRepo,
      CoroutineContext coroutineContext, ActivityRetainedLifecycle lifecycle) {
    return new Navigator(baseNavigator, locationRepo, coroutineContext, lifecycle);
  }
}
