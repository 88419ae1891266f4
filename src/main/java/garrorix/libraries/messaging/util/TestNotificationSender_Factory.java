/*
 * Supplies TestNotificationSender objects to Dagger. get pulls a DataStoreRetriever from the
 * stored provider and passes it to newInstance, which calls the constructor, so every get call
 * builds a new sender. create and the constructor only capture the provider and do no other work.
 */
package garrorix.libraries.messaging.util;

import garrorix.libraries.repositories.dao.DataStoreRetriever;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestNotificationSender_Factory implements Factory<TestNotificationSender> {
  private final Provider<DataStoreRetriever> storeProvider;

  public TestNotificationSender_Factory(Provider<DataStoreRetriever> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public TestNotificationSender get() {
    return newInstance(storeProvider.get());
  }

  public static TestNotificationSender_Factory create(Provider<DataStoreRetriever> storeProvider) {
    return new TestNotificationSender_Factory(storeProvider);
  }

  public static TestNotificationSender newInstance(DataStoreRetriever store) {
    return new TestNotificationSender(store);
  }
}
