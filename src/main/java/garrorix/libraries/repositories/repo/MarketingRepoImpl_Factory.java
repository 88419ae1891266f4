/*
 * Supplies MarketingRepoImpl objects to Dagger from six providers, including an Android Context
 * and two separate stores: a BaseDataStore passed as coreDataStore and a DataStoreRetriever passed
 * as store. The providers are held until get(), which takes one value from each and passes them
 * through newInstance to the MarketingRepoImpl constructor.
 */
package garrorix.libraries.repositories.repo;

import garrorix.libraries.repositories.dao.DataStoreRetriever;
import garrorix.libraries.repositories.interfaces.EventSender;
import garrorix.libraries.repositories.service.MarketingService;

import android.content.Context;

import com.bradanix.core_kmm.shared.util.BaseDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

public final class MarketingRepoImpl_Factory implements Factory<MarketingRepoImpl> {
  private final Provider<MarketingService> marketingServiceProvider;

  /**
   * Distinct from storeProvider below: the repository receives both a BaseDataStore and a
   * DataStoreRetriever, in different argument positions.
   */
  private final Provider<BaseDataStore> coreDataStoreProvider;

  private final Provider<EventSender> eventSenderProvider;

  /**
   * Which Context arrives here is set by the binding behind this provider, not by this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<DataStoreRetriever> storeProvider;

  private final Provider<CoroutineContext> coroutineContextProvider;

  public MarketingRepoImpl_Factory(Provider<MarketingService> marketingServiceProvider,
      Provider<BaseDataStore> coreDataStoreProvider, Provider<EventSender> eventSenderProvider,
      Provider<Context> contextProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    this.marketingServiceProvider = marketingServiceProvider;
    this.coreDataStoreProvider = coreDataStoreProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  /**
   * Providers are queried left to right in constructor order, and a new MarketingRepoImpl is made
   * on every call.
   */
  @Override
  public MarketingRepoImpl get() {
    return newInstance(marketingServiceProvider.get(), coreDataStoreProvider.get(), eventSenderProvider.get(), contextProvider.get(), storeProvider.get(), coroutineContextProvider.get());
  }

  public static MarketingRepoImpl_Factory create(
      Provider<MarketingService> marketingServiceProvider,
      Provider<BaseDataStore> coreDataStoreProvider, Provider<EventSender> eventSenderProvider,
      Provider<Context> contextProvider, Provider<DataStoreRetriever> storeProvider,
      Provider<CoroutineContext> coroutineContextProvider) {
    return new MarketingRepoImpl_Factory(marketingServiceProvider, coreDataStoreProvider, eventSenderProvider, contextProvider, storeProvider, coroutineContextProvider);
  }

  /**
   * The six parameter types differ, so reordering the arguments against the constructor is caught
   * at compile time.
   */
  public static MarketingRepoImpl newInstance(MarketingService marketingService,
      BaseDataStore coreDataStore, EventSender eventSender, Context context,
      DataStoreRetriever store, CoroutineContext coroutineContext) {
    return new MarketingRepoImpl(marketingService, coreDataStore, eventSender, context, store, coroutineContext);
  }
}
