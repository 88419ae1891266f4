/*
 * Builds NotificationViewModel objects for Dagger. get() resolves a MarketingRepo from the stored
 * provider and passes it to newInstance, which calls the constructor, so each call returns a new
 * instance.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.repositories.repo.MarketingRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  /**
   * Resolved once per get(), not when the factory is created.
   */
  private final Provider<MarketingRepo> marketingRepoProvider;

  public NotificationViewModel_Factory(Provider<MarketingRepo> marketingRepoProvider) {
    this.marketingRepoProvider = marketingRepoProvider;
  }

  @Override
  public NotificationViewModel get() {
    return newInstance(marketingRepoProvider.get());
  }

  public static NotificationViewModel_Factory create(
      Provider<MarketingRepo> marketingRepoProvider) {
    return new NotificationViewModel_Factory(marketingRepoProvider);
  }

  /**
   * Builds the view model from a MarketingRepo the caller already holds.
   */
  public static NotificationViewModel newInstance(MarketingRepo marketingRepo) {
    return new NotificationViewModel(marketingRepo);
  }
}
