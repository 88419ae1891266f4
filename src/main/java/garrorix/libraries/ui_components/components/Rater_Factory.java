/*
 * Dagger factory that builds a Rater from a DataStoreRetriever provider; get asks the provider on
 * each call and passes the result to newInstance, which calls the constructor, so each get yields
 * a new Rater.
 */
package garrorix.libraries.ui_components.components;

import garrorix.libraries.repositories.dao.DataStoreRetriever;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Rater_Factory implements Factory<Rater> {
  private final Provider<DataStoreRetriever> storeProvider;

  public Rater_Factory(Provider<DataStoreRetriever> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public Rater get() {
    return newInstance(storeProvider.get());
  }

  public static Rater_Factory create(Provider<DataStoreRetriever> storeProvider) {
    return new Rater_Factory(storeProvider);
  }

  public static Rater newInstance(DataStoreRetriever store) {
    return new Rater(store);
  }
}
