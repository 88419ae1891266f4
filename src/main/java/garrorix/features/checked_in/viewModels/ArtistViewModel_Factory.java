/*
 * Builds ArtistViewModel from a MusicRepo and a LocationRepo. create() stores both providers, and
 * get() resolves them and passes the results to newInstance(), which calls the constructor.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.LocationRepo;
import garrorix.libraries.repositories.repo.MusicRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtistViewModel_Factory implements Factory<ArtistViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  private final Provider<LocationRepo> locationRepoProvider;

  public ArtistViewModel_Factory(Provider<MusicRepo> musicRepoProvider,
      Provider<LocationRepo> locationRepoProvider) {
    this.musicRepoProvider = musicRepoProvider;
    this.locationRepoProvider = locationRepoProvider;
  }

  @Override
  public ArtistViewModel get() {
    // Nothing is cached here, so repeated get() calls yield distinct ArtistViewModel objects.
    // Whether the repositories are shared between them depends on their providers.
    return newInstance(musicRepoProvider.get(), locationRepoProvider.get());
  }

  public static ArtistViewModel_Factory create(Provider<MusicRepo> musicRepoProvider,
      Provider<LocationRepo> locationRepoProvider) {
    return new ArtistViewModel_Factory(musicRepoProvider, locationRepoProvider);
  }

  /**
   * Parameter order matches both the constructor and get(); these are the only two inputs the view
   * model receives.
   */
  public static ArtistViewModel newInstance(MusicRepo musicRepo, LocationRepo locationRepo) {
    return new ArtistViewModel(musicRepo, locationRepo);
  }
}
