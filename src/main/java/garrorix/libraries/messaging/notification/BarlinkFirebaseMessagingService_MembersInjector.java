/*
 * Sets the marketingRepo field of a BarlinkFirebaseMessagingService that already exists.
 * injectMembers takes one MarketingRepo from the provider on each call and hands it to the static
 * injectMarketingRepo. That method writes the field directly from this class, so the field cannot
 * be private.
 */
package garrorix.libraries.messaging.notification;

import garrorix.libraries.repositories.repo.MarketingRepo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarlinkFirebaseMessagingService_MembersInjector implements MembersInjector<BarlinkFirebaseMessagingService> {
  private final Provider<MarketingRepo> marketingRepoProvider;

  public BarlinkFirebaseMessagingService_MembersInjector(
      Provider<MarketingRepo> marketingRepoProvider) {
    this.marketingRepoProvider = marketingRepoProvider;
  }

  public static MembersInjector<BarlinkFirebaseMessagingService> create(
      Provider<MarketingRepo> marketingRepoProvider) {
    return new BarlinkFirebaseMessagingService_MembersInjector(marketingRepoProvider);
  }

  @Override
  public void injectMembers(BarlinkFirebaseMessagingService instance) {
    injectMarketingRepo(instance, marketingRepoProvider.get());
  }

  /**
   * Callers that already hold a MarketingRepo can call this and skip the provider. Calling it
   * again overwrites the field.
   */
  public static void injectMarketingRepo(BarlinkFirebaseMessagingService instance,
      MarketingRepo marketingRepo) {
    instance.marketingRepo = marketingRepo;
  }
}
