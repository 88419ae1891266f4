/*
 * Produces SecretViewModel objects for Dagger. get() fetches a TestNotificationSender and an
 * AppRepo from their providers, and newInstance passes them to the constructor in that order, so
 * every call yields a new view model.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.messaging.util.TestNotificationSender;
import garrorix.libraries.repositories.repo.AppRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecretViewModel_Factory implements Factory<SecretViewModel> {
  private final Provider<TestNotificationSender> senderProvider;

  private final Provider<AppRepo> appRepoProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() is called.
   */
  public SecretViewModel_Factory(Provider<TestNotificationSender> senderProvider,
      Provider<AppRepo> appRepoProvider) {
    this.senderProvider = senderProvider;
    this.appRepoProvider = appRepoProvider;
  }

  @Override
  public SecretViewModel get() {
    // The argument order must match newInstance's (sender, appRepo) parameters.
    return newInstance(senderProvider.get(), appRepoProvider.get());
  }

  public static SecretViewModel_Factory create(Provider<TestNotificationSender> senderProvider,
      Provider<AppRepo> appRepoProvider) {
    return new SecretViewModel_Factory(senderProvider, appRepoProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, bypassing the providers.
   */
  public static SecretViewModel newInstance(TestNotificationSender sender, AppRepo appRepo) {
    return new SecretViewModel(sender, appRepo);
  }
}
