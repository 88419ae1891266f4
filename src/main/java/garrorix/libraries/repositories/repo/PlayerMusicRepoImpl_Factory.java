/*
 * Supplies PlayerMusicRepoImpl objects to Dagger from five providers: player music service, event
 * sender, DataStoreRetriever, coroutine context and ActivityRetainedLifecycle. The dependency list
 * and order match the MusicRepoImpl factory apart from the service type. get() pulls one value
 * from each provider and passes them through newInstance to the PlayerMusicRepoImpl constructor.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.PlayerMusicService;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class PlayerMusicRepoImpl_Factory implements Factory<PlayerMusicRepoImpl> {
  private final Provider<PlayerMusicService> playerMusicServiceProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  /**
   * ActivityRetainedLifecycle comes from Hilt's activity-retained component or one below it, which
   * limits where this factory's providers can be satisfied.
   */
  private final Provider<ActivityRetainedLifecycle> lifecycleProvider;

  /**
   * Only stores the providers; no dependency is created until get() is called.
   */
  public PlayerMusicRepoImpl_Factory(Provider<PlayerMusicService> playerMusicServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    this.playerMusicServiceProvider = playerMusicServiceProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.storeProvider = storeProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * A fresh PlayerMusicRepoImpl is built per call, with providers queried left to right. An
   * exception from one leaves the rest uncalled.
   */
  @Override
  public PlayerMusicRepoImpl get() {
    return newInstance(playerMusicServiceProvider.get(), eventSenderProvider.get(), storeProvider.get(), coroutineContextProvider.get(), lifecycleProvider.get());
  }

  public static PlayerMusicRepoImpl_Factory create(
      Provider<PlayerMusicService> playerMusicServiceProvider,
      Provider<EventSender> eventSenderProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider,
      Provider<ActivityRetainedLifecycle> lifecycleProvider) {
    return new PlayerMusicRepoImpl_Factory(playerMusicServiceProvider, eventSenderProvider, storeProvider, coroutineContextProvider, lifecycleProvider);
  }

  /**
   * Lets callers build the repository from ready objects without providers. The argument order
   * follows the constructor.
   */
  public static PlayerMusicRepoImpl newInstance(PlayerMusicService playerMusicService,
      EventSender eventSender, DataStoreRetriever store, CoroutineContext coroutineContext,
      ActivityRetainedLifecycle activityRetainedLifecycle) {
    return new PlayerMusicRepoImpl(playerMusicService, eventSender, store, coroutineContext, activityRetainedLifecycle);
  }
}
