/*
 * Supplies MusicRepoImpl objects to Dagger from five providers: music service, event sender,
 * DataStoreRetriever, coroutine context and Hilt's ActivityRetainedLifecycle. get() resolves each
 * provider on the spot and passes the values through newInstance to the MusicRepoImpl constructor.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.MusicService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class MusicRepoImpl_Factory implements Factory<MusicRepoImpl> {
  private final Provider<MusicService> musicServiceProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  /**
   * Hilt binds ActivityRetainedLifecycle in its activity-retained component and the components
   * below it, so this factory's graph must be one of those.
   */
  private final Provider<ActivityRetainedLifecycle> lifecycleProvider;

  public MusicRepoImpl_Factory(Provider<MusicService> musicServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    this.musicServiceProvider = musicServiceProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.storeProvider = storeProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * Each call creates a new MusicRepoImpl. Providers are called in argument order, and a provider
   * that throws stops the ones after it.
   */
  @Override
  public MusicRepoImpl get() {
    return newInstance(musicServiceProvider.get(), eventSenderProvider.get(), storeProvider.get(), coroutineContextProvider.get(), lifecycleProvider.get());
  }

  /**
   * Same parameters and order as the constructor.
   */
  public static MusicRepoImpl_Factory create(Provider<MusicService> musicServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    return new MusicRepoImpl_Factory(musicServiceProvider, eventSenderProvider, storeProvider, coroutineContextProvider, lifecycleProvider);
  }

  /**
   * The lifecycle provider's value is passed as the last constructor argument, named
   * activityRetainedLifecycle here.
   */
  public static MusicRepoImpl newInstance(MusicService musicService, EventSender eventSender,
      DataStoreRetriever store, CoroutineContext coroutineContext,
      ActivityRetainedLifecycle activityRetainedLifecycle) {
    return new MusicRepoImpl(musicService, eventSender, store, coroutineContext, activityRetainedLifecycle);
  }
}
