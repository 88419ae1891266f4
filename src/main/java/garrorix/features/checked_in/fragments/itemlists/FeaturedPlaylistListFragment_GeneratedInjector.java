package garrorix.features.checked_in.fragments.itemlists;

/**
 * Generated entry point to inject dependencies into FeaturedPlaylistListFragment.
 */
public interface FeaturedPlaylistListFragment_GeneratedInjector {
  /**
   * Takes the fragment instance itself; its dependencies are set on that object.
   */
  void injectFeaturedPlaylistListFragment(FeaturedPlaylistListFragment featuredPlaylistListFragment);
}
