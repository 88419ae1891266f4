/*
 * Builds MessageHandlerImpl objects for Dagger. get() asks the stored provider for a MarketingRepo
 * and passes it to newInstance, which calls the constructor, so each get() call returns a new
 * MessageHandlerImpl.
 */
package garrorix.libraries.ui_components.util;

import garrorix.libraries.repositories.repo.MarketingRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageHandlerImpl_Factory implements Factory<MessageHandlerImpl> {
  /**
   * Read on each get() call rather than in the constructor, so the repo is resolved only when a
   * handler is built.
   */
  private final Provider<MarketingRepo> marketingRepoProvider;

  public MessageHandlerImpl_Factory(Provider<MarketingRepo> marketingRepoProvider) {
    this.marketingRepoProvider = marketingRepoProvider;
  }

  @Override
  public MessageHandlerImpl get() {
    return newInstance(marketingRepoProvider.get());
  }

  public static MessageHandlerImpl_Factory create(Provider<MarketingRepo> marketingRepoProvider) {
    return new MessageHandlerImpl_Factory(marketingRepoProvider);
  }

  public static MessageHandlerImpl newInstance(MarketingRepo marketingRepo) {
    return new MessageHandlerImpl(marketingRepo);
  }
}
