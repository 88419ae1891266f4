package garrorix.features.checked_in.fragments;

/**
 * Generated entry point to inject dependencies into FavoriteSongListFragment.
 */
public interface FavoriteSongListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectFavoriteSongListFragment(FavoriteSongListFragment favoriteSongListFragment);
}
