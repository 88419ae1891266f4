/*
 * Supplies FeaturedPlaylistViewModel instances from a single MusicRepo provider. get() resolves
 * the repository and calls newInstance(), which runs the constructor, so each get() produces a new
 * view model while the repository's reuse depends on the provider.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturedPlaylistViewModel_Factory implements Factory<FeaturedPlaylistViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  public FeaturedPlaylistViewModel_Factory(Provider<MusicRepo> musicRepoProvider) {
    this.musicRepoProvider = musicRepoProvider;
  }

  @Override
  public FeaturedPlaylistViewModel get() {
    // The provider is consulted at each call, not at factory creation, so create() never triggers
    // repository construction.
    return newInstance(musicRepoProvider.get());
  }

  public static FeaturedPlaylistViewModel_Factory create(Provider<MusicRepo> musicRepoProvider) {
    return new FeaturedPlaylistViewModel_Factory(musicRepoProvider);
  }

  public static FeaturedPlaylistViewModel newInstance(MusicRepo musicRepo) {
    return new FeaturedPlaylistViewModel(musicRepo);
  }
}
