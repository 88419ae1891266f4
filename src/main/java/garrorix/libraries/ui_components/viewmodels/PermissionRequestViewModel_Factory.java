/*
 * Creates PermissionRequestViewModel objects for Dagger from two dependencies. get() resolves an
 * AppRepo and a CheckInListener from their providers, and newInstance passes both to the
 * constructor in that order, so each get() builds a new view model.
 */
package garrorix.libraries.ui_components.viewmodels;

import garrorix.libraries.repositories.repo.AppRepo;
import garrorix.libraries.repositories.util.CheckInListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionRequestViewModel_Factory implements Factory<PermissionRequestViewModel> {
  /**
   * Queried on each get() call together with checkInListenerProvider.
   */
  private final Provider<AppRepo> appRepoProvider;

  private final Provider<CheckInListener> checkInListenerProvider;

  public PermissionRequestViewModel_Factory(Provider<AppRepo> appRepoProvider,
      Provider<CheckInListener> checkInListenerProvider) {
    this.appRepoProvider = appRepoProvider;
    this.checkInListenerProvider = checkInListenerProvider;
  }

  @Override
  public PermissionRequestViewModel get() {
    // The providers are queried left to right, AppRepo first, and the results must match
    // newInstance's (appRepo, checkInListener) parameter order.
    return newInstance(appRepoProvider.get(), checkInListenerProvider.get());
  }

  /**
   * Returns a new factory holding both providers; neither is queried until get() is called.
   */
  public static PermissionRequestViewModel_Factory create(Provider<AppRepo> appRepoProvider,
      Provider<CheckInListener> checkInListenerProvider) {
    return new PermissionRequestViewModel_Factory(appRepoProvider, checkInListenerProvider);
  }

  /**
   * Builds the view model directly from dependencies that are already resolved, without providers.
   */
  public static PermissionRequestViewModel newInstance(AppRepo appRepo,
      CheckInListener checkInListener) {
    return new PermissionRequestViewModel(appRepo, checkInListener);
  }
}
