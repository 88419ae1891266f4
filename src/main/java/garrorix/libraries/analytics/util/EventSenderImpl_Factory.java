/*
 * Builds EventSenderImpl objects for Dagger from two providers, one for a BaseDataStore and one
 * for a ServerEventWrapper. create only wraps the providers in a factory. Each get call pulls one
 * value from each provider and passes both to newInstance, which calls the EventSenderImpl
 * constructor directly.
 */
package garrorix.libraries.analytics.util;

import garrorix.libraries.analytics.eventhandlers.ServerEventWrapper;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventSenderImpl_Factory implements Factory<EventSenderImpl> {
  private final Provider<BaseDataStore> coreDataStoreProvider;

  private final Provider<ServerEventWrapper> serverEventWrapperProvider;

  public EventSenderImpl_Factory(Provider<BaseDataStore> coreDataStoreProvider,
      Provider<ServerEventWrapper> serverEventWrapperProvider) {
    this.coreDataStoreProvider = coreDataStoreProvider;
    this.serverEventWrapperProvider = serverEventWrapperProvider;
  }

  @Override
  public EventSenderImpl get() {
    return newInstance(coreDataStoreProvider.get(), serverEventWrapperProvider.get());
  }

  public static EventSenderImpl_Factory create(Provider<BaseDataStore> coreDataStoreProvider,
      Provider<ServerEventWrapper> serverEventWrapperProvider) {
    return new EventSenderImpl_Factory(coreDataStoreProvider, serverEventWrapperProvider);
  }

  /**
   * Usable without any providers when both dependencies are already in hand. The arguments go to
   * the constructor in the same order, data store first.
   */
  public static EventSenderImpl newInstance(BaseDataStore coreDataStore,
      ServerEventWrapper serverEventWrapper) {
    return new EventSenderImpl(coreDataStore, serverEventWrapper);
  }
}
