package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.LocationRepo;
import garrorix.libraries.repositories.repo.UserRepo;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdViewModel_Factory implements Factory<AdViewModel> {
  private final Provider<LocationRepo> locationRepoProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AdViewModel_Factory(Provider<LocationRepo> locationRepoProvider,
      Provider<UserRepo> userRepoProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.locationRepoProvider = locationRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AdViewModel get() {
    // Providers are queried left to right in constructor-parameter order, and nothing is cached,
    // so two get() calls return two distinct AdViewModel objects. If any provider throws, no view
    // model is built.
    return newInstance(locationRepoProvider.get(), userRepoProvider.get(), savedStateHandleProvider.get());
  }

  public static AdViewModel_Factory create(Provider<LocationRepo> locationRepoProvider,
      Provider<UserRepo> userRepoProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AdViewModel_Factory(locationRepoProvider, userRepoProvider, savedStateHandleProvider);
  }

  public static AdViewModel newInstance(LocationRepo locationRepo, UserRepo userRepo,
      SavedStateHandle savedStateHandle) {
    return new AdViewModel(locationRepo, userRepo, savedStateHandle);
  }
}
