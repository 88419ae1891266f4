/*
 * Builds PlayerMusicServiceImpl objects for Dagger from two providers, an api client and a
 * DataStoreRetriever. Unlike MusicServiceImpl, it takes no core data store.
 */
package garrorix.libraries.repositories.service;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.network.client.ApiClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerMusicServiceImpl_Factory implements Factory<PlayerMusicServiceImpl> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  public PlayerMusicServiceImpl_Factory(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider) {
    this.apiClientProvider = apiClientProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public PlayerMusicServiceImpl get() {
    // Each call resolves both providers, api client first, and returns a new
    // PlayerMusicServiceImpl, keeping no instance between calls.
    return newInstance(apiClientProvider.get(), storeProvider.get());
  }

  public static PlayerMusicServiceImpl_Factory create(Provider<ApiClient> apiClientProvider,
      Provider<DataStoreRetriever> storeProvider) {
    return new PlayerMusicServiceImpl_Factory(apiClientProvider, storeProvider);
  }

  /**
   * Static entry that bypasses providers when both dependencies are in hand.
   */
  public static PlayerMusicServiceImpl newInstance(ApiClient apiClient, DataStoreRetriever store) {
    return new PlayerMusicServiceImpl(apiClient, store);
  }
}
