/*
 * Supplies SearchViewModel instances to Dagger from a single MusicRepo provider.
 */
package garrorix.features.checked_in.viewModels;

import garrorix.libraries.repositories.repo.MusicRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<MusicRepo> musicRepoProvider;

  public SearchViewModel_Factory(Provider<MusicRepo> musicRepoProvider) {
    this.musicRepoProvider = musicRepoProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call fetches the repository from the provider anew and constructs a separate view model
    // through newInstance, so two calls always yield two distinct objects.
    return newInstance(musicRepoProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<MusicRepo> musicRepoProvider) {
    return new SearchViewModel_Factory(musicRepoProvider);
  }

  public static SearchViewModel newInstance(MusicRepo musicRepo) {
    return new SearchViewModel(musicRepo);
  }
}
