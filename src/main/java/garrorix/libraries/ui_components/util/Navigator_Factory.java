/*
 * Supplies Navigator objects for Dagger. get() takes a DataStoreRetriever and a MessageHandler
 * from the two providers and passes them to newInstance, which calls the Navigator constructor, so
 * every get() builds a new Navigator.
 */
package garrorix.libraries.ui_components.util;

import garrorix.libraries.repositories.dao.DataStoreRetriever;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Navigator_Factory implements Factory<Navigator> {
  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  public Navigator_Factory(Provider<DataStoreRetriever> storeProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    this.storeProvider = storeProvider;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public Navigator get() {
    // The arguments must stay in the order of newInstance's (store, messageHandler) parameters.
    return newInstance(storeProvider.get(), messageHandlerProvider.get());
  }

  public static Navigator_Factory create(Provider<DataStoreRetriever> storeProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    return new Navigator_Factory(storeProvider, messageHandlerProvider);
  }

  /**
   * Builds a Navigator directly from dependencies that are already resolved, without going through
   * the providers.
   */
  public static Navigator newInstance(DataStoreRetriever store, MessageHandler messageHandler) {
    return new Navigator(store, messageHandler);
  }
}
