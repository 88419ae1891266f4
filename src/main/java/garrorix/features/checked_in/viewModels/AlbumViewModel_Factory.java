/*
 * Creates AlbumViewModel instances from a MusicRepo provider. get() resolves the provider and
 * delegates to newInstance(), which calls the constructor, so every get() returns a new view
 * model.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumViewModel_Factory implements Factory<AlbumViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  public AlbumViewModel_Factory(Provider<MusicRepo> musicRepoProvider) {
    this.musicRepoProvider = musicRepoProvider;
  }

  @Override
  public AlbumViewModel get() {
    // The repository is fetched on each call rather than stored, so whether it is reused is left
    // to the provider's scope.
    return newInstance(musicRepoProvider.get());
  }

  public static AlbumViewModel_Factory create(Provider<MusicRepo> musicRepoProvider) {
    return new AlbumViewModel_Factory(musicRepoProvider);
  }

  public static AlbumViewModel newInstance(MusicRepo musicRepo) {
    return new AlbumViewModel(musicRepo);
  }
}
